/*
 * Binds RedeemFragment's four view fields from its inflated layout and clears them on unbind.
 * ButterKnife.bind in RedeemFragment.onViewCreated is what constructs it.
 */
package com.renvavo.easymoney.earntospin.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvavo.easymoney.earntospin.R;

@SuppressWarnings("ALL")
public class RedeemFragment_ViewBinding implements Unbinder {
    private RedeemFragment target;

    public RedeemFragment_ViewBinding(RedeemFragment target, View source) {
        this.target = target;

        // A missing id, or a view of a different class, raises an exception naming the quoted
        // field, so the layout must contain all four views with these types.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
        target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
        target.BindData = Utils.findRequiredViewAsType(source, R.id.BindData, "field 'BindData'", GridView.class);
    }

    @Override
    public void unbind() {
        RedeemFragment target = this.target;
        // Guards against a second unbind, which would otherwise null the fields of a fragment that
        // may have been bound again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the fields makes any repeated call hit the check above.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.AdLinear = null;
        target.btnBanner = null;
        target.BindData = null;
    }
}

/*
 * Connects AnswerFragment's four ButterKnife fields to views found by id in the inflated layout,
 * using Utils.findRequiredViewAsType, which fails when a view is missing or has another type.
 * unbind clears those fields. unbind nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.renvavo.easymoney.earntospin.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvavo.easymoney.earntospin.R;

public class AnswerFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; it also records whether the bindings are still live.
     */
    private AnswerFragment target;

    public AnswerFragment_ViewBinding(AnswerFragment fragment, View view) {
        this.target = fragment;
        fragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        fragment.AdLinear = Utils.findRequiredViewAsType(view, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
        fragment.btnBanner = Utils.findRequiredViewAsType(view, R.id.btnBanner, "field 'btnBanner'", Button.class);
        fragment.BindData = Utils.findRequiredViewAsType(view, R.id.BindData, "field 'BindData'", ListView.class);
    }

    @Override
    public void unbind() {
        AnswerFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mSwipeRefreshLayout = null;
        target.AdLinear = null;
        target.btnBanner = null;
        target.BindData = null;
    }
}

/*
 * Assigns HowtouseActivity's four bound view fields by looking up their ids in the given view, and
 * sets them back to null on unbind.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvavo.easymoney.earntospin.R;

public class HowtouseActivity_ViewBinding implements Unbinder {
    private HowtouseActivity activity;

    public HowtouseActivity_ViewBinding(HowtouseActivity activity, View view) {
        this.activity = activity;
        // The quoted field name is used in the error raised when a view with this id is missing or
        // is not of the expected type.
        activity.toolBar = Utils.findRequiredViewAsType(view, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        activity.AdLinear = Utils.findRequiredViewAsType(view, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
        activity.btnBanner = Utils.findRequiredViewAsType(view, R.id.btnBanner, "field 'btnBanner'", Button.class);
        activity.BindData = Utils.findRequiredViewAsType(view, R.id.BindData,"field 'BindData'", ListView.class);
    }

    @Override
    public void unbind() {
        HowtouseActivity activity = this.activity;
        // The reference is cleared below, so a second unbind on the same instance throws here.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.toolBar = null;
        activity.AdLinear = null;
        activity.btnBanner = null;
        activity.BindData = null;
    }
}

/*
 * Binds TodayOffer's six annotated fields to views of its layout by id and type, and clears them
 * on unbind. Each lookup throws when a view is missing or of another type, so a change to the
 * layout or to a field's type has to be matched on the other side. unbind nulls its own target
 * first, so a second call throws IllegalStateException; only then does it set each field to null.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvavo.easymoney.earntospin.R;

public class TodayOffer_ViewBinding implements Unbinder {
    private TodayOffer target;

    public TodayOffer_ViewBinding(TodayOffer target, View source) {
        this.target = target;

        target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.lblTask = Utils.findRequiredViewAsType(source, R.id.lblTask, "field 'lblTask'", TextView.class);
        target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
        target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
        target.btnClick = Utils.findRequiredViewAsType(source, R.id.btnClick, "field 'btnClick'", Button.class);
    }

    @Override
    public void unbind() {
        TodayOffer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.divMain = null;
        target.toolBar = null;
        target.lblTask = null;
        target.AdLinear = null;
        target.btnBanner = null;
        target.btnClick = null;
    }
}

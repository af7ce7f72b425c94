/*
 * Connects a SpinnerGame screen to the views of its inflated layout. The constructor looks up
 * eight required views by id and type and stores them in the screen's fields, and unbind clears
 * those fields again. The binding keeps its target only until unbind, which can succeed once.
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
import com.renvavo.easymoney.earntospin.spinner.WheelView;

public class SpinnerGame_ViewBinding implements Unbinder {
    private SpinnerGame target;

    /**
     * Each lookup throws when the id is absent or the view has another type, so dropping or
     * retyping one of these views in the layout fails here, when binding, rather than at first
     * use.
     */
    public SpinnerGame_ViewBinding(SpinnerGame target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
        target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
        target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
        target.lblTotal = Utils.findRequiredViewAsType(source, R.id.lblTotal, "field 'lblTotal'", TextView.class);
        target.lblComplete = Utils.findRequiredViewAsType(source, R.id.lblComplete, "field 'lblComplete'", TextView.class);
        target.myWheel = Utils.findRequiredViewAsType(source, R.id.myWheel, "field 'myWheel'", WheelView.class);
        target.btnSpinNow = Utils.findRequiredViewAsType(source, R.id.btnSpinNow, "field 'btnSpinNow'", Button.class);
    }

    @Override
    public void unbind() {
        // Nulling this.target before the fields makes a second unbind throw instead of clearing an
        // already cleared screen.
        SpinnerGame target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.divMain = null;
        target.AdLinear = null;
        target.btnBanner = null;
        target.lblTotal = null;
        target.lblComplete = null;
        target.myWheel = null;
        target.btnSpinNow = null;
    }
}

/*
 * Wires SelectedRedeem's annotated fields to the views of its inflated layout and clears them
 * again. The constructor looks up each id in the source view and assigns the typed view to the
 * target field. unbind nulls the same fields and may be called only once.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvavo.easymoney.earntospin.R;

public class SelectedRedeem_ViewBinding implements Unbinder {
    private SelectedRedeem target;

    /**
     * Utils.findRequiredViewAsType throws if an id is missing from the layout or the view has a
     * different type. The quoted field name is used in that error message.
     */
    public SelectedRedeem_ViewBinding(SelectedRedeem target, View source) {
        this.target = target;

        target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
        target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
        target.imgType = Utils.findRequiredViewAsType(source, R.id.imgType, "field 'imgType'", ImageView.class);
        target.lblCoin = Utils.findRequiredViewAsType(source, R.id.lblCoin, "field 'lblCoin'", TextView.class);
        // The view id and the field name differ here (imgCoinType becomes imgIcon, and lblAmount
        // becomes lblRupee on the next line), so a rename must keep these pairs in step with
        // SelectedRedeem.
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgCoinType, "field 'imgIcon'", ImageView.class);
        target.lblRupee = Utils.findRequiredViewAsType(source, R.id.lblAmount, "field 'lblRupee'", TextView.class);
        target.txtMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtMobileNumber, "field 'txtMobileNumber'", EditText.class);
        target.btnTransfer = Utils.findRequiredViewAsType(source, R.id.btnTransfer, "field 'btnTransfer'", Button.class);
    }

    @Override
    public void unbind() {
        SelectedRedeem target = this.target;
        // A second call finds target already null and throws, because target is cleared before the
        // fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.divMain = null;
        target.toolBar = null;
        target.AdLinear = null;
        target.btnBanner = null;
        target.imgType = null;
        target.lblCoin = null;
        target.imgIcon = null;
        target.lblRupee = null;
        target.txtMobileNumber = null;
        target.btnTransfer = null;
    }
}

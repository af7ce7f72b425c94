/*
 * Assigns EarningReport's nine bound fields from its inflated layout for ButterKnife, failing at
 * bind time if any view is missing or of the wrong type. No listeners are attached, so unbind only
 * nulls the fields, and a second unbind throws IllegalStateException.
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

public class EarningReport_ViewBinding implements Unbinder {
  private EarningReport target;

  /**
   * Each lookup carries its field's name, so a missing or mistyped view is reported by that name.
   */
  public EarningReport_ViewBinding(EarningReport target, View source) {
    this.target = target;

    target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
    target.lblFinalBalance = Utils.findRequiredViewAsType(source, R.id.lblFinalBalance, "field 'lblFinalBalance'", TextView.class);
    target.lblSelfEarning = Utils.findRequiredViewAsType(source, R.id.lblSelfEarning, "field 'lblSelfEarning'", TextView.class);
    target.lblDownEarning = Utils.findRequiredViewAsType(source, R.id.lblDownEarning, "field 'lblDownEarning'", TextView.class);
    target.lblDailyBonus = Utils.findRequiredViewAsType(source, R.id.lblDailyBonus, "field 'lblDailyBonus'", TextView.class);
    target.lblRedeem = Utils.findRequiredViewAsType(source, R.id.lblRedeem, "field 'lblRedeem'", TextView.class);
  }

  @Override
  public void unbind() {
    EarningReport target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeat call be caught by the check above.
    this.target = null;

    target.divMain = null;
    target.toolBar = null;
    target.AdLinear = null;
    target.btnBanner = null;
    target.lblFinalBalance = null;
    target.lblSelfEarning = null;
    target.lblDownEarning = null;
    target.lblDailyBonus = null;
    target.lblRedeem = null;
  }
}

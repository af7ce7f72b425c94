/*
 * Copies the six views that VerifyEarn's @BindView fields name from the inflated layout into those
 * fields, and unbind sets them back to null.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvavo.easymoney.earntospin.R;

public class VerifyEarn_ViewBinding implements Unbinder {
  private VerifyEarn target;

  /**
   * Each lookup finds a view by id and casts it to the field's type; the description string names
   * the field in the error raised when the view is missing.
   */
  public VerifyEarn_ViewBinding(VerifyEarn target, View source) {
    this.target = target;

    target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
    target.txtEnterCode = Utils.findRequiredViewAsType(source, R.id.txtEnterCode, "field 'txtEnterCode'", EditText.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", Button.class);
  }

  @Override
  public void unbind() {
    VerifyEarn target = this.target;
    // The target is cleared before the fields, so any later unbind call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divMain = null;
    target.toolBar = null;
    target.AdLinear = null;
    target.btnBanner = null;
    target.txtEnterCode = null;
    target.btnVerify = null;
  }
}

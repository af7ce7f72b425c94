/*
 * Copies the five views that UserProfile's @BindView fields name from the inflated layout into
 * those fields, and sets them back to null on unbind.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvavo.easymoney.earntospin.R;

public class UserProfile_ViewBinding implements Unbinder {
  private UserProfile target;

  /**
   * Each lookup finds a view by id and casts it to the given type; the description string names
   * the field in the error raised when the view is absent or of another type.
   */
  public UserProfile_ViewBinding(UserProfile target, View source) {
    this.target = target;

    target.txtCountry = Utils.findRequiredViewAsType(source, R.id.txtCountry, "field 'txtCountry'", TextView.class);
    target.txtMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtMobileNumber, "field 'txtMobileNumber'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
  }

  @Override
  public void unbind() {
    UserProfile target = this.target;
    // A second unbind call throws instead of quietly clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCountry = null;
    target.txtMobileNumber = null;
    target.btnSave = null;
    target.AdLinear = null;
    target.btnBanner = null;
  }
}

/*
 * Connects BrainGame's annotated view fields to the views of its inflated layout: the constructor
 * looks each one up by ID and type, and unbind clears them again. The quoted field names are the
 * descriptions Utils reports if a required view is missing or of the wrong type.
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

public class BrainGame_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private BrainGame target;

  /**
   * Every lookup is required, so a layout lacking any of these IDs, or holding a view of another
   * type under one, makes binding fail instead of leaving a field null.
   */
  public BrainGame_ViewBinding(BrainGame target, View source) {
    this.target = target;

    target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
    target.lblTotal = Utils.findRequiredViewAsType(source, R.id.lblTotal, "field 'lblTotal'", TextView.class);
    target.lblCoins = Utils.findRequiredViewAsType(source, R.id.lblCoins, "field 'lblCoins'", TextView.class);
    target.lblComplete = Utils.findRequiredViewAsType(source, R.id.lblComplete, "field 'lblComplete'", TextView.class);
    target.lblFirstNumber = Utils.findRequiredViewAsType(source, R.id.lblFirstNumber, "field 'lblFirstNumber'", TextView.class);
    target.lblOperator = Utils.findRequiredViewAsType(source, R.id.lblOperator, "field 'lblOperator'", TextView.class);
    target.lblSecondNumber = Utils.findRequiredViewAsType(source, R.id.lblSecondNumber, "field 'lblSecondNumber'", TextView.class);
    target.lblAns = Utils.findRequiredViewAsType(source, R.id.lblAns, "field 'lblAns'", TextView.class);
    target.lblAns1 = Utils.findRequiredViewAsType(source, R.id.lblAns1, "field 'lblAns1'", TextView.class);
    target.lblAns2 = Utils.findRequiredViewAsType(source, R.id.lblAns2, "field 'lblAns2'", TextView.class);
    target.lblAns3 = Utils.findRequiredViewAsType(source, R.id.lblAns3, "field 'lblAns3'", TextView.class);
    target.lblAns4 = Utils.findRequiredViewAsType(source, R.id.lblAns4, "field 'lblAns4'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
  }

  /**
   * Can run only once: a second call finds target null and throws, while the first nulls every
   * bound field so the activity keeps no view references.
   */
  @Override
  public void unbind() {
    BrainGame target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divMain = null;
    target.toolBar = null;
    target.AdLinear = null;
    target.btnBanner = null;
    target.lblTotal = null;
    target.lblCoins = null;
    target.lblComplete = null;
    target.lblFirstNumber = null;
    target.lblOperator = null;
    target.lblSecondNumber = null;
    target.lblAns = null;
    target.lblAns1 = null;
    target.lblAns2 = null;
    target.lblAns3 = null;
    target.lblAns4 = null;
    target.btnSubmit = null;
  }
}

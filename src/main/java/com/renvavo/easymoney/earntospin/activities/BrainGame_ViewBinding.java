package com.renvavo.easymoney.earntospin.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.renvavo.easymoney.earntospin.R;

public class BrainGame_ViewBinding implements Unbinder {
  private BrainGame target;

  public BrainGame_ViewBinding(BrainGame target, View source) {
    this.target = target;

    target.divMain = b_2.a(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
    target.toolBar = b_2.a(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.AdLinear = b_2.a(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
    target.btnBanner = b_2.a(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
    target.lblTotal = b_2.a(source, R.id.lblTotal, "field 'lblTotal'", TextView.class);
    target.lblCoins = b_2.a(source, R.id.lblCoins, "field 'lblCoins'", TextView.class);
    target.lblComplete = b_2.a(source, R.id.lblComplete, "field 'lblComplete'", TextView.class);
    target.lblFirstNumber = b_2.a(source, R.id.lblFirstNumber, "field 'lblFirstNumber'", TextView.class);
    target.lblOperator = b_2.a(source, R.id.lblOperator, "field 'lblOperator'", TextView.class);
    target.lblSecondNumber = b_2.a(source, R.id.lblSecondNumber, "field 'lblSecondNumber'", TextView.class);
    target.lblAns = b_2.a(source, R.id.lblAns, "field 'lblAns'", TextView.class);
    target.lblAns1 = b_2.a(source, R.id.lblAns1, "field 'lblAns1'", TextView.class);
    target.lblAns2 = b_2.a(source, R.id.lblAns2, "field 'lblAns2'", TextView.class);
    target.lblAns3 = b_2.a(source, R.id.lblAns3, "field 'lblAns3'", TextView.class);
    target.lblAns4 = b_2.a(source, R.id.lblAns4, "field 'lblAns4'", TextView.class);
    target.btnSubmit = b_2.a(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
  }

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

/*
 * Connects ChooseColor's bound fields to the views of its inflated layout and sends btnSelect
 * clicks to onViewClicked, as ButterKnife.bind in onCreate expects. The constructor fails if a
 * view is absent or of the wrong type; unbind clears every field and the click listener, and may
 * run only once.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightGridView;
import com.renvavo.easymoney.earntospin.R;

public class ChooseColor_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ChooseColor target;

  /**
   * Kept so unbind can still remove the click listener after target's btnSelect field is cleared.
   */
  private View viewBtnSelect;

  public ChooseColor_ViewBinding(final ChooseColor target, View source) {
    this.target = target;

    View view;
    target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
    target.lblTotal = Utils.findRequiredViewAsType(source, R.id.lblTotal, "field 'lblTotal'", TextView.class);
    target.lblCoins = Utils.findRequiredViewAsType(source, R.id.lblCoins, "field 'lblCoins'", TextView.class);
    target.lblComplete = Utils.findRequiredViewAsType(source, R.id.lblComplete, "field 'lblComplete'", TextView.class);
    target.lblQuestion = Utils.findRequiredViewAsType(source, R.id.lblQuestion, "field 'lblQuestion'", TextView.class);
    target.BindData = Utils.findRequiredViewAsType(source, R.id.BindData, "field 'BindData'", ExpandableHeightGridView.class);
    // btnSelect is looked up as a plain View first so that one reference can take the listener and
    // be kept in viewBtnSelect.
    view = Utils.findRequiredView(source, R.id.btnSelect, "field 'btnSelect' and method 'onViewClicked'");
    target.btnSelect = Utils.castView(view, R.id.btnSelect, "field 'btnSelect'", Button.class);
    viewBtnSelect = view;
    // ButterKnife's debouncing listener keeps rapid repeated taps from each reaching
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseColor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divMain = null;
    target.toolBar = null;
    target.AdLinear = null;
    target.btnBanner = null;
    target.lblTotal = null;
    target.lblCoins = null;
    target.lblComplete = null;
    target.lblQuestion = null;
    target.BindData = null;
    target.btnSelect = null;

    // Removing the listener drops its reference to the activity.
    viewBtnSelect.setOnClickListener(null);
    viewBtnSelect = null;
  }
}

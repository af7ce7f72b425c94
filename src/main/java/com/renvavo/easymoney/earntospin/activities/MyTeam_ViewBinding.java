/*
 * Connects MyTeam's four annotated fields to views found by id under the given root view: toolbar,
 * list, ad container and banner button. findRequiredViewAsType throws when a view with that id is
 * absent, naming the field. unbind clears the fields and drops its target, so a second call throws
 * IllegalStateException.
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

public class MyTeam_ViewBinding implements Unbinder {
  private MyTeam target;

  public MyTeam_ViewBinding(MyTeam target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.BindData = Utils.findRequiredViewAsType(source, R.id.BindData, "field 'BindData'", ListView.class);
    target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
  }

  @Override
  public void unbind() {
    MyTeam target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.BindData = null;
    target.AdLinear = null;
    target.btnBanner = null;
  }
}

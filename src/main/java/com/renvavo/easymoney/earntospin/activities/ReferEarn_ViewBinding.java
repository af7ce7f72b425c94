/*
 * Connects ReferEarn's ten @BindView fields to views found by id, and is created by
 * ButterKnife.bind in ReferEarn.onCreate. For each of the six clickable views, it attaches a
 * DebouncingOnClickListener that forwards the click to onViewClicked. It keeps each of those views
 * so that unbind can detach the listeners.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvavo.easymoney.earntospin.R;

public class ReferEarn_ViewBinding implements Unbinder {
  private ReferEarn target;

  /**
   * Held only so that unbind can remove the click listeners from these views.
   */
  private View referCodeView;
  private View whatsAppView;
  private View facebookView;
  private View instagramView;
  private View twitterView;
  private View shareView;

  public ReferEarn_ViewBinding(final ReferEarn target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type throws, with a message naming the field.
    target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
    // A single lookup serves both the field and the click listener; the message names both, so a
    // missing view shows which binding failed.
    view = Utils.findRequiredView(source, R.id.lblReferCode, "field 'lblReferCode' and method 'onViewClicked'");
    target.lblReferCode = Utils.castView(view, R.id.lblReferCode, "field 'lblReferCode'", TextView.class);
    referCodeView = view;
    // The clicked view is passed through, and onViewClicked tells the six views apart by id. The
    // debouncing listener ignores a repeat click that arrives straight after a handled one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgWhatsApp, "field 'imgWhatsApp' and method 'onViewClicked'");
    target.imgWhatsApp = Utils.castView(view, R.id.imgWhatsApp, "field 'imgWhatsApp'", ImageView.class);
    whatsAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgFacebook, "field 'imgFacebook' and method 'onViewClicked'");
    target.imgFacebook = Utils.castView(view, R.id.imgFacebook, "field 'imgFacebook'", ImageView.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgInstagram, "field 'imgInstagram' and method 'onViewClicked'");
    target.imgInstagram = Utils.castView(view, R.id.imgInstagram, "field 'imgInstagram'", ImageView.class);
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTwitter, "field 'imgTwitter' and method 'onViewClicked'");
    target.imgTwitter = Utils.castView(view, R.id.imgTwitter, "field 'imgTwitter'", ImageView.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'onViewClicked'");
    target.imgShare = Utils.castView(view, R.id.imgShare, "field 'imgShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReferEarn target = this.target;
    // A second call to unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divMain = null;
    target.toolBar = null;
    target.AdLinear = null;
    target.btnBanner = null;
    target.lblReferCode = null;
    target.imgWhatsApp = null;
    target.imgFacebook = null;
    target.imgInstagram = null;
    target.imgTwitter = null;
    target.imgShare = null;

    // Detaching the listeners stops the views from calling back into, or keeping hold of, the
    // activity after unbind.
    referCodeView.setOnClickListener(null);
    referCodeView = null;
    whatsAppView.setOnClickListener(null);
    whatsAppView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}

/*
 * Connects SettingFragment's view fields and settings-row clicks to the inflated layout, and
 * disconnects them again. The constructor looks up four typed fields by ID. It then finds each of
 * the eight row views, keeps a reference to it and installs a listener that forwards the tap to
 * SettingFragment.onViewClicked. unbind reverses every step and uses the null target to reject a
 * second call. ButterKnife.bind creates an instance of this class, and the fragment keeps it as
 * its Unbinder.
 */
package com.renvavo.easymoney.earntospin.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvavo.easymoney.earntospin.R;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that is how a repeated unbind is detected.
     */
    private SettingFragment target;

    /**
     * These row references exist only so that unbind can remove the listeners later.
     */
    private View viewDivMyNetwork;
    private View viewDivMyNewsAlert;
    private View viewDivHelp;
    private View viewDivInviteFriends;
    private View viewDivRateUs;
    private View viewDivLogout;
    private View viewDivProfile;
    private View viewDivHowtouse;

    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        // If the ID is missing or the view has a different type, the lookup fails with an
        // IllegalStateException whose message includes the quoted description.
        target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
        target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
        target.lblAmount = Utils.findRequiredViewAsType(source, R.id.lblAmount, "field 'lblAmount'", TextView.class);
        target.lblEmail = Utils.findRequiredViewAsType(source, R.id.lblEmail, "field 'lblEmail'", TextView.class);
        // Rows only need a plain View, so no type check is made; the description names the handler
        // for the error message.
        view = Utils.findRequiredView(source, R.id.divMyNetwork, "method 'onViewClicked'");
        viewDivMyNetwork = view;
        // Every row gets its own listener, but all of them call the same handler, which tells rows
        // apart by view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.divMyNewsAlert, "method 'onViewClicked'");
        viewDivMyNewsAlert = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.divHelp, "method 'onViewClicked'");
        viewDivHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.divInviteFriends, "method 'onViewClicked'");
        viewDivInviteFriends = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.divRateUs, "method 'onViewClicked'");
        viewDivRateUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.divLogout, "method 'onViewClicked'");
        viewDivLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.divProfile, "method 'onViewClicked'");
        viewDivProfile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Each ID in SettingFragment's @OnClick list has a block like this one and a matching pair
        // of lines in unbind; keep the two in step.
        view = Utils.findRequiredView(source, R.id.divHowtouse, "method 'onViewClicked'");
        viewDivHowtouse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled before the fragment's fields are cleared.
        SettingFragment target = this.target;
        // A second unbind throws instead of clearing anything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields lets it release the view tree once the view is destroyed.
        target.divMain = null;
        target.imgProfile = null;
        target.lblAmount = null;
        target.lblEmail = null;

        // Each listener is removed before the reference is dropped, so the row views no longer
        // hold the anonymous listener and, through it, the fragment.
        viewDivMyNetwork.setOnClickListener(null);
        viewDivMyNetwork = null;
        viewDivMyNewsAlert.setOnClickListener(null);
        viewDivMyNewsAlert = null;
        viewDivHelp.setOnClickListener(null);
        viewDivHelp = null;
        viewDivInviteFriends.setOnClickListener(null);
        viewDivInviteFriends = null;
        viewDivRateUs.setOnClickListener(null);
        viewDivRateUs = null;
        viewDivLogout.setOnClickListener(null);
        viewDivLogout = null;
        viewDivProfile.setOnClickListener(null);
        viewDivProfile = null;
        viewDivHowtouse.setOnClickListener(null);
        viewDivHowtouse = null;
    }
}

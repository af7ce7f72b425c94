/*
 * Connects FlipCoin's @BindView fields to the views of its layout, as ButterKnife.bind does for
 * the activity in onCreate. The constructor looks up each id under the given root view and assigns
 * the match to the activity's field, and unbind clears those fields again.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.controller.SquareImageView;

public class FlipCoin_ViewBinding implements Unbinder
{
    private FlipCoin target;

    /**
     * Utils.findRequiredViewAsType throws when an id is missing from the layout or belongs to a
     * view of another type. A layout change therefore fails when the screen opens rather than
     * leaving a null field to fail later.
     */
    public FlipCoin_ViewBinding(FlipCoin target, View source) {
        this.target = target;

        target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
        target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
        target.lblTotal = Utils.findRequiredViewAsType(source, R.id.lblTotal, "field 'lblTotal'", TextView.class);
        target.lblCoins = Utils.findRequiredViewAsType(source, R.id.lblCoins, "field 'lblCoins'", TextView.class);
        target.lblComplete = Utils.findRequiredViewAsType(source, R.id.lblComplete, "field 'lblComplete'", TextView.class);
        target.imgCoin = Utils.findRequiredViewAsType(source, R.id.imgCoin, "field 'imgCoin'", SquareImageView.class);
        target.lblAns = Utils.findRequiredViewAsType(source, R.id.lblAns, "field 'lblAns'", TextView.class);
        target.Heads = Utils.findRequiredViewAsType(source, R.id.Heads, "field 'Heads'", RadioButton.class);
        target.Tails = Utils.findRequiredViewAsType(source, R.id.Tails, "field 'Tails'", RadioButton.class);
        target.pbProcessing = Utils.findRequiredViewAsType(source, R.id.pbProcessing, "field 'pbProcessing'", ProgressBar.class);
        target.btnRollDice = Utils.findRequiredViewAsType(source, R.id.btnRollDice, "field 'btnRollDice'", Button.class);
    }

    @Override
    public void unbind()
    {
        // Only one unbind is allowed: the target reference is cleared first, so a second call
        // finds null and throws IllegalStateException.
        FlipCoin target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field drops the activity's references to its views once the bindings are
        // released.
        target.divMain = null;
        target.toolBar = null;
        target.AdLinear = null;
        target.btnBanner = null;
        target.lblTotal = null;
        target.lblCoins = null;
        target.lblComplete = null;
        target.imgCoin = null;
        target.lblAns = null;
        target.Heads = null;
        target.Tails = null;
        target.pbProcessing = null;
        target.btnRollDice = null;
    }
}

/*
 * Connects TaskFragment's divMain field and its eight task tiles to the inflated layout, and
 * disconnects them again. The constructor finds divMain with a type check. It then finds each
 * tile, keeps a reference to it and sets a listener that forwards taps to
 * TaskFragment.onViewClicked. unbind clears the field, removes every listener and drops the
 * references, and it throws if the bindings were already cleared.
 */
package com.renvavo.easymoney.earntospin.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvavo.easymoney.earntospin.R;

public class TaskFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind and checked there, so only the first unbind call succeeds.
     */
    private TaskFragment target;

    /**
     * Kept only so that unbind can remove the tile listeners.
     */
    private View viewDivDailyCheck;
    private View viewDivSpinner;
    private View viewDivToDaysOffer;
    private View viewDivMathsPuzzle;
    private View viewDivColor;
    private View viewDivFlipCoin;
    private View viewDivVerifyYourTeam;
    private View viewDivReferEarn;

    public TaskFragment_ViewBinding(final TaskFragment target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException with this description if divMain is missing or is not a
        // LinearLayout.
        target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
        // Tiles are looked up as plain Views; a missing ID fails with a message naming
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.divDailyCheck, "method 'onViewClicked'");
        viewDivDailyCheck = view;
        // A debounced listener ignores a tap that lands right after the previous one; every tile
        // forwards to the same handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.divSpinner, "method 'onViewClicked'");
        viewDivSpinner = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.divToDaysOffer, "method 'onViewClicked'");
        viewDivToDaysOffer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.divColor, "method 'onViewClicked'");
        viewDivColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.divFlipCoin, "method 'onViewClicked'");
        viewDivFlipCoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.divMathsPuzzle, "method 'onViewClicked'");
        viewDivMathsPuzzle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.divVerifyYourTeam, "method 'onViewClicked'");
        viewDivVerifyYourTeam = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Each ID in TaskFragment's @OnClick list needs a block like this one and a matching pair
        // of lines in unbind.
        view = Utils.findRequiredView(source, R.id.divReferEarn, "method 'onViewClicked'");
        viewDivReferEarn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the field be nulled before the fragment is touched.
        TaskFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Without this the fragment would keep a reference to the destroyed view tree.
        target.divMain = null;

        // Listeners come off before the references are dropped, so the views no longer reach the
        // fragment through them.
        viewDivDailyCheck.setOnClickListener(null);
        viewDivDailyCheck = null;
        viewDivSpinner.setOnClickListener(null);
        viewDivSpinner = null;
        viewDivToDaysOffer.setOnClickListener(null);
        viewDivToDaysOffer = null;
        viewDivColor.setOnClickListener(null);
        viewDivColor = null;
        viewDivFlipCoin.setOnClickListener(null);
        viewDivFlipCoin = null;
        viewDivMathsPuzzle.setOnClickListener(null);
        viewDivMathsPuzzle = null;
        viewDivVerifyYourTeam.setOnClickListener(null);
        viewDivVerifyYourTeam = null;
        viewDivReferEarn.setOnClickListener(null);
        viewDivReferEarn = null;
    }
}

/*
 * Wires the eight view fields of a QueryFragment to views found in its inflated layout, and clears
 * them again on unbind. The constructor looks up each id in the source view and writes it straight
 * into the fragment's package-visible fields. unbind nulls the same fields and can succeed only
 * once per instance.
 */
package com.renvavo.easymoney.earntospin.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvavo.easymoney.earntospin.R;

@SuppressWarnings("ALL")
public class QueryFragment_ViewBinding implements Unbinder {
    /**
     * Held only so that unbind can reach the fragment; it is set to null on the first unbind,
     * which is how a second call is detected.
     */
    private QueryFragment target;

    public QueryFragment_ViewBinding(QueryFragment target, View source) {
        this.target = target;

        // A missing id, or a view of another class, raises an exception whose message names the
        // quoted field, so a layout change that drops or retypes any of these views fails here, at
        // bind time.
        target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
        target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
        target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
        target.ddlSelectType = Utils.findRequiredViewAsType(source, R.id.ddlSelectType, "field 'ddlSelectType'", Spinner.class);
        target.imgOne = Utils.findRequiredViewAsType(source, R.id.imgOne, "field 'imgOne'", ImageView.class);
        target.imgSecond = Utils.findRequiredViewAsType(source, R.id.imgSecond, "field 'imgSecond'", ImageView.class);
        target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", EditText.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        QueryFragment target = this.target;
        // A second unbind throws instead of silently nulling fields of a fragment that may since
        // have been rebound.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any repeated call reaches the check above.
        this.target = null;

        target.divMain = null;
        target.AdLinear = null;
        target.btnBanner = null;
        target.ddlSelectType = null;
        target.imgOne = null;
        target.imgSecond = null;
        target.txtMessage = null;
        target.btnSubmit = null;
    }
}

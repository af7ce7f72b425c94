/*
 * Shows one redeem plan, collects the payout address for it and sends the redeem request to the
 * server. onCreate binds the views and calls updateViews, which uses the static redeemInfo to pick
 * the icons and to decide whether the field takes an email address ("others" country) or a
 * 10-character mobile number. A tap on the transfer button goes through onClick's validation and
 * then into submitRedeem. That method takes the request key names from the native library,
 * encrypts each value, and posts the JSON. A success reply clears the field and opens the success
 * dialog.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.model.ParamHolder;
import com.renvavo.easymoney.earntospin.model.PlanItem;
import com.renvavo.easymoney.earntospin.services.EnclosedData;
import com.renvavo.easymoney.earntospin.services.FormValidator;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static block loads native-lib before any instance exists, so stringFromJNI can be called
 * from submitRedeem.
 */
public class SelectedRedeem extends AppCompatActivity implements View.OnClickListener {

    static {
        System.loadLibrary("native-lib");
    }
    // UI references.
    @BindView(R.id.divMain)
    LinearLayout divMain;

    @BindView(R.id.toolBar)
    Toolbar toolBar;

    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;

    @BindView(R.id.btnBanner)
    Button btnBanner;

    @BindView(R.id.imgType)
    ImageView imgType;

    @BindView(R.id.lblCoin)
    TextView lblCoin;

    @BindView(R.id.imgCoinType)
    ImageView imgIcon;

    @BindView(R.id.lblAmount)
    TextView lblRupee;

    @BindView(R.id.txtMobileNumber)
    EditText txtMobileNumber;

    @BindView(R.id.btnTransfer)
    Button btnTransfer;

    /**
     * Static and read on every path without a null check, so it must be assigned before this
     * activity starts or updateViews throws.
     */
    public static PlanItem redeemInfo;
    /**
     * Kept as a field so the dialog's button listeners can dismiss the instance that
     * showSuccessDialog created.
     */
    Dialog redeemDialog;
    EnclosedData cipher;
    Context context;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Any type other than paytm, Paypal or freecharge falls through to the mobikwik image, so an
     * unknown type still shows an icon. The "others" country switches the whole screen to email
     * mode. Every other country keeps the default input type and only caps the text at 10
     * characters, which matches the exact-length check in onClick.
     */
    public void updateViews() {
        if (redeemInfo.getType().equalsIgnoreCase("paytm")) {
            imgType.setImageResource(R.drawable.ic_paytm);
        } else if (redeemInfo.getType().equalsIgnoreCase("Paypal")) {
            imgType.setImageResource(R.drawable.ic_paypal);
        } else if (redeemInfo.getType().equalsIgnoreCase("freecharge")) {
            imgType.setImageResource(R.drawable.ic_freecharge);
        } else {
            imgType.setImageResource(R.drawable.ic_mobikwik);
        }
        if (redeemInfo.getCountry().equalsIgnoreCase("others")) {
            imgIcon.setImageResource(R.mipmap.ic_doller);
        } else {
            imgIcon.setImageResource(R.mipmap.ic_rs);
        }

        if (redeemInfo.getCountry().equalsIgnoreCase("others")) {
            txtMobileNumber.setHint("Enter Your Email Address");
            txtMobileNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            txtMobileNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        // Concatenating with "" turns the coin and amount values into text. Passing a bare int to
        // setText would be read as a string resource id.
        lblCoin.setText("" + redeemInfo.getCoin());
        lblRupee.setText("" + redeemInfo.getAmount());

        btnTransfer.setOnClickListener(this);
    }

    /**
     * Nothing is sent when checkInternetConnection fails, and the user gets no other message here.
     * The native string is parsed into ParamHolder. Its list is read by position: 0 names the plan
     * id, 1 names the email for the "others" country, and 2 names the mobile number otherwise.
     * Each value is encrypted with cipher and then passed through EnclosedData.encode before it
     * goes into the JSON.
     */
    public void submitRedeem() {
        if (GetServices.checkInternetConnection(context)) {
            StringEntity entity = null;
            JSONObject jsonParams = new JSONObject();

            Gson gson = new Gson();
            // Request parameter names are supplied by the native library as JSON
            List<String> params = gson.fromJson(stringFromJNI(), ParamHolder.class).getParams();
            try {
                jsonParams.put(params.get(0), EnclosedData.encode(cipher.encrypt("" + redeemInfo.getPlanId())));
                if (redeemInfo.getCountry().equalsIgnoreCase("others")) {
                    jsonParams.put(params.get(1), EnclosedData.encode(cipher.encrypt(txtMobileNumber.getText().toString().trim())));
                } else {
                    jsonParams.put(params.get(2), EnclosedData.encode(cipher.encrypt(txtMobileNumber.getText().toString().trim())));
                }
                // The default StringEntity constructor is used here, while SpinnerGame passes
                // "UTF-8" explicitly.
                entity = new StringEntity(jsonParams.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The request is asynchronous. onStart and onFinish bracket it with the shared loading
            // dialog, so the dialog closes on both success and failure.
            HttpClientProvider.getClient(context, true).post(context, GetServices.redeemRequestUrl, entity, "application/json", new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    GetServices.showLoadingDialog(context);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    GetServices.dismissLoadingDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // The server's "flag" decides the outcome and "message" is shown in both
                    // cases. If either key is missing, a JSONException is thrown and only logged,
                    // so the user sees nothing.
                    if (response != null) {
                        try {
                            if (response.getBoolean("flag")) {

                                txtMobileNumber.setText("");
                                GetServices.showToast(context, response.getString("message"));
                                showSuccessDialog();

                            } else {
                                GetServices.showToast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable e, JSONObject errorResponse) {
                    // Both failure overloads show the same toast, whether the error body parsed as
                    // JSON or arrived as plain text.
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }
            });
        }
    }

    /**
     * Builds a new full-screen dialog on each success. The window background is a translucent
     * colour, so the form stays faintly visible behind it. Rate Us dismisses the dialog first and
     * then opens the store page.
     */
    public void showSuccessDialog() {

        redeemDialog = new Dialog(context,
                R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        redeemDialog.setContentView(R.layout.redeem_success);
        redeemDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        redeemDialog.setTitle("");
        Button btnOk = redeemDialog.findViewById(R.id.btnOk);
        Button btnRateUs = redeemDialog.findViewById(R.id.btnRateUs);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (redeemDialog != null) {
                    redeemDialog.dismiss();
                }
            }
        });
        btnRateUs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (redeemDialog != null) {
                    redeemDialog.dismiss();
                }
                GetServices.openPlayStore(context);
            }
        });
        redeemDialog.show();

    }

    @Override
    public void onClick(View v) {
        // The trimmed text is validated. For the "others" country an empty field and a malformed
        // email get different errors. Otherwise the text must be exactly 10 characters: "98765"
        // fails with "Please check your mobile number". Only input that passes reaches
        // submitRedeem.
        if (v == btnTransfer) {

            if (redeemInfo.getCountry().equalsIgnoreCase("others")) {
                if (TextUtils.isEmpty(txtMobileNumber.getText().toString()
                        .trim())) {
                    txtMobileNumber.setError("Please enter your email address");
                } else if (!FormValidator.validateEmail(
                        txtMobileNumber, true)) {
                    txtMobileNumber.setError("Please check your email address");
                } else {
                    submitRedeem();
                }
            } else {
                if (TextUtils.isEmpty(txtMobileNumber.getText().toString()
                        .trim())) {
                    txtMobileNumber.setError("Please enter your mobile number");
                } else if (txtMobileNumber.getText().toString().trim()
                        .length() != 10) {
                    txtMobileNumber.setError("Please check your mobile number");
                } else {
                    submitRedeem();
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_redeem);
        // Must follow setContentView, because the bindings look the views up in the inflated
        // layout. It must also precede setSupportActionBar, which needs toolBar to be set.
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // context is assigned before the GetServices calls and before any network callback, all of
        // which use it.
        context = this;

        cipher = new EnclosedData();
        GetServices.applyToolbarFont(toolBar, (Activity) context);
        GetServices.loadBannerAd(context, AdLinear,
                PreferenceStore.getBannerOne(context), btnBanner);
        GetServices.applyFontRecursively(context, divMain);
        // updateViews dereferences redeemInfo, so the activity fails here if the plan was not set
        // by the caller.
        updateViews();
        // Keeps the soft keyboard closed when the screen opens, even though the input field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    /*
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */

    public native String stringFromJNI();
}

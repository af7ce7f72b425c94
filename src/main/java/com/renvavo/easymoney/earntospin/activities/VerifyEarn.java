/*
 * Lets the user enter another user's referral code, rejects an empty code or the user's own code,
 * and sends it to the verify endpoint under a request key read from a native library, encrypted by
 * EnclosedData. The reply sets the stored verified flag and chooses between a success dialog and a
 * completed dialog. Every dialog shares one field, and its OK button may also leave the screen
 * through onBackPressed. If the stored flag already says verified, onCreate opens a completed
 * dialog whose OK leaves the screen.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.model.ParamHolder;
import com.renvavo.easymoney.earntospin.services.EnclosedData;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyEarn extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.divMain)
    LinearLayout divMain;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;
    @BindView(R.id.btnBanner)
    Button btnBanner;
    @BindView(R.id.txtEnterCode)
    EditText txtEnterCode;
    @BindView(R.id.btnVerify)
    Button btnVerify;

    /**
     * Set in onCreate and used by the dialogs, preference reads and network helpers.
     */
    Context context;

    /**
     * The OK handlers dismiss whichever dialog was created last.
     */
    Dialog dialog;
    /**
     * Created in onCreate; verifyCode uses it to encrypt the entered code.
     */
    EnclosedData enclosedData;

    /**
     * Opens a full-screen dialog that cannot be cancelled; its OK button closes it and then leaves
     * the screen.
     */
    public void showSuccessDialog(String message) {
        dialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        dialog.setContentView(R.layout.app_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        dialog.setTitle("");
        dialog.setCancelable(false);
        ImageView imgDialog = (ImageView) dialog.findViewById(R.id.imgDialog);
        TextView lblMessage = (TextView) dialog.findViewById(R.id.lblMessage);
        TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        imgDialog.setImageResource(R.drawable.verify_your_team);
        lblTitle.setText("Congratulations!");
        lblMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.show();
    }

    /**
     * isCompleted decides whether OK also leaves the screen; false keeps the user here to enter
     * another code.
     */
    public void showCompletedDialog(String message, final boolean isCompleted) {
        dialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        dialog.setContentView(R.layout.app_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        dialog.setTitle("");
        dialog.setCancelable(false);
        ImageView imgDialog = (ImageView) dialog.findViewById(R.id.imgDialog);
        TextView lblMessage = (TextView) dialog.findViewById(R.id.lblMessage);
        TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        imgDialog.setImageResource(R.drawable.verify_your_team);
        lblTitle.setText("Completed");
        lblMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
                if (isCompleted) onBackPressed();
            }
        });
        dialog.show();
    }

    /**
     * The toolbar's up arrow behaves like the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_earn);
        ButterKnife.bind(this);
        context = this;
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GetServices.applyToolbarFont(toolBar, (Activity) context);
        GetServices.loadBannerAd(context, AdLinear, PreferenceStore.getBannerOne(context), btnBanner);
        GetServices.applyFontRecursively(context, divMain);
        // The dialog opens while the rest of setup continues, so the verify button is still wired
        // up behind it.
        if (PreferenceStore.getIsVerify(context)) {
            showCompletedDialog("You are already verified your team", true);
        }
        enclosedData = new EnclosedData();
        setupListeners();
    }

    public void setupListeners() {
        btnVerify.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Runs only when the network is available; it builds a one-entry JSON body whose key is the
     * first name from the native parameter list and whose value is the encoded, encrypted code.
     */
    public void verifyCode() {
        if (GetServices.isNetworkAvailable(context)) {
            JSONObject params = new JSONObject();
            Gson gson = new Gson();
            // The request key names are supplied by the native library
            List<String> parms = gson.fromJson(stringFromJNI(), ParamHolder.class).getParams();
            StringEntity entityPost = null;
            try {
                // Any exception here is only printed, and the post below is made either way.
                params.put(parms.get(0), EnclosedData.encode(enclosedData.encrypt(txtEnterCode.getText().toString().trim())));
                entityPost = new StringEntity(params.toString(), "UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpClientProvider.getClient(context, true).post(context, GetServices.verifyCodeUrl, entityPost, "application/json", new JsonHttpResponseHandler() {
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
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if (response != null) {
                            // A true flag stores the verified state, clears the input and reports
                            // the coin count from "data"; for example, data 50 gives "You get 50
                            // coin".
                            if (response.getBoolean("flag")) {
                                PreferenceStore.setIsVerify(context, true);
                                txtEnterCode.setText("");
                                showSuccessDialog("You are successfully verify your parent referral code. \nYou get " + String.valueOf(response.getInt("data")) + " coin");
                            } else {
                                // Code 0 shows the message and keeps the user here; code 2 stores
                                // the verified state and leaves on OK; any other code changes
                                // nothing on screen.
                                if (response.getInt("code") == 0) {
                                    showCompletedDialog(response.getString("message"), false);
                                } else if (response.getInt("code") == 2) {
                                    PreferenceStore.setIsVerify(context, true);
                                    showCompletedDialog(response.getString("message"), true);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnVerify) {
            if (TextUtils.isEmpty(txtEnterCode.getText().toString().trim())) {
                txtEnterCode.setError("Please enter your code");
            } else if (TextUtils.equals(txtEnterCode.getText().toString().trim(), PreferenceStore.getReferralCode(context))) {
                txtEnterCode.setError("Please do not enter your code");
            } else {
                verifyCode();
            }
        }
    }

    /**
     * Implemented in native-lib; returns the JSON text that verifyCode parses for request key
     * names.
     */
    public native String stringFromJNI();

    static {
        // Runs when the class is first initialised, so the library is loaded before any
        // stringFromJNI call.
        System.loadLibrary("native-lib");
    }
}

/*
 * Shows the day's offer task. Based on the stored spinner type, it labels the screen as a click
 * task or an install task, marks that task type in preferences and loads the second banner. On
 * each resume it asks the server for the task status, and a false flag brings up a full-screen
 * completion dialog whose OK button leaves the screen. The task button alternates between two
 * interstitial ads through the static taskToggled, which keeps its value across instances of this
 * screen while the process lives.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayOffer extends AppCompatActivity implements View.OnClickListener {

    Context context;
    /**
     * Each showCompletionDialog overwrites it.
     */
    Dialog offerDialog;
    /**
     * Being static, the alternation carries over between visits to this screen. It starts true, so
     * the first press after the process starts shows the first interstitial.
     */
    public static boolean taskToggled = true;

    @BindView(R.id.divMain)
    LinearLayout divMain;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.lblTask)
    TextView lblTask;
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;
    @BindView(R.id.btnBanner)
    Button btnBanner;
    @BindView(R.id.btnClick)
    Button btnClick;

    /**
     * Static copies of the stored spinner counts, reloaded from preferences in every onCreate.
     */
    public static int clickCount;
    public static int downloadCount;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today_offer);
        ButterKnife.bind(this);
        context = this;

        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The cast holds because context was set to this activity just above.
        GetServices.applyToolbarFont(toolBar, (Activity) context);

        GetServices.loadBannerAd(context, AdLinear, PreferenceStore.getBannerTwo(context), btnBanner);

        GetServices.applyFontRecursively(context, divMain);

        clickCount = PreferenceStore.getSpinnerClickCount(context);
        downloadCount = PreferenceStore.getSpinnerDownloadCount(context);

        btnClick.setOnClickListener(this);
        // The match ignores case, so "CLICK" also counts as click. Any other value, including an
        // empty one, is treated as the download task.
        if (PreferenceStore.getSpinnerType(context).equalsIgnoreCase("click")) {
            PreferenceStore.setSpinnerClick(context,true);
            lblTask.setText(getString(R.string.click));
            // The task shows as completed only when the stored count is exactly 1. For example, a
            // count of 0 or 2 still shows the prompt text.
            if (PreferenceStore.getSpinnerClickCount(context) != 1) {
                btnClick.setText("Click Here");
            } else {
                btnClick.setText("Task Completed");
            }
        } else {
            PreferenceStore.setSpinnerDownload(context,true);
            lblTask.setText(getString(R.string.download));
            if (PreferenceStore.getSpinnerDownloadCount(context) != 1) {
                btnClick.setText("Click Here to Install App");
            } else {
                btnClick.setText("Task Completed");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, so returning from an ad or
        // another screen checks the status again and can show the completion dialog.
        fetchOfferStatus();
    }

    private void fetchOfferStatus() {

        // onStart and onFinish wrap the request in the shared loading dialog. Failures are only
        // logged and leave the screen as it is.
        HttpClientProvider.getClient(context, true).get(context, GetServices.getTaskUrl, null, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null) {
                    try {
                        // A true flag leaves the screen unchanged; a false flag means today's task
                        // is done and shows the completion dialog.
                        if (response.getBoolean("flag")) {
                            Log.e("responsre",response.toString());
                        }
                        else{
                            Log.e("responsre",response.toString());
                            showCompletionDialog("Your today's \"Offer\" task completed! \nPlease visit tomorrow to get more offer and get more coin");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Log.e("erreoes",String.valueOf(responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                Log.e("erreoe",String.valueOf(errorResponse));
            }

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
        });
    }



    public void showCompletionDialog(String message) {
        // The dialog is full-screen and cannot be cancelled, so OK is the only way out. OK
        // dismisses the dialog and then leaves the screen through onBackPressed.
        offerDialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        offerDialog.setContentView(R.layout.app_dialog);
        offerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        offerDialog.setTitle("");
        offerDialog.setCancelable(false);

        ImageView imgDialog = offerDialog.findViewById(R.id.imgDialog);
        TextView lblMessage = offerDialog.findViewById(R.id.lblMessage);
        TextView lblTitle = offerDialog.findViewById(R.id.lblTitle);
        Button btnOk = offerDialog.findViewById(R.id.btnOk);

        imgDialog.setImageResource(R.drawable.todays_offer);
        lblTitle.setText("Completed");
        lblMessage.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerDialog != null) {
                    offerDialog.dismiss();
                }

                onBackPressed();
            }
        });

        offerDialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // finish is called before the default back handling, so back always closes this screen,
        // whether it comes from the toolbar up arrow, the OK button or the device.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Marks the click task in preferences even when the screen shows the download task. Each
        // press flips taskToggled, so presses alternate first, second, first interstitial, and so
        // on.
        if (v == btnClick) {
            PreferenceStore.setSpinnerClick(context,true);
            if (taskToggled) {
                taskToggled = false;
                GetServices.showInterstitialAd(context);
            }
            else {
                taskToggled = true;
                GetServices.showSecondaryInterstitialAd(context);
            }
        }
    }
}

/*
 * Shows the user's earning report: a GET to the report URL fills five labels with rounded figures
 * from the response's data object. When checkInternetConnection finds no connection, scheduleRetry
 * and pollRunnable form a loop on handler that checks isNetworkAvailable every 500 ms and calls
 * loadEarningReport once it is true. onDestroy removes the pending poll, so the loop ends with the
 * screen.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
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

public class EarningReport extends AppCompatActivity {

    @BindView(R.id.divMain)
    LinearLayout divMain;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;
    @BindView(R.id.btnBanner)
    Button btnBanner;
    @BindView(R.id.lblFinalBalance)
    TextView lblFinalBalance;
    @BindView(R.id.lblSelfEarning)
    TextView lblSelfEarning;
    @BindView(R.id.lblDownEarning)
    TextView lblDownEarning;
    @BindView(R.id.lblDailyBonus)
    TextView lblDailyBonus;
    @BindView(R.id.lblRedeem)
    TextView lblRedeem;

    /**
     * Runs the offline poll; created in onCreate before the first load so that scheduleRetry can
     * use it.
     */
    Handler handler;
    Context context;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Sends no request body; a false flag toasts the server's message and leaves the labels as
     * they were.
     */
    public void loadEarningReport() {
        if (GetServices.checkInternetConnection(context)) {

            HttpClientProvider.getClient(context, true).get(context, GetServices.earningReportUrl, null, "application/json", new JsonHttpResponseHandler() {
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
                public void onSuccess(int i, Header[] headers, JSONObject response) {
                    if (response != null) {
                        try {
                            boolean flag = response.getBoolean("flag");
                            if (flag) {

                                // Each figure is rounded and prefixed with a space, e.g. a
                                // final_balance of 250.5 shows as " 251". A missing key throws
                                // JSONException, which is printed, so labels already set keep
                                // their new values and the rest are left alone.
                                lblFinalBalance.setText(" " + Math.round(response.getJSONObject("data").getDouble("final_balance")));
                                lblSelfEarning.setText(" " + Math.round(response.getJSONObject("data").getDouble("earning")));
                                lblDownEarning.setText(" " + Math.round(response.getJSONObject("data").getDouble("down_earning")));
                                lblDailyBonus.setText(" " + Math.round(response.getJSONObject("data").getDouble("bonus")));
                                lblRedeem.setText(" " + Math.round(response.getJSONObject("data").getDouble("redeem")));

                            } else {
                                GetServices.showToast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }
            });

        } else {
            scheduleRetry();
        }
    }

    public void scheduleRetry() {
        // Together with pollRunnable this repeats every 500 ms until a connection is seen or the
        // screen is destroyed.
        handler.postDelayed(pollRunnable, 500L);
    }

    @Override
    protected void onDestroy() {
        // Ends the offline poll, which would otherwise go on after the screen is left.
        handler.removeCallbacks(pollRunnable);
        super.onDestroy();
    }

    /**
     * Checks isNetworkAvailable, while loadEarningReport checks checkInternetConnection; if the
     * latter still reports offline, loadEarningReport schedules another poll and the loop goes on.
     */
    public Runnable pollRunnable = new Runnable() {
        public void run() {
            if (GetServices.isNetworkAvailable(context)) {
                loadEarningReport();
            } else {
                scheduleRetry();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earning_report);
        ButterKnife.bind(this);
        this.context = this;
        handler = new Handler();
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GetServices.applyToolbarFont(toolBar, (Activity) context);

        GetServices.applyFontRecursively(context, divMain);

        GetServices.loadBannerAd(context, AdLinear, PreferenceStore.getBannerTwo(context), btnBanner);

        // The first attempt runs at once; only an offline result starts polling.
        loadEarningReport();

    }


}

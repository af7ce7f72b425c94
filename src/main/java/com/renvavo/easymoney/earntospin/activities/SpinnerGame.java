/*
 * Runs the daily spin-wheel game and reports each spin's coin reward to the server. onCreate
 * resets the static counters and fetches the day's total and completed spin counts
 * (loadSpinnerData), then builds the 12 wheel segments (loadWheelItems). A tap on the spin button,
 * allowed only while totalSpins > completedSpins, disables the button and rotates the wheel to a
 * random segment. When the wheel stops, its listener posts the segment's coin value in
 * submitSpinReward. That method bumps the completed count and then shows either a reward dialog or
 * the completed dialog. The counters are static, so they are shared across instances and outlive
 * the activity.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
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
import com.renvavo.easymoney.earntospin.services.EnclosedData;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;
import com.renvavo.easymoney.earntospin.spinner.WheelView;
import com.renvavo.easymoney.earntospin.spinner.WheelViewData.WheelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * native-lib is loaded in the static block so stringFromJNI is available when submitSpinReward
 * builds its request.
 */
public class SpinnerGame extends AppCompatActivity implements View.OnClickListener {
    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Shared by showCompletedDialog and showRewardDialog. Each call replaces the reference, and
     * the button listeners dismiss whichever dialog is stored here.
     */
    Dialog dialog;

    @BindView(R.id.toolBar)
    Toolbar toolBar;

    @BindView(R.id.divMain)
    LinearLayout divMain;

    @BindView(R.id.myWheel)
    WheelView myWheel;

    @BindView(R.id.btnSpinNow)
    Button btnSpinNow;

    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;

    @BindView(R.id.btnBanner)
    Button btnBanner;

    @BindView(R.id.lblTotal)
    TextView lblTotal;

    @BindView(R.id.lblComplete)
    TextView lblComplete;

    Context context;
    /**
     * All of these statics keep their values after the activity finishes. onCreate resets
     * totalSpins, completedSpins, multiplier, stepSize and spinCancelled, and reloads clickCount
     * and downloadCount from PreferenceStore. pendingSpins and adToggle carry over as they are.
     */
    public static int pendingSpins = 0;
    public static int totalSpins = 0;
    public static int completedSpins = 0;
    public static int multiplier = 1;
    public static int clickCount = 0;
    public static int stepSize = 1;
    public static int downloadCount = 0;
    /**
     * Flipped after each non-zero reward, so successive rewards alternate between the primary and
     * the secondary interstitial ad.
     */
    public static boolean adToggle = true;
    /**
     * Set by onBackPressed. A wheel that stops after the user has left then skips the reward
     * request.
     */
    public static boolean spinCancelled = false;
    EnclosedData cipher;
    List<WheelItem> wheelItems;
    Handler handler;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Posted with a 3000 ms delay after a non-zero reward dialog closes. onBackPressed removes it
     * from the handler.
     */
    public Runnable dismissWaitTask = new Runnable() {
        @Override
        public void run() {
            GetServices.dismissProgressDialog();
        }
    };

    /**
     * Returns a 1-based position from 1 to the number of segments: with 12 items, nextInt(12)
     * gives 0..11, so the result is 1..12. The selection listener subtracts 1 before indexing
     * wheelItems.
     */
    private int pickRandomIndex() {
        Random random = new Random();
        return random.nextInt(wheelItems.size()) + 1;
    }

    /**
     * max is exclusive, so randomInRange(5, 8) returns 5, 6 or 7. max must be greater than min,
     * because nextInt rejects a bound of zero or less.
     */
    public int randomInRange(int min, int max) {
        Random rand = new Random();
        return rand.nextInt(max - min) + min;
    }

    /**
     * The dialog cannot be cancelled with back. Its only button dismisses it and then calls
     * onBackPressed, which ends the activity.
     */
    public void showCompletedDialog(String message) {

        dialog = new Dialog(context,
                R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        dialog.setContentView(R.layout.app_dialog);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        dialog.setTitle("");
        dialog.setCancelable(false);

        LinearLayout divDialog = dialog.findViewById(R.id.divDialog);
        GetServices.applyFontRecursively(context, divDialog);

        ImageView imgIcon = dialog.findViewById(R.id.imgDialog);
        TextView lblTitle = dialog.findViewById(R.id.lblTitle);
        TextView lblMessage = dialog.findViewById(R.id.lblMessage);

        Button btnOk = dialog.findViewById(R.id.btnOk);


        imgIcon.setImageResource(R.drawable.spinner);
        lblTitle.setText("Completed");
        lblMessage.setText(message);


        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                onBackPressed();
            }
        });
        dialog.show();

    }


    /**
     * The wheel's selected coin value is encrypted under the first native-supplied key and posted.
     * The spin button was made unclickable in onClick. It is made clickable again in onFinish when
     * a request is sent, or in the else branch when there is no connection, so the button never
     * stays locked.
     */
    public void submitSpinReward(final int coins) {
        if (GetServices.checkInternetConnection(context)) {
            StringEntity entity = null;
            JSONObject jsonParams = new JSONObject();
            Gson gson = new Gson();
            // Request parameter names are supplied by the native library as JSON
            List<String> params = gson.fromJson(stringFromJNI(), ParamHolder.class).getParams();
            try {
                jsonParams.put(params.get(0), EnclosedData.encode(cipher.encrypt("" + coins)));

                entity = new StringEntity(jsonParams.toString(), "UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpClientProvider.getClient(context, true).post(context, GetServices.spinnerRequestUrl, entity, "application/json", new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    GetServices.showLoadingDialog(context);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    btnSpinNow.setClickable(true);
                    GetServices.dismissLoadingDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (response != null) {
                        try {
                            if (response.getBoolean("flag")) {
                                // The server's counter is not re-read. The local count is advanced
                                // and persisted instead. For example, with totalSpins 5 and
                                // completedSpins 4, this becomes 5, the test 5 > 5 fails, and the
                                // completed dialog is shown instead of the reward dialog.
                                completedSpins++;
                                lblComplete.setText("" + completedSpins);
                                PreferenceStore.setSpinnerTotalComp(context, completedSpins);
                                if (totalSpins > completedSpins) {
                                    showRewardDialog(coins);
                                } else {
                                    showCompletedDialog("Your today's \"Spin Wheel\" task completed \nPlease visit tomorrow to play and win more coin.");
                                }

                                // Ads are shown only for non-zero rewards, alternating through
                                // adToggle.
                                if (coins != 0) {
                                    if (adToggle) {
                                        adToggle = false;
                                        GetServices.showInterstitialAd(context);
                                    } else {
                                        adToggle = true;
                                        GetServices.showSecondaryInterstitialAd(context);
                                    }
                                }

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
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }
            });
        } else {
            btnSpinNow.setClickable(true);
        }
    }

    /**
     * The title, button text and message depend on whether coins is zero. After a non-zero reward,
     * OK shows a "Please wait" progress dialog that dismissWaitTask closes 3 seconds later through
     * handler.
     */
    public void showRewardDialog(final int coins) {

        dialog = new Dialog(context,
                R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        dialog.setContentView(R.layout.app_dialog);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        dialog.setTitle("");
        dialog.setCancelable(false);

        LinearLayout divDialog = dialog.findViewById(R.id.divDialog);
        GetServices.applyFontRecursively(context, divDialog);

        ImageView imgIcon = dialog.findViewById(R.id.imgDialog);
        TextView lblTitle = dialog.findViewById(R.id.lblTitle);
        TextView lblMessage = dialog.findViewById(R.id.lblMessage);

        Button btnOk = dialog.findViewById(R.id.btnOk);


        imgIcon.setImageResource(R.drawable.spinner);
        if (coins == 0) {
            lblTitle.setText("Oops!");
            btnOk.setText("Try Again");
        } else {
            lblTitle.setText("Hurry!");
            btnOk.setText("Get More");
        }

        lblMessage.setText(coins == 0 ? "You got 0 coin \n Please try again" : ("You got " + coins + " coin and \n Credited to your balance"));

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (coins != 0) {
                    GetServices.showProgressDialog(context, "Please wait....");
                    handler.postDelayed(dismissWaitTask, 3000);
                }
            }
        });
        dialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.spinner_game);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        handler = new Handler();
        // Cleared here because the static may still be true from an earlier visit that ended in
        // onBackPressed, which would otherwise suppress every reward.
        spinCancelled = false;
        GetServices.applyToolbarFont(toolBar, (Activity) context);
        cipher = new EnclosedData();
        // Zeroing the counts before the fetch means a tap before loadSpinnerData replies fails the
        // totalSpins > completedSpins test and shows the completed dialog.
        totalSpins = 0;
        completedSpins = 0;
        multiplier = 1;
        stepSize = 1;
        clickCount = PreferenceStore.getSpinnerClickCount(context);
        downloadCount = PreferenceStore.getSpinnerDownloadCount(context);
        GetServices.loadBannerAd(context, AdLinear,
                PreferenceStore.getBannerOne(context), btnBanner);
        GetServices.applyFontRecursively(context, divMain);
        // loadSpinnerData returns at once; its counts arrive later on the callback. initView
        // builds the wheel immediately without waiting for them.
        this.loadSpinnerData();
        this.initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView() {

        loadWheelItems();
        btnSpinNow.setOnClickListener(this);
    }

    /**
     * Builds 12 segments whose text holds the coin value: indices 0–2 give 1, 2, 3, and indices
     * 3–11 give 5, 7, 8, 9, 10, 15, 20, 25, 30. The initial "0" is always overwritten for i in
     * 0..11. Segment colours come from R.array.spinner by index, with 0x000000 used when an entry
     * is missing. The TypedArray is recycled after the loop, as the API requires.
     */
    public void loadWheelItems() {
        wheelItems = new ArrayList<>();

        TypedArray segColors = getResources().obtainTypedArray(R.array.spinner);

        for (int i = 0; i < 12; i++) {
            WheelItem wheelItem = new WheelItem();
            String coin = "0";
            if (i <= 2) {
                coin = "" + (i + 1);
            } else if (i == 3) {
                coin = "5";
            } else if (i == 4) {
                coin = "7";
            } else if (i == 5) {
                coin = "8";
            } else if (i == 6) {
                coin = "9";
            } else if (i == 7) {
                coin = "10";
            } else if (i == 8) {
                coin = "15";
            } else if (i == 9) {
                coin = "20";
            } else if (i == 10) {
                coin = "25";
            } else if (i == 11) {
                coin = "30";
            }
            wheelItem.text = coin;
            wheelItem.icon = R.drawable.blank;
            wheelItem.color = segColors.getColor(i, 0x000000);

            wheelItems.add(wheelItem);
        }
        segColors.recycle();
        myWheel.setData(wheelItems);
        myWheel.setLuckyRoundItemSelectedListener(new WheelView.RoundItemSelectedListener() {
            @Override
            public void onRoundItemSelected(int index) {
                if (!spinCancelled) {
                    // index is the 1-based position that rotateTo received, hence index - 1. The
                    // segment text is parsed back to the int coin amount.
                    submitSpinReward(Integer.parseInt(wheelItems.get(index - 1).text));
                }
            }
        });
    }

    /**
     * The counts come from data.spinner and data.spinnerComplete and are stored in PreferenceStore
     * along with spinnerType. If the day is already used up (for example 10 total and 10
     * complete), the completed dialog opens, and its OK button leaves the activity.
     */
    public void loadSpinnerData() {
        if (GetServices.checkInternetConnection(context)) {

            HttpClientProvider.getClient(context, true).get(context, GetServices.spinnerCountUrl, null, "application/json", new JsonHttpResponseHandler() {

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
                    if (response != null) {
                        try {
                            if (response.getBoolean("flag")) {
                                totalSpins = response.getJSONObject("data")
                                        .getInt("spinner");
                                completedSpins = response.getJSONObject("data")
                                        .getInt("spinnerComplete");
                                PreferenceStore.setSpinnerTotal(context,
                                        totalSpins);
                                PreferenceStore.setSpinnerTotalComp(context,
                                        completedSpins);

                                lblTotal.setText("" + totalSpins);
                                lblComplete.setText("" + completedSpins);

                                PreferenceStore.setSpinnerType(context,
                                        response.getJSONObject("data")
                                                .getString("spinnerType"));
                                if (totalSpins <= completedSpins) {
                                    showCompletedDialog("Your today's \"Spin Wheel\" task completed \nPlease visit tomorrow to play and win more coin.");
                                }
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
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Set before leaving so that a wheel animation still finishing cannot fire a reward
        // request. The pending dismissWaitTask is removed so it does not run against a finished
        // activity.
        spinCancelled = true;
        handler.removeCallbacks(dismissWaitTask);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == btnSpinNow) {
            // The button is disabled before the spin and stays disabled until submitSpinReward
            // re-enables it. setRound is given 5–7 rounds of rotation, and the landing segment is
            // chosen independently by pickRandomIndex.
            if (totalSpins > completedSpins) {
                btnSpinNow.setClickable(false);
                myWheel.setRound(randomInRange(5, 8));
                myWheel.rotateTo(pickRandomIndex());
            } else {
                showCompletedDialog("Your today's \"Spin Wheel\" task completed \nPlease visit tomorrow to play and win more coin.");
            }
        }

    }

    /*
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */

    public native String stringFromJNI();

}

/*
 * Runs a daily coin-toss task: the player picks Heads or Tails and taps the roll button, the coin
 * image spins, a random side is drawn, and each correct guess adds one to a day count kept in
 * PreferenceStore. onCreate restores that count and, unless it has already reached 10, asks the
 * server for the coin total shown in lblCoins. onClick starts the animation, whose end calls
 * onTossResult, and on the tenth win that method hands off to submitReward. The static fields
 * carry the flip state between the click handler, flipRunnable and the animator listener, and
 * showTossDialog and showCompletionDialog share the dialog field.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.model.ParamHolder;
import com.renvavo.easymoney.earntospin.controller.SquareImageView;
import com.renvavo.easymoney.earntospin.services.EnclosedData;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FlipCoin extends AppCompatActivity implements View.OnClickListener
{
    static {
        // Loads the native library behind stringFromJNI once, when the class is first used and
        // before any instance can call that method.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns a JSON string that Gson parses into ParamHolder; the first entry of its list becomes
     * the request field name in both fetchTotalCoins and submitReward.
     */
    public native String stringFromJNI();

    EnclosedData crypto;
    public Handler uiHandler, delayHandler;
    ObjectAnimator animator;
    /**
     * Static, so the ad alternation carries over between instances of this screen in the same
     * process: true means the next win calls showInterstitialAd, false means it calls
     * showSecondaryInterstitialAd.
     */
    public static boolean alternateService = true;

    public static int targetFlips = 10;
    /**
     * Wins counted today, loaded from PreferenceStore; 10 is the daily limit that onCreate,
     * onClick and onTossResult all check.
     */
    public static int completedFlips = 0;
    /**
     * Shared by onClick, flipRunnable and the animator listener: isFlipping keeps flipRunnable
     * rescheduling itself, and showHeadsImage picks the face it draws next.
     */
    public static boolean isFlipping = false;
    public static boolean showHeadsImage = true;

    Context context;
    /**
     * Set from the checked radio button on every click, and read back in the losing toss message.
     */
    public static String selectedSide = "";

    @BindView(R.id.divMain) LinearLayout divMain;
    @BindView(R.id.toolBar) Toolbar toolBar;
    @BindView(R.id.AdLinear) LinearLayout AdLinear;
    @BindView(R.id.btnBanner) Button btnBanner;
    @BindView(R.id.lblTotal) TextView lblTotal;
    @BindView(R.id.lblCoins) TextView lblCoins;
    @BindView(R.id.lblComplete) TextView lblComplete;
    @BindView(R.id.imgCoin) SquareImageView imgCoin;
    @BindView(R.id.lblAns) TextView lblAns;
    @BindView(R.id.Heads) RadioButton Heads;
    @BindView(R.id.Tails) RadioButton Tails;
    @BindView(R.id.pbProcessing) ProgressBar pbProcessing;
    @BindView(R.id.btnRollDice) Button btnRollDice;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flip_coin);
        ButterKnife.bind(this);
        context = FlipCoin.this;
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GetServices.applyToolbarFont(toolBar, (Activity) context);

        uiHandler = new Handler();
        delayHandler = new Handler();

        // These fields are static and may still hold values from an earlier instance of this
        // screen, so they are reset before anything reads them.
        isFlipping = false;
        showHeadsImage = true;
        targetFlips = 10;
        selectedSide = "";
        crypto = new EnclosedData();
        GetServices.loadBannerAd(context, AdLinear, PreferenceStore.getBannerTwo(context), btnBanner);
        GetServices.applyFontRecursively(context, divMain);
        // Restores today's win count, so the counter label and the progress bar resume where the
        // player stopped.
        completedFlips = PreferenceStore.getTodayDiceCount(context);
        lblComplete.setText(completedFlips + "");
        pbProcessing.setProgress(completedFlips);
        // At 10 the day's task is finished: the plain completion dialog is shown, no coin total is
        // fetched, and lblCoins keeps its layout text.
        if (completedFlips == 10)
        {
            showCompletionDialog("");
        }
        else
        {
            fetchTotalCoins();
        }
        initCoinImage();
    }

    public void initCoinImage()
    {
        // Picks a random face for the idle coin, using the same mapping as the result handling:
        // coin1 is heads and coin2 is tails.
        Random rand = new Random();
        boolean isHeads = rand.nextBoolean();
        Glide.with(context).load(isHeads ? R.drawable.coin1 : R.drawable.coin2).into(imgCoin);
        // The activity itself handles roll-button clicks; no other view gets this listener.
        btnRollDice.setOnClickListener(this);
    }

    public void fetchTotalCoins()
    {
        // Without a network nothing is sent and no message appears, so lblCoins keeps its earlier
        // text.
        if (GetServices.isNetworkAvailable(context))
        {
            JSONObject jsonObject = new JSONObject();
            StringEntity params = null;

            // The request field name is taken from the list parsed out of the native string
            List<String> key = new Gson().fromJson(stringFromJNI(), ParamHolder.class).getParams();
            try
            {
                // The body is a one-field JSON object. Its value is the flip-coin ID from
                // PreferenceStore, passed through crypto.encrypt and then EnclosedData.encode, and
                // its name comes from the native list.
                jsonObject.put(key.get(0), EnclosedData.encode(crypto.encrypt(PreferenceStore.getFlipCoinID(context))));
                params = new StringEntity(jsonObject.toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Posted as JSON to flipCoinPointsUrl. The loading dialog opened in onStart is closed
            // in onFinish, which runs after success and after failure.
            HttpClientProvider.getClient(context, true).post(context, GetServices.flipCoinPointsUrl, params, "application/json", new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    if (response != null)
                    {
                        try
                        {
                            // With flag true, data holds the player's coin total; onTossResult
                            // later parses it back from lblCoins for submitReward. With flag
                            // false, 0 is shown and the server's message is toasted.
                            if (response.getBoolean("flag"))
                            {
                                int points = Math.round(response.getInt("data"));
                                lblCoins.setText(points + "");
                            }
                            else
                            {
                                lblCoins.setText("0");
                                GetServices.showToast(context, response.getString("message"));
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response)
                {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onStart()
                {
                    super.onStart();
                    GetServices.showLoadingDialog(context);
                }

                @Override
                public void onFinish()
                {
                    super.onFinish();
                    GetServices.dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View view)
    {
        // isChecked stays false when neither radio button is checked; that case ends here with a
        // toast, whatever view was clicked.
        boolean isChecked = false;

        if (Heads.isChecked())
        {
            isChecked = true;
            selectedSide = "Heads";
        }
        else if (Tails.isChecked())
        {
            isChecked = true;
            selectedSide = "Tails";
        }

        if (!isChecked)
        {
            GetServices.showToast(context, "Please select any one coin side!!!");
        }
        else if (view == btnRollDice)
        {
            // Below the daily limit a flip starts; at 10 the completion dialog is simply shown
            // again.
            if (completedFlips != 10)
            {
                // Locking the button and both choices stops a second flip or a changed guess while
                // this one runs; onTossResult unlocks them.
                btnRollDice.setClickable(false);
                Heads.setClickable(false);
                Tails.setClickable(false);

                showHeadsImage = true;
                isFlipping = true;
                // flipRunnable swaps the coin face every 100 ms while isFlipping is true, so the
                // face changes during the rotation animation.
                uiHandler.postDelayed(flipRunnable, 100);
                animator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.flipping);
                animator.setTarget(imgCoin);
                animator.setDuration(500);
                animator.start();

                // onAnimationEnd fires once, after the last repeat, not after each 500 ms pass;
                // onAnimationRepeat is left empty.
                animator.setRepeatCount(5);
                animator.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator)
                    {
                        // Clearing isFlipping makes flipRunnable stop at its next run, so it
                        // cannot overwrite the final face set below.
                        isFlipping = false;
                        // The result is drawn fresh here and does not depend on the last face
                        // flipRunnable showed; true means heads, shown with coin1.
                        Random rand = new Random();
                        boolean isHeads = rand.nextBoolean();
                        if (isHeads)
                        {
                            imgCoin.setImageResource(R.drawable.coin1);
                            onTossResult(true);
                        }
                        else
                        {
                            imgCoin.setImageResource(R.drawable.coin2);
                            onTossResult(false);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator)
                    {

                    }
                });
            }
            else
            {
                showCompletionDialog("");
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Removing any pending flipRunnable keeps it from touching imgCoin after the screen
        // closes.
        uiHandler.removeCallbacks(flipRunnable);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        // A flip still running must not show its result on the closed screen
        if (animator != null)
        {
            // Listeners are removed before cancel() because cancelling an animator still delivers
            // onAnimationEnd to its listeners.
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs on uiHandler every 100 ms while isFlipping is true, alternating coin1 and coin2. Once
     * isFlipping is false it returns without rescheduling, which ends the loop.
     */
    public Runnable flipRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (isFlipping)
            {
                imgCoin.setImageResource((showHeadsImage) ? R.drawable.coin1 : R.drawable.coin2);
                showHeadsImage = !showHeadsImage;
                uiHandler.postDelayed(flipRunnable, 100);
            }
        }
    };
    /**
     * Posted 3000 ms after a toss dialog is closed, to dismiss the "Please wait" progress dialog
     * opened at that moment.
     */
    public Runnable dismissWaitTask = new Runnable()
    {
        @Override
        public void run()
        {
            GetServices.dismissProgressDialog();
        }
    };

    /**
     * message names the side that came up, and isSelected here means the player won. A win offers
     * Next; a loss names both sides and offers Try Again.
     */
    public void showTossDialog(String message, boolean isSelected)
    {
        // Stored in the shared dialog field, which the OK listener reads, so OK dismisses
        // whichever dialog was assigned last.
        dialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        dialog.setContentView(R.layout.app_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        dialog.setTitle("");
        dialog.setCancelable(false);
        ImageView imgDialog = dialog.findViewById(R.id.imgDialog);
        TextView lblMessage = dialog.findViewById(R.id.lblMessage);
        TextView lblTitle = dialog.findViewById(R.id.lblTitle);
        Button btnOk = dialog.findViewById(R.id.btnOk);

        imgDialog.setImageResource(R.drawable.flip_coin);

        String temp = "";

        if (isSelected)
        {
            lblTitle.setText("Hurry!");
            lblMessage.setText("Its's " + message + "\nyou win the toss");
            temp = "Next";
        }
        else
        {
            lblTitle.setText("Oops!");
            lblMessage.setText("Its's " + message + "\n and you select " + selectedSide + "\nyou loss the toss");
            temp = "Try Again";
        }
        btnOk.setText(temp);
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                }
                // Closing the dialog opens a progress dialog, which dismissWaitTask closes after
                // 3000 ms.
                GetServices.showProgressDialog(context, "Please wait....");
                delayHandler.postDelayed(dismissWaitTask, 3000);
            }
        });
        dialog.show();
    }

    public void onTossResult(boolean isSelected)
    {
        // Unlocks the controls that onClick locked, before the outcome is judged.
        btnRollDice.setClickable(true);
        Heads.setClickable(true);
        Tails.setClickable(true);

        // isSelected is the drawn side, true for heads, and the guess wins when the checked button
        // matches it; for example, Tails checked and false drawn is a win.
        boolean verify = (Heads.isChecked() && isSelected) || (Tails.isChecked() && !isSelected);
        if (verify)
        {
            lblAns.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            lblAns.setText((Heads.isChecked()) ? "Heads" : "Tails");
            // Example: a stored count of 8 becomes 9 and is saved at once, while a count of 9
            // becomes 10 and goes to submitReward with the coin total parsed from lblCoins.
            completedFlips++;
            // The tenth is stored by submitReward, once the server has answered
            if (completedFlips != 10) PreferenceStore.setTodayDiceCount(context, completedFlips);
            lblComplete.setText(completedFlips + "");
            if (completedFlips == 10)
            {
                submitReward(Integer.parseInt(lblCoins.getText().toString().trim()));
            }
            else
            {
                showTossDialog((isSelected) ? "Heads" : "Tails", true);
            }

            // Each win alternates between the two interstitial calls, starting with the primary
            // one while alternateService is still true.
            if (alternateService)
            {
                alternateService = false;
                GetServices.showInterstitialAd(context);
            }
            else
            {
                alternateService = true;
                GetServices.showSecondaryInterstitialAd(context);
            }
            pbProcessing.setProgress(completedFlips);
        }
        else
        {
            lblAns.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            // On a loss the drawn side is shown in red and the count stays unchanged.
            lblAns.setText((isSelected) ? "Heads" : "Tails");
            showTossDialog((isSelected) ? "Heads" : "Tails", false);
        }
    }

    /**
     * Reports the finished task with the same one-field encoded ID body as fetchTotalCoins,
     * encoded as UTF-8. Once the server answers, it saves the count of 10 and shows the completion
     * dialog.
     */
    public void submitReward(int count)
    {
        if (GetServices.isNetworkAvailable(context))
        {
            JSONObject jsonObject = new JSONObject();
            StringEntity params = null;
            List<String> key = new Gson().fromJson(stringFromJNI(), ParamHolder.class).getParams();
            try
            {
                jsonObject.put(key.get(0), EnclosedData.encode(crypto.encrypt(PreferenceStore.getFlipCoinID(context))));
                params = new StringEntity(jsonObject.toString(), "UTF-8");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            HttpClientProvider.getClient(context, true).post(context, GetServices.flipCoinRewardUrl, params, "application/json", new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    if (response != null)
                    {
                        try
                        {
                            // Flag true shows the coin total from lblCoins in the completion
                            // dialog; flag false still marks the day as done, but with the plain
                            // dialog.
                            if (response.getBoolean("flag"))
                            {
                                lblComplete.setText(completedFlips + "");
                                PreferenceStore.setTodayDiceCount(context, completedFlips);
                                if (completedFlips == 10)
                                {
                                    showCompletionDialog(lblCoins.getText().toString().trim());
                                }
                            }
                            else
                            {
                                completedFlips = 10;
                                lblComplete.setText(completedFlips + "");
                                PreferenceStore.setTodayDiceCount(context, completedFlips);
                                if (completedFlips == 10)
                                {
                                    showCompletionDialog("");
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response)
                {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onStart()
                {
                    super.onStart();
                    GetServices.showLoadingDialog(context);
                }

                @Override
                public void onFinish()
                {
                    super.onFinish();
                    // onFinish runs on success and failure alike, so the roll button becomes
                    // clickable again either way.
                    btnRollDice.setClickable(true);
                    GetServices.dismissLoadingDialog();
                }
            });
        }
    }


    /**
     * Shared by showTossDialog and showCompletionDialog; each call replaces it with a new Dialog.
     */
    Dialog dialog;

    /**
     * An empty message gives the "Completed" title and a text with no amount; any other message is
     * shown as the coins won, under "Congratulations!".
     */
    public void showCompletionDialog(String message)
    {
        dialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        dialog.setContentView(R.layout.app_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        dialog.setTitle("");
        dialog.setCancelable(false);
        LinearLayout divDialog = dialog.findViewById(R.id.divDialog);
        // Applies the app font to the dialog's views; showTossDialog does not take this step.
        GetServices.applyFontRecursively(context, divDialog);

        ImageView imgDialog = dialog.findViewById(R.id.imgDialog);
        TextView lblTitle = dialog.findViewById(R.id.lblTitle);
        TextView lblMessage = dialog.findViewById(R.id.lblMessage);
        Button btnOk = dialog.findViewById(R.id.btnOk);

        imgDialog.setImageResource(R.drawable.flip_coin);
        lblTitle.setText((message.equalsIgnoreCase("")) ? "Completed" : "Congratulations!");
        lblMessage.setText((message.equalsIgnoreCase("")) ? "Your today's \"Flip Coin\" task completed\nPlease visit tomorrow to play and win more coin." : "Your today's \"Flip Coin\" task completed and\nyou got " + message + " coin.\nPlease visit tomorrow to play and win more coin.");
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                }
                // OK also leaves the screen through onBackPressed, which stops flipRunnable and
                // finishes the activity.
                onBackPressed();
            }
        });
        dialog.show();
    }
}

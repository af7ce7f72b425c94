/*
 * Runs a daily arithmetic puzzle screen: each question shows two numbers and their evaluated
 * result, and the player must pick which of four operator options produced it. onCreate restores
 * today's solved count from PreferenceStore, then either shows the completion dialog at 20 or asks
 * the server for the coin reward, whose onFinish loads the first question. A correct pick raises
 * completedCount and saves it, a wrong pick draws a new question, and the twentieth correct pick
 * posts a credit request whose success stores the count and shows the reward dialog. Question
 * state lives in static fields, so onCreate resets them before anything reads them, and a
 * main-thread Handler delays the next question behind a progress dialog.
 */
package com.renvavo.easymoney.earntospin.activities;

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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

public class BrainGame extends AppCompatActivity implements View.OnClickListener {

    static {
        // Loads the native library behind stringFromJNI; it runs once when the class is first
        // loaded, before any request can build its parameter key.
        System.loadLibrary("native-lib");
    }

    @BindView(R.id.divMain)
    LinearLayout divMain;

    @BindView(R.id.toolBar)
    Toolbar toolBar;

    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;

    @BindView(R.id.btnBanner)
    Button btnBanner;

    @BindView(R.id.lblTotal)
    TextView lblTotal;

    @BindView(R.id.lblCoins)
    TextView lblCoins;

    @BindView(R.id.lblComplete)
    TextView lblComplete;

    @BindView(R.id.lblFirstNumber)
    TextView lblFirstNumber;

    @BindView(R.id.lblOperator)
    TextView lblOperator;

    @BindView(R.id.lblSecondNumber)
    TextView lblSecondNumber;

    @BindView(R.id.lblAns)
    TextView lblAns;

    @BindView(R.id.lblAns1)
    TextView lblAns1;

    @BindView(R.id.lblAns2)
    TextView lblAns2;

    @BindView(R.id.lblAns3)
    TextView lblAns3;

    @BindView(R.id.lblAns4)
    TextView lblAns4;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Created in onCreate on the main thread, so tasks posted to it, such as nextQuestionTask, run
     * on the UI thread and can touch views.
     */
    Handler handler;
    Context context;
    /**
     * One instance is used by both requests to encrypt the stored puzzle ID before
     * EnclosedData.encode wraps the result.
     */
    EnclosedData dataEncoder;
    /**
     * Decides which of the two interstitial ads shows next and is flipped on every show; being
     * static and never reset in onCreate, the alternation carries over from one visit of the
     * screen to the next.
     */
    public static boolean toggleTurn = true;

    /**
     * Operator of the current question as returned by GetServices.randomOperator; it is both part
     * of the evaluated expression and the option text that counts as correct.
     */
    public static String operator = "";
    /**
     * Result of evaluating the current expression, shown in lblAns.
     */
    public static String answer = "";
    /**
     * Only compared with completedCount to gate the next question; with 20 here the check holds
     * for every count up to 20.
     */
    public static int totalQuestions = 20;
    /**
     * Correct answers given today; it mirrors the stored maths count, and reaching 20 ends the
     * game.
     */
    public static int completedCount = 0;
    /**
     * 1 to 4 for the highlighted option, 0 when none is chosen; loadNextQuestion clears it so a
     * choice never carries over to a new question.
     */
    public static int selectedOption = 0;

    /**
     * Shared by both dialog builders, so only the most recently built dialog is referenced and
     * dismissed by its OK button.
     */
    Dialog dialog;
    /**
     * Shows the end-of-day dialog; an empty coin string gives the plain "Completed" wording, any
     * other value is put into the message as the coins earned. The dialog cannot be cancelled, so
     * OK is the only way out: below 20 completed it waits three seconds and loads another
     * question, at 20 it leaves the screen through onBackPressed.
     */
    public void showCompletedDialog(String coin) {
        dialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        dialog.setContentView(R.layout.app_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        dialog.setTitle("");
        dialog.setCancelable(false);
        final ImageView imgDialog = (ImageView) dialog.findViewById(R.id.imgDialog);
        final TextView lblMessage = (TextView) dialog.findViewById(R.id.lblMessage);
        final TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);
        final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

        imgDialog.setImageResource(R.drawable.maths_puzzle);
        lblTitle.setText(coin.equalsIgnoreCase("") ? "Completed" : "Congratulations!");
        lblMessage.setText(!coin.equalsIgnoreCase("") ? "Your today's \"Brain Coin\" task completed and\nyou got " + coin + " coin.\nPlease visit tomorrow to play and win more coin." : "Your today's \"Brain Game\" task completed \nPlease visit tomorrow to play and win more coin.");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();

                if(completedCount != 20) {
                    // The progress dialog shown here is dismissed by nextQuestionTask once the
                    // question is loaded, so the two calls pair up.
                    GetServices.showProgressDialog(context, "Please wait....");
                    handler.postDelayed(nextQuestionTask, 3000);
                }
                else {
                    onBackPressed();
                }
            }
        });
        dialog.show();
    }

    /**
     * Tells the player whether the chosen operator was right, and its uncancellable button drives
     * what happens next. A right answer ("Next") waits three seconds behind a progress dialog
     * before nextQuestionTask loads a new question; a wrong one ("Try Again") calls
     * loadNextQuestion at once, which draws a fresh question rather than repeating the missed one.
     */
    public void showAnswerDialog(final boolean flag) {
        dialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        dialog.setContentView(R.layout.app_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        dialog.setTitle("");
        dialog.setCancelable(false);
        final ImageView imgDialog = (ImageView) dialog.findViewById(R.id.imgDialog);
        final TextView lblMessage = (TextView) dialog.findViewById(R.id.lblMessage);
        final TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);
        final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

        imgDialog.setImageResource(R.drawable.maths_puzzle);
        if (flag) {
            lblTitle.setText("Hurry!");
            lblMessage.setText("you select a right answer");
        } else {
            lblTitle.setText("Oops!");
            lblMessage.setText("you select a wrong answer");
        }
        btnOk.setText(flag ? "Next" : "Try Again");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();

                if (flag) {
                    // With totalQuestions fixed at 20 this holds for any count from 0 to 20, e.g.
                    // 20 >= 13.
                    if (totalQuestions >= completedCount) {
                        GetServices.showProgressDialog(context, "Please wait....");
                        handler.postDelayed(nextQuestionTask, 3000);
                    }
                } else {
                    if (totalQuestions >= completedCount) {
                        loadNextQuestion();
                    }
                }
            }
        });

        dialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Routes all four option labels and the submit button to this activity's onClick, which tells
     * them apart by identity.
     */
    public void setClickListeners(){
        lblAns1.setOnClickListener(this);
        lblAns2.setOnClickListener(this);
        lblAns3.setOnClickListener(this);
        lblAns4.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Binds views, resets the static question state left by any earlier visit, then decides from
     * today's stored count whether to start playing or show the completed dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brain_game);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // context must be set before the font, ad and preference helpers below use it.
        context = this;
        handler = new Handler();
        // These fields are static, so without this reset a second visit would start with the
        // previous visit's operator, answer and selection.
        totalQuestions = 20;
        completedCount = 0;
        operator = "";
        answer = "";
        selectedOption = 0;

        GetServices.applyToolbarFont(toolBar, (Activity) context);
        dataEncoder = new EnclosedData();
        GetServices.applyFontRecursively(context, divMain);
        GetServices.loadBannerAd(context, AdLinear, PreferenceStore.getBannerOne(context), btnBanner);

        // The count comes from storage, so leaving and reopening the screen resumes at the same
        // progress.
        completedCount = PreferenceStore.getTodayMathsCount(context);
        // Counts of 21 or more display as 20, e.g. a stored 23 shows "20" while 7 shows "7".
        lblComplete.setText("" + ((completedCount >= 21) ? "20" : completedCount + ""));

        // Only exactly 20 counts as finished here; any other count fetches the reward, and the
        // first question is loaded from that request's onFinish.
        if(completedCount != 20) {
            fetchCoins();
        }
        else{
            showCompletedDialog("");
        }
        setClickListeners();
    }

    /**
     * Posted with a three-second delay by the dialog buttons; it loads the next question while the
     * count allows, then dismisses the progress dialog those buttons showed. onBackPressed removes
     * it so it never runs after the screen is left.
     */
    public Runnable nextQuestionTask = new Runnable() {
        @Override
        public void run() {
            if (totalQuestions >= completedCount) {
                loadNextQuestion();
            }
            GetServices.dismissProgressDialog();
        }
    };

    /**
     * Resets the four options to their unselected look, then, while fewer than 20 are done, draws
     * an operator and two numbers and stores their evaluated result.
     */
    public void loadNextQuestion(){
        selectedOption = 0;

        lblAns1.setBackgroundResource(R.drawable.edit_text_bg_square);
        lblAns2.setBackgroundResource(R.drawable.edit_text_bg_square);
        lblAns3.setBackgroundResource(R.drawable.edit_text_bg_square);
        lblAns4.setBackgroundResource(R.drawable.edit_text_bg_square);

        lblAns1.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        lblAns2.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        lblAns3.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        lblAns4.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));

        if(completedCount != 20) {
            operator = GetServices.randomOperator();
            // The two numbers are redrawn so that they never come out equal
            if (operator.equalsIgnoreCase("x")) {
                // For multiplication the second number is small and the first is drawn with second
                // + 1 as its argument; if both come out equal the first becomes second + 1, e.g. 4
                // and 4 turn into 5 and 4.
                lblSecondNumber.setText("" + GetServices.randomSmallNumber());
                lblFirstNumber.setText("" + GetServices.randomNumber(Integer.parseInt(lblSecondNumber.getText().toString().trim()) + 1));
                if (TextUtils.equals(lblFirstNumber.getText().toString().trim(), lblSecondNumber.getText().toString().trim()))
                    lblFirstNumber.setText("" + (Integer.parseInt(lblSecondNumber.getText().toString().trim()) + 1));
            } else if (operator.equalsIgnoreCase("/")) {
                // Division uses the same scheme as multiplication, so an equal pair such as 6 and
                // 6 becomes 7 and 6.
                lblSecondNumber.setText("" + GetServices.randomSmallNumber());
                lblFirstNumber.setText("" + GetServices.randomNumber(Integer.parseInt(lblSecondNumber.getText().toString().trim()) + 1));
                if (TextUtils.equals(lblFirstNumber.getText().toString().trim(), lblSecondNumber.getText().toString().trim()))
                    lblFirstNumber.setText("" + (Integer.parseInt(lblSecondNumber.getText().toString().trim()) + 1));
            } else if (operator.equalsIgnoreCase("-")) {
                // For subtraction the first number is large and the second is drawn with the first
                // as its argument; an equal pair redraws the second once from the same argument.
                lblFirstNumber.setText("" + GetServices.randomLargeNumber());
                lblSecondNumber.setText("" + GetServices.randomNumber(Integer.parseInt(lblFirstNumber.getText().toString().trim())));
                if (TextUtils.equals(lblFirstNumber.getText().toString().trim(), lblSecondNumber.getText().toString().trim()))
                    lblSecondNumber.setText("" + GetServices.randomNumber(Integer.parseInt(lblFirstNumber.getText().toString().trim())));
            } else {
                // Any other operator takes two independent operands, with the second redrawn once
                // if it matches the first.
                lblSecondNumber.setText("" + GetServices.randomOperand());
                lblFirstNumber.setText("" + GetServices.randomOperand());
                if (TextUtils.equals(lblFirstNumber.getText().toString().trim(), lblSecondNumber.getText().toString().trim()))
                    lblSecondNumber.setText("" + GetServices.randomOperand());
            }

            // Builds the expression text, e.g. "12" + "x" + "3", and lets GetServices.evaluate
            // compute the result string shown to the player.
            answer = GetServices.evaluate(lblFirstNumber.getText().toString().trim() + operator + lblSecondNumber.getText().toString().trim());
            lblAns.setText("" + answer);
        }
        else {
            // At 20 the game is over, so the completed dialog without a coin figure replaces a new
            // question.
            showCompletedDialog("");
        }
    }

    /**
     * Asks the server to credit today's reward once 20 answers are correct; the body is a
     * one-field JSON object whose key is the first native parameter and whose value is the
     * encrypted, encoded puzzle ID. Only a true "flag" in the reply stores the count and shows the
     * reward dialog; any other reply shows the server's message and leaves the stored count at 19,
     * so a later visit reaches 20 and offers the credit again.
     */
    public void submitResult(){
        if (GetServices.isNetworkAvailable(context)) {

            JSONObject jsonObject = new JSONObject();
            // stringFromJNI returns JSON that Gson maps onto ParamHolder; only its first parameter
            // is used as the request key.
            List<String> enclosedKeys = new Gson().fromJson(stringFromJNI(), ParamHolder.class).getParams();
            StringEntity params = null;
            try {
                jsonObject.put(enclosedKeys.get(0), EnclosedData.encode(dataEncoder.encrypt(PreferenceStore.getMathsPuzzleID(context))));
                params = new StringEntity(jsonObject.toString(), "UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClientProvider.getClient(context, true).post(context, GetServices.gameWiseCreditUrl, params, "application/json", new JsonHttpResponseHandler() {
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
                    if(response != null) {
                        try {
                            if(response.getBoolean("flag")) {
                                // Saving 20 makes onCreate show the completed dialog on later
                                // visits instead of fetching coins.
                                PreferenceStore.setTodayMathsCount(context, completedCount);
                                // lblCoins still holds the value fetchCoins set, so the dialog
                                // reports that amount.
                                showCompletedDialog(lblCoins.getText().toString().trim());
                                // onClick already flipped toggleTurn for this same answer, so the
                                // alternation advances a second time here.
                                if(toggleTurn){
                                    toggleTurn = false;
                                    GetServices.showInterstitialAd(context);
                                }
                                else {
                                    toggleTurn = true;
                                    GetServices.showSecondaryInterstitialAd(context);
                                }
                                // Clearing the question labels leaves no question on screen once
                                // the game ends.
                                lblFirstNumber.setText("");
                                lblSecondNumber.setText("");
                                lblOperator.setText("");
                                lblAns.setText("");
                            }
                            else {
                                GetServices.showToast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The loading dialog spans the request from start to finish, whether it succeeds
                // or fails.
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
    }

    @Override
    public void onBackPressed(){
        // Drops a pending nextQuestionTask so it cannot load a question or touch views after the
        // activity starts finishing.
        handler.removeCallbacks(nextQuestionTask);
        super.onBackPressed();
    }

    /**
     * Handles both roles of the shared listener: the submit button checks the chosen operator, and
     * any other view is one of the four options and becomes the highlighted choice.
     */
    @Override
    public void onClick(View v) {
        GetServices.animatePulse(v);
        if(v == btnSubmit){
            // Once 20 are done, submitting only shows a toast.
            if(completedCount != 20) {
                if (selectedOption == 0) {
                    GetServices.showToast(context, "Please select your answer");
                } else {
                    // Any selection other than 1, 2 or 3 maps to the fourth option.
                    TextView lblTmp;
                    if(selectedOption == 1)
                        lblTmp = lblAns1;
                    else if (selectedOption == 2)
                        lblTmp = lblAns2;
                    else if (selectedOption == 3)
                        lblTmp = lblAns3;
                    else
                        lblTmp = lblAns4;

                    // The options are operators; the right one is the operator of the question
                    if (lblTmp.getText().toString().equalsIgnoreCase(operator)) {
                        if(completedCount == 20) {
                            submitResult();
                        }
                        else {
                            // Counting and saving happen before any dialog so progress survives if
                            // the player leaves during it; e.g. going from 12 to 13 stores 13.
                            completedCount++;
                            lblComplete.setText("" + completedCount);
                            if(completedCount != 20) PreferenceStore.setTodayMathsCount(context, completedCount); // the twentieth is stored once credited
                            // Reaching 20 sends the credit request instead of the answer dialog;
                            // its success handler shows the result.
                            if(completedCount == 20){
                                submitResult();
                            }
                            else {
                                showAnswerDialog(true);
                            }
                            // Every correct answer shows one interstitial, alternating between the
                            // primary and secondary ad.
                            if (toggleTurn) {
                                toggleTurn = false;
                                GetServices.showInterstitialAd(context);
                            } else {
                                toggleTurn = true;
                                GetServices.showSecondaryInterstitialAd(context);
                            }
                        }
                    } else {
                        // A wrong pick leaves the count unchanged.
                        showAnswerDialog(false);
                    }
                }
            }
            else{
                GetServices.showToast(context, "Your maths question already completed!");
            }
        }
        else{
            // All options return to the unselected style first, so only the clicked one ends up
            // highlighted.
            lblAns1.setBackgroundResource(R.drawable.edit_text_bg_square);
            lblAns2.setBackgroundResource(R.drawable.edit_text_bg_square);
            lblAns3.setBackgroundResource(R.drawable.edit_text_bg_square);
            lblAns4.setBackgroundResource(R.drawable.edit_text_bg_square);

            lblAns1.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            lblAns2.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            lblAns3.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            lblAns4.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));

            // The clicked view gets the red background; the checks below set its index and white
            // text.
            v.setBackgroundResource(R.drawable.edit_text_bg_red);
            if(v == lblAns1) {
                selectedOption = 1;
                lblAns1.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            }
            if(v == lblAns2) {
                selectedOption = 2;
                lblAns2.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            }
            if(v == lblAns3) {
                selectedOption = 3;
                lblAns3.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            }
            if(v == lblAns4) {
                selectedOption = 4;
                lblAns4.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            }
        }
    }

    /**
     * Fetches the coin reward for this game with the same request body as submitResult and shows
     * it in lblCoins, or 0 when the server's flag is false. onFinish loads the first question
     * whether the request succeeded or failed, so play starts either way once a request has been
     * sent.
     */
    public void fetchCoins(){
        if (GetServices.checkInternetConnection(context)) {

            JSONObject jsonObject = new JSONObject();
            List<String> enclosedKeys = new Gson().fromJson(stringFromJNI(), ParamHolder.class).getParams();
            StringEntity params = null;
            try {
                jsonObject.put(enclosedKeys.get(0), EnclosedData.encode(dataEncoder.encrypt(PreferenceStore.getMathsPuzzleID(context))));
                params = new StringEntity(jsonObject.toString(), "UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClientProvider.getClient(context, true).post(context, GetServices.gameWiseCoinUrl, params, "application/json", new JsonHttpResponseHandler() {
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
                    if(response != null) {
                        try {
                            if(response.getBoolean("flag")) {
                                // Math.round on an int keeps the value, so the label shows the
                                // whole number from "data".
                                lblCoins.setText("" + Math.round(response.getInt("data")));
                            }
                            else {
                                lblCoins.setText("0");
                                GetServices.showToast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onStart() {
                    super.onStart();
                    GetServices.showLoadingDialog(context);
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                    // The first question of a visit comes from here; onCreate calls nothing else
                    // that loads one.
                    loadNextQuestion();
                    GetServices.dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Implemented in native-lib; returns the JSON that both requests parse into ParamHolder for
     * their body key.
     */
    public native String stringFromJNI();

}

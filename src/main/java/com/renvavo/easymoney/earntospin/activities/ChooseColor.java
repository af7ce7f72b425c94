/*
 * Runs a daily colour-matching quiz: the screen names a colour, the player taps one swatch in a
 * grid, and ten correct answers finish the day's task. onCreate restores today's count from
 * PreferenceStore, then either shows the completion dialog at once or asks the server for the coin
 * balance, and that request's onFinish loads the first question. Each pick goes through
 * onViewClicked, which opens an answer dialog that also builds the next question. The tenth
 * correct pick posts to the credit URL before the completion dialog appears. Both requests take
 * their body key from the JSON returned by the native stringFromJNI, and the value is
 * PreferenceStore.getColorID, encrypted and encoded.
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
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightGridView;
import com.google.gson.Gson;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.model.ParamHolder;
import com.renvavo.easymoney.earntospin.model.UiState;
import com.renvavo.easymoney.earntospin.services.ColorDatabaseHelper;
import com.renvavo.easymoney.earntospin.services.EnclosedData;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseColor extends AppCompatActivity {
    static {
        // Loads the native library behind stringFromJNI once, when the class is first loaded, so
        // it is ready before any request calls that method.
        System.loadLibrary("native-lib");
    }

    /**
     * Static, so it keeps its value across instances of this screen in the same process; onCreate
     * does not reset it, so the choice of interstitial carries over between visits.
     */
    public static boolean alternate = true;
    public static int targetCount = 10;
    /**
     * Correct answers today; static, reloaded from PreferenceStore in onCreate and read by the
     * request callbacks to decide when the task is done.
     */
    public static int completedCount = 0;
    public static boolean isLoading = false;
    public static boolean isReady = true;
    public static String lastTitle = "";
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
    @BindView(R.id.lblQuestion)
    TextView lblQuestion;
    @BindView(R.id.BindData)
    ExpandableHeightGridView BindData;
    @BindView(R.id.btnSelect)
    Button btnSelect;

    /**
     * Holds whichever answer or completion dialog was built last; each show method replaces it,
     * and the button listeners dismiss it through this field.
     */
    Dialog resultDialog;

    EnclosedData encoder;
    /**
     * Cells of the current grid in shuffled order; the adapter and the item-click listener index
     * into this same list, so their positions agree.
     */
    List<UiState> colorCells;
    /**
     * The tapped cell, or null until a tap; loadNextQuestion sets it back to null for each new
     * question.
     */
    UiState selectedColor;
    /**
     * The colour the current question names; its message is compared with the selected cell's
     * message.
     */
    UiState correctColor;
    ColorAdapter colorAdapter;
    public Handler callbackHandler;
    /**
     * Posts dismissWaitTask after the answer dialog's button is pressed.
     */
    public Handler delayedHandler;
    Context context;

    /**
     * IDs of colours already used as answers during this visit, kept as strings; onCreate starts
     * it empty.
     */
    public static ArrayList<String> usedIds;

    /**
     * Closes the "Please wait" progress dialog that the answer dialog's button opens.
     */
    public Runnable dismissWaitTask = new Runnable() {
        public void run() {
            GetServices.dismissProgressDialog();
        }
    };



    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Runs for counts from 0 up to and including 10; above that it shows the completion dialog
     * instead of building a grid.
     */
    public void loadNextQuestion() {

        if (completedCount <= 10) {

            selectedColor = null;

            ColorDatabaseHelper db = new ColorDatabaseHelper(context);
            correctColor = db.getRandomColor();
            // The answer's ID is added before the query below, so the exclusion string covers it
            // too; with usedIds holding "3" and "8", ArrayList.toString passes "[3, 8]".
            usedIds.add("" + correctColor.getProgress());

            lblQuestion.setText(correctColor.getTitle());

            colorCells = db.getColorsExcluding(usedIds.toString());
            // The answer is appended after the query, so it is always in the grid exactly as
            // picked.
            colorCells.add(correctColor);

            // Without the shuffle the answer would always sit in the last cell.
            Collections.shuffle(colorCells);

            // A new adapter is bound to the new list each question, so positions seen by the click
            // listener match colorCells.
            colorAdapter = new ColorAdapter(colorCells, this.context);
            BindData.setAdapter(colorAdapter);

        } else {

            showCompletionDialog("");

        }

    }

    /**
     * Posts the encrypted colour ID to the game coin URL and shows the returned balance in
     * lblCoins. With no connection nothing is sent and no question is loaded.
     */
    public void fetchCoinBalance() {
        if (GetServices.checkInternetConnection(context)) {
            StringEntity params = null;
            JSONObject parameters = new JSONObject();
            // The native string is JSON for ParamHolder; its first entry becomes the key of the
            // request body.
            List<String> paramHolder = new Gson().fromJson(stringFromJNI(), ParamHolder.class).getParams();

            try {
                // Any exception while building the body is only printed, and the post below is
                // still made.
                parameters.put(paramHolder.get(0), EnclosedData.encode(encoder.encrypt(PreferenceStore.getColorID(context))));
                params = new StringEntity(parameters.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpClientProvider.getClient(context, true).post(context, GetServices.gameWiseCoinUrl, params, "application/json", new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    GetServices.showLoadingDialog(context);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after success or failure alike, so a question appears even when the
                    // balance could not be read.
                    loadNextQuestion();
                    GetServices.dismissLoadingDialog();
                }

                @Override
                public void onSuccess(int i, Header[] headers, JSONObject response) {
                    if (response != null) {
                        try {
                            boolean flag = response.getBoolean("flag");
                            if (flag) {
                                // The balance is rounded to a whole number, e.g. 12.6 shows as 13.
                                lblCoins.setText("" + Math.round(response.getDouble("data")));
                            } else {
                                // A false flag shows a balance of 0 and toasts the server's
                                // message.
                                lblCoins.setText("0");
                                GetServices.showToast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }
            });
        }
    }

    /**
     * Posts the same encrypted colour ID to the credit URL once the tenth correct answer is
     * reached. A true flag saves the count and, at 10 or more, shows the completion dialog with
     * the coin text; a false flag forces the count to 10, saves it and shows the dialog without a
     * coin amount.
     */
    public void submitTaskResult() {
        if (GetServices.checkInternetConnection(context)) {
            StringEntity params = null;
            JSONObject parameters = new JSONObject();
            List<String> paramHolder = new Gson().fromJson(stringFromJNI(), ParamHolder.class).getParams();

            try {
                parameters.put(paramHolder.get(0), EnclosedData.encode(encoder.encrypt(PreferenceStore.getColorID(context))));
                params = new StringEntity(parameters.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpClientProvider.getClient(context, true).post(context, GetServices.gameWiseCreditUrl, params, "application/json", new JsonHttpResponseHandler() {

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
                                lblComplete.setText("" + completedCount);
                                PreferenceStore.setTodayGKCount(context, completedCount);
                                if (completedCount >= 10) {
                                    // The coin figure is taken from the label fetchCoinBalance
                                    // filled, not from this response.
                                    String balance = lblCoins.getText().toString().trim();
                                    showCompletionDialog(balance);
                                }
                            } else {
                                // Saving 10 makes the next onCreate go straight to the completion
                                // dialog.
                                completedCount = 10;
                                lblComplete.setText("" + completedCount);
                                PreferenceStore.setTodayGKCount(context, completedCount);
                                if (completedCount == 10) {
                                    showCompletionDialog("");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }
            });
        }
    }

    @OnClick(R.id.btnSelect)
    public void onViewClicked() {
        if (selectedColor == null) {
            GetServices.showToast(context, "Please select any color");
        } else {
            // Colours match by message, compared ignoring case, e.g. "#FF0000" equals "#ff0000".
            if (selectedColor.getMessage().equalsIgnoreCase(correctColor.getMessage())) {
                completedCount++;
                // The tenth is stored by submitTaskResult, once the server has answered.
                if (completedCount < 10) PreferenceStore.setTodayGKCount(context, completedCount);
                lblComplete.setText("" + completedCount);
                // At 10 no answer dialog or new question is shown here; submitTaskResult's
                // callback decides what appears next.
                if (completedCount >= 10) {
                    submitTaskResult();
                } else {
                    showAnswerDialog(correctColor.getTitle(), true);
                }
                // Each correct answer shows an interstitial, switching between the two calls; a
                // fresh process starts with the first, since alternate starts true.
                if (alternate) {
                    alternate = false;
                    GetServices.showInterstitialAd(context);
                } else {
                    alternate = true;
                    GetServices.showSecondaryInterstitialAd(context);
                }
            } else {
                // A wrong pick leaves the count unchanged, and the dialog still moves on to a new
                // question.
                showAnswerDialog(correctColor.getTitle(), false);
            }
        }
    }

    /**
     * Builds a full-screen, non-cancelable dialog saying whether the pick was right, then builds
     * the next question behind it.
     */
    public void showAnswerDialog(String answerText, boolean isthisCorrect) {

        resultDialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        resultDialog.setContentView(R.layout.app_dialog);
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        resultDialog.setTitle("");
        resultDialog.setCancelable(false);

        ImageView imgTask = (ImageView) resultDialog.findViewById(R.id.imgDialog);
        TextView lblAnswer = (TextView) resultDialog.findViewById(R.id.lblMessage);
        TextView lblStatus = (TextView) resultDialog.findViewById(R.id.lblTitle);

        Button btnOk = (Button) resultDialog.findViewById(R.id.btnOk);
        GetServices.applyFont(context, lblAnswer);
        GetServices.applyFont(context, lblStatus);

        imgTask.setImageResource(R.drawable.flip_coin);
        // The image background is green for a right answer and red for a wrong one.
        imgTask.setBackgroundColor(ContextCompat.getColor(context, isthisCorrect ? R.color.colorGreen : R.color.colorRed));

        if (isthisCorrect) {
            lblStatus.setText("Welldone!");
            lblAnswer.setText("Its's " + answerText + "\nyou win color game");
            btnOk.setText("Next");
        } else {
            lblStatus.setText("Oops!");
            // selectedColor is read here, before loadNextQuestion below sets it to null; calling
            // that method earlier would make this line throw NullPointerException.
            lblAnswer.setText("Its's " + answerText + "\n and you select " + selectedColor.getTitle() + "\nyou loss color game");
            btnOk.setText("Try Again");
        }

        // The next grid is built while the dialog is still up, so it is in place when the player
        // closes it.
        loadNextQuestion();

        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (resultDialog != null) {
                    resultDialog.dismiss();
                }
                GetServices.showProgressDialog(context, "Please wait....");
                // The progress dialog stays up for 3 seconds before dismissWaitTask dismisses it.
                delayedHandler.postDelayed(dismissWaitTask, 3000L);
            }

        });

        resultDialog.show();

    }

    /**
     * An empty gettedCoin gives the title "Success" and a message with no coin amount; any other
     * value gives "Congratulations!" with that amount in the message.
     */
    public void showCompletionDialog(String gettedCoin) {

        resultDialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        resultDialog.setContentView(R.layout.app_dialog);
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        resultDialog.setTitle("");
        resultDialog.setCancelable(false);

        LinearLayout divDialog = (LinearLayout) resultDialog.findViewById(R.id.divDialog);
        GetServices.applyFontRecursively(context, divDialog);

        ImageView imgTask = (ImageView) resultDialog.findViewById(R.id.imgDialog);
        TextView lblTaskTitle = (TextView) resultDialog.findViewById(R.id.lblTitle);
        TextView lblTaskMessage = (TextView) resultDialog.findViewById(R.id.lblMessage);
        Button btnTaskOk = (Button) resultDialog.findViewById(R.id.btnOk);
        GetServices.applyFont(context, lblTaskMessage);
        GetServices.applyFont(context, lblTaskTitle);

        imgTask.setImageResource(R.drawable.flip_coin);
        imgTask.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGreen));
        lblTaskTitle.setText(gettedCoin.equalsIgnoreCase("") ? "Success" : "Congratulations!");
        lblTaskMessage.setText(!gettedCoin.equalsIgnoreCase("") ? "Your today's \"Color Game\" task completed and\nyou got " + gettedCoin + " coin.\nPlease visit tomorrow to play and win more coin." : "Your today's \"Color Game\" task completed\nPlease visit tomorrow to play and win more coin.");

        btnTaskOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (resultDialog != null) {
                    resultDialog.dismiss();
                }
                // Closing this dialog also closes the screen through onBackPressed.
                onBackPressed();
            }

        });

        resultDialog.show();

    }

    @Override
    public void onBackPressed() {
        // Drops any dismissWaitTask posted on delayedHandler before the activity closes.
        delayedHandler.removeCallbacks(dismissWaitTask);
        finish();
        super.onBackPressed();
    }

    /**
     * Binds views, resets the static state this screen uses and restores today's count. The
     * statics are reset here because they outlive any one instance of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_color);
        ButterKnife.bind(this);

        this.context = this;
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GetServices.applyToolbarFont(toolBar, (Activity) this.context);
        encoder = new EnclosedData();

        callbackHandler = new Handler();
        delayedHandler = new Handler();
        isLoading = false;
        isReady = true;
        targetCount = 10;
        lastTitle = "";

        // A fresh exclusion list each visit, so answers may repeat across visits.
        usedIds = new ArrayList<String>();

        GetServices.loadBannerAd(context, AdLinear, PreferenceStore.getBannerTwo(context), btnBanner);

        GetServices.applyFontRecursively(context, divMain);

        // Expanded mode makes the grid lay out all of its rows instead of scrolling inside itself.
        BindData.setExpanded(true);

        // Single choice: every cell's flag is cleared, then only the tapped cell's is set, and the
        // adapter redraws so that only this cell shows its border.
        BindData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (int i = 0; i < colorCells.size(); i++) {
                    colorCells.get(i).setVisible(false);
                }

                selectedColor = colorCells.get(position);
                colorCells.get(position).setVisible(true);
                colorAdapter.notifyDataSetChanged();
            }
        });

        // At 10 or more the day's task is already done, so the completion dialog shows and no
        // balance request or question is made.
        completedCount = PreferenceStore.getTodayGKCount(context);
        lblComplete.setText("" + completedCount);

        if (completedCount >= 10) {
            showCompletionDialog("");
        } else {
            fetchCoinBalance();
        }
    }

    // JSON parsed into ParamHolder for the request parameter names
    public native String stringFromJNI();

    /**
     * Shows each UiState as a swatch; its message holds the colour string and isVisible controls
     * the selection border.
     */
    public class ColorAdapter extends BaseAdapter {



        Context context;
        List<UiState> colors;

        public ColorAdapter(List<UiState> colors, Context context) {
            this.context = context;
            this.colors = colors;
        }

        public int getCount() {
            return colors.size();
        }

        public Object getItem(int i) {
            return colors.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {


            // A cell is inflated only when no recycled view is passed in. Border and colour are
            // set on every call because a recycled view keeps the previous cell's state.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.color_cell, null);
            }

            RelativeLayout divBorder = (RelativeLayout) view.findViewById(R.id.divBorder);
            CardView imgColor = (CardView) view.findViewById(R.id.imgColor);

            divBorder.setVisibility(colors.get(position).isVisible() ? View.VISIBLE : View.GONE);

            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // each message must be a colour string it accepts, such as "#RRGGBB".
            imgColor.setCardBackgroundColor(Color.parseColor(colors.get(position).getMessage()));

            return view;
        }
    }

}

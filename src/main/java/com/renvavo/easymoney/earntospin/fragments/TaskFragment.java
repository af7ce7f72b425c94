/*
 * Shows the menu of earning tasks and routes each tap to a game screen, a gated screen, or the
 * Daily Check In step. Today's Offer is gated on spin counts and team verification on a stored
 * flag. A stored bonus flag decides whether Daily Check In shows a rewarded ad or a
 * come-back-tomorrow dialog. The static context and dialog fields let the static showDialog and
 * checkDailyCheckIn run without a fragment instance. checkDailyCheckIn posts to the bonus URL and
 * shows a loading dialog while the request is in flight. On a reply it clears the stored bonus
 * flag and shows the result through showDialog.
 */
package com.renvavo.easymoney.earntospin.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.activities.BrainGame;
import com.renvavo.easymoney.earntospin.activities.ChooseColor;
import com.renvavo.easymoney.earntospin.activities.FlipCoin;
import com.renvavo.easymoney.earntospin.activities.ReferEarn;
import com.renvavo.easymoney.earntospin.activities.SpinnerGame;
import com.renvavo.easymoney.earntospin.activities.TodayOffer;
import com.renvavo.easymoney.earntospin.activities.VerifyEarn;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFragment extends Fragment {
    /**
     * It is static so that showDialog and checkDailyCheckIn can use it. It holds the context from
     * the latest onViewCreated and is null before the first one and after onDestroy.
     */
    public static Context context;
    /**
     * Holds the most recently created dialog from either dialog method, and both OK buttons
     * dismiss through this field.
     */
    static Dialog dialog;

    @BindView(R.id.divMain)
    LinearLayout divMain;

    /**
     * Holds the binding made in onCreateView and is released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.task_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Replaces any value left by an earlier instance, so the static field follows whichever
        // fragment was set up last.
        context = getContext();
        GetServices.applyFontRecursively(context, divMain);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the field only when it still holds this fragment's context, so a newer instance's
        // value is kept. getContext still returns the host here because onDestroy runs before
        // detach.
        if (context == getContext())
            context = null;
    }

    /**
     * All eight tiles come through this method by way of debounced listeners, and each one pulses
     * before its case runs.
     */
    @OnClick({R.id.divMathsPuzzle, R.id.divColor, R.id.divFlipCoin, R.id.divToDaysOffer, R.id.divSpinner, R.id.divVerifyYourTeam, R.id.divReferEarn, R.id.divDailyCheck})
    public void onViewClicked(View view) {
        GetServices.animatePulse(view);
        switch (view.getId()) {
            case R.id.divMathsPuzzle:
                GetServices.openActivity(context, BrainGame.class);
                getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                break;
            case R.id.divColor:
                GetServices.openActivity(context, ChooseColor.class);
                getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                break;
            case R.id.divFlipCoin:
                GetServices.openActivity(context, FlipCoin.class);
                getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                break;
            case R.id.divToDaysOffer:
                // Unlocked only once every spin of the wheel has been used
                if (PreferenceStore.getSpinnerTotal(context) == 0 || PreferenceStore.getSpinnerTotal(context) != PreferenceStore.getSpinnerTotalComp(context)) {
                    showMessageDialog("\"Todat's Offer\"", "Please complete all \"Spin Wheel\" task\nto unlock this offers");
                } else {
                    GetServices.openActivity(context, TodayOffer.class);
                    getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                }
                break;
            case R.id.divSpinner:
                GetServices.openActivity(context, SpinnerGame.class);
                getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                break;
            case R.id.divVerifyYourTeam:
                // A stored true means the user already verified, so a message is shown and no
                // screen opens.
                if (PreferenceStore.getIsVerify(context)) {
                    showMessageDialog("Verify Your Team", "You are already verified your team");
                } else {
                    GetServices.openActivity(context, VerifyEarn.class);
                    getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                }
                break;
            case R.id.divReferEarn:
                GetServices.openActivity(context, ReferEarn.class);
                getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                break;
            case R.id.divDailyCheck:
                // A true flag means today's bonus has not been taken yet; checkDailyCheckIn sets
                // it to false on any reply.
                if (PreferenceStore.getTodayBonus(context))
                    GetServices.showRewardedAd(context);
                else
                    showDialog("Completed", "Please visit tomorrow \nto get more bonus by Daily Check In", R.drawable.daily_check, false);
                break;
        }
    }

    /**
     * This method is static so the network callbacks in checkDailyCheckIn can call it. It uses the
     * static context, so it shows nothing once the screen is finishing or destroyed.
     */
    public static void showDialog(String title, String message, int drawable, boolean isEarn) {
        // The cast requires the static context to be an Activity; a null context or a finishing
        // activity returns before any dialog is built.
        if (context == null || ((Activity) context).isFinishing())
            return;
        // Not cancelable, so Back does nothing and only the OK button closes it.
        dialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        dialog.setContentView(R.layout.app_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        dialog.setTitle("");
        dialog.setCancelable(false);
        LinearLayout divDialog = (LinearLayout) dialog.findViewById(R.id.divDialog);
        // Styling has to wait for setContentView, because divDialog does not exist before then.
        GetServices.applyFontRecursively(context, divDialog);
        ImageView imgDialog = (ImageView) dialog.findViewById(R.id.imgDialog);
        TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);
        TextView lblMessage = (TextView) dialog.findViewById(R.id.lblMessage);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        // The image comes from the caller; isEarn does not change anything in the dialog.
        imgDialog.setImageResource(drawable);
        lblTitle.setText(title);
        lblMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    public void showMessageDialog(String title, String message) {
        // Same layout and behaviour as showDialog but with a fixed image. As an instance method
        // reached from onViewClicked, it uses the context without the null and finishing checks.
        dialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        dialog.setContentView(R.layout.app_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        dialog.setTitle("");
        dialog.setCancelable(false);
        LinearLayout divDialog = (LinearLayout) dialog.findViewById(R.id.divDialog);
        GetServices.applyFontRecursively(context, divDialog);
        ImageView imgDialog = (ImageView) dialog.findViewById(R.id.imgDialog);
        TextView lblMessage = (TextView) dialog.findViewById(R.id.lblMessage);
        TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        imgDialog.setImageResource(R.drawable.todays_offer);
        lblTitle.setText(title);
        lblMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * This claims today's bonus and does nothing, with no message, when there is no connection.
     * The reply keeps the context of the claim, since the screen may be left before it arrives.
     */
    public static void checkDailyCheckIn() {
        // Read once into a final local, which the anonymous handler captures; later changes to the
        // static field do not reach the callbacks.
        final Context context = TaskFragment.context;
        if (GetServices.checkInternetConnection(context)) {
            final AsyncHttpClient asyncHttpClient = HttpClientProvider.getClient(context, true);
            // POSTs to the bonus URL with a null body and a JSON content type.
            asyncHttpClient.post(context, GetServices.addBonusUrl, null, "application/json", new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    // Paired with the dismiss in onFinish, which the handler calls after a success
                    // or a failure, so the loading dialog never outlives the request.
                    GetServices.showLoadingDialog(context);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    GetServices.dismissLoadingDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // A null body changes nothing; only the loading dialog is dismissed.
                    if (response != null) {
                        try {
                            // For a reply such as {"flag":true,"data":10}, the flag is cleared and
                            // the dialog reads "You got 10 coin". If "data" is missing or not an
                            // int, the flag is already false when the JSONException is thrown, so
                            // no dialog appears.
                            if (response.getBoolean("flag")) {
                                PreferenceStore.setTodayBonus(context, false);
                                showDialog("Congratulations", "You got " + response.getInt("data") + " coin\nby today's Daily Check In", R.drawable.daily_check, true);
                            } else {
                                PreferenceStore.setTodayBonus(context, false);
                                TaskFragment.showDialog("Completed", "Your today's \"Daily Check In\" task completed \nPlease visit tomorrow to play and win more coin.", R.drawable.daily_check, true);
                                GetServices.showToast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Neither failure overload touches the bonus flag, so the tile still offers the
                // check-in and the user can retry.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }
            });
        }
    }
}

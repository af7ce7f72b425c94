/*
 * Shows the signed-in user's stored photo, name and email, and turns taps on the settings rows
 * into screen launches, a Play Store link or a logout confirmation. ButterKnife binds the views in
 * onCreateView and releases them in onDestroyView. In between, onViewCreated caches the context
 * and builds the Google sign-in client, and the row handler and the logout listener both depend on
 * these. Confirming logout signs out of Google or Facebook according to a stored flag and leaves
 * the news topic. It then clears every stored preference except the FCM token, finishes the host
 * activity and opens the login screen.
 */
package com.renvavo.easymoney.earntospin.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.activities.EarningReport;
import com.renvavo.easymoney.earntospin.activities.HelpAndSupport;
import com.renvavo.easymoney.earntospin.activities.HowtouseActivity;
import com.renvavo.easymoney.earntospin.activities.LoginWith;
import com.renvavo.easymoney.earntospin.activities.MyTeam;
import com.renvavo.easymoney.earntospin.activities.NewsActivity;
import com.renvavo.easymoney.earntospin.activities.ReferEarn;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

public class SettingFragment extends Fragment {

    /**
     * Set in onViewCreated and null before it; the click handler and the logout listener all read
     * it from here.
     */
    Context context;

    @BindView(R.id.lblEmail)
    TextView lblEmail;
    @BindView(R.id.lblAmount)
    TextView lblAmount;
    @BindView(R.id.imgProfile)
    ImageView imgProfile;

    @BindView(R.id.divMain)
    LinearLayout divMain;

    /**
     * Holds the binding made in onCreateView, which onDestroyView releases.
     */
    Unbinder unbinder;

    /**
     * Built in onViewCreated; the logout listener calls it only when the stored login flag says
     * Google.
     */
    GoogleSignInClient googleSignInClient;

    /**
     * Replaced by a new builder on each showLogoutDialog call, so it only ever holds the latest
     * one.
     */
    AlertDialog.Builder logoutDialogBuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.setting_fragment, container, false);
        // Fills divMain, imgProfile, lblAmount and lblEmail and attaches the row click listeners
        // through SettingFragment_ViewBinding, so none of those fields can be used before this
        // runs.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // While the fragment is attached this is the host activity. The navigation, Glide and
        // dialog calls below all use this cached value.
        context = getContext();
        // Comes after binding because divMain is null until the binding sets it.
        GetServices.applyFontRecursively(context, divMain);
        // signOut in the logout listener works on this client, so it has to exist before any
        // logout can be confirmed.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(getContext(),
                gso);
        // Glide loads the stored photo URL asynchronously, caches it by the AUTOMATIC disk
        // strategy and crops it to a circle before putting it in imgProfile.
        Glide.with(context).load(PreferenceStore.getPhotoUrl(context)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).circleCrop()).into(imgProfile);
        // The label bound as lblAmount is given the stored name, not an amount.
        lblAmount.setText(PreferenceStore.getName(context));
        lblEmail.setText(PreferenceStore.getEmail(context));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and removes the row listeners; a second call would throw
        // IllegalStateException, because the binding clears its target on the first call.
        unbinder.unbind();
    }

    /**
     * One handler serves all eight rows, and each row reaches it through a
     * DebouncingOnClickListener, so a second tap that lands right after the first is ignored.
     */
    @OnClick({R.id.divMyNetwork, R.id.divMyNewsAlert, R.id.divHelp, R.id.divInviteFriends, R.id.divRateUs, R.id.divLogout, R.id.divProfile, R.id.divHowtouse})
    public void onViewClicked(View view) {
        // Every row pulses first, including the Rate Us and Logout rows, which open no screen.
        GetServices.animatePulse(view);
        switch (view.getId()) {
            case R.id.divMyNetwork:
                GetServices.openActivity(context, MyTeam.class);
                // overridePendingTransition only affects the transition just started, so it has to
                // follow openActivity; the same pairing repeats in every row that opens a screen.
                getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                break;
            case R.id.divMyNewsAlert:
                GetServices.openActivity(context, NewsActivity.class);
                getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                break;
            case R.id.divHelp:
                GetServices.openActivity(context, HelpAndSupport.class);
                getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                break;
            case R.id.divInviteFriends:
                GetServices.openActivity(context, ReferEarn.class);
                getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                break;
            case R.id.divRateUs:
                // No transition override here, unlike the rows that open one of the app's screens.
                GetServices.openPlayStore(context);
                break;
            case R.id.divLogout:
                // Nothing is signed out or cleared here; all of that waits for Yes in the dialog.
                showLogoutDialog();
                break;
            case R.id.divProfile:
                GetServices.openActivity(context, EarningReport.class);
                getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                break;

            case R.id.divHowtouse:
                GetServices.openActivity(context, HowtouseActivity.class);
                getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                break;
        }
    }

    public void showLogoutDialog() {
        // setCancelable(false) below means Back and outside taps do nothing, so only No or Yes
        // closes the dialog.
        logoutDialogBuilder = new AlertDialog.Builder(context, R.style.AppThemeDialog);
        logoutDialogBuilder.setCancelable(false);
        // A title view built in code: the app name, centred, with 40 pixels of padding above and
        // below, 20sp text, white on the primary colour.
        TextView textView = new TextView(context);
        textView.setText(getString(R.string.app_name));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 40, 0, 40);
        textView.setTextSize(20);
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        logoutDialogBuilder.setCustomTitle(textView);
        logoutDialogBuilder.setMessage("Are you sure you want to logout");
        // A null listener means No only dismisses the dialog.
        logoutDialogBuilder.setNegativeButton("No", null);
        logoutDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any stored value other than Google goes to the Facebook logout.
                if (PreferenceStore.getIsGoogle(context))
                    googleSignInClient.signOut();
                else
                    LoginManager.getInstance().logOut();
                // The topic name is the app name with spaces removed plus "News", so a name such
                // as "My App" gives "MyAppNews". FCM only unsubscribes a topic whose name matches
                // exactly.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.app_name).replace(" ", "") + "News");
                // The FCM token survives clearing the stored preferences
                String token = PreferenceStore.getTokenFCM(context);
                // The token must be read before this call and written back after it; reading it
                // later would return the cleared value.
                PreferenceStore.clearPreferences(context);
                PreferenceStore.setTokenFCM(context, token);
                // Finishing the host first keeps Back on the login screen from returning here. The
                // fade then overrides the transition for both the finish and the start.
                getActivity().finish();
                GetServices.openActivity(context, LoginWith.class);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        // Builds and shows a new dialog on every logout tap.
        logoutDialogBuilder.show();
    }
}

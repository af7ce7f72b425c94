/*
 * Referral screen that shows the user's referral code and shares a promotional message containing
 * it. onCreate binds the views, sets up the toolbar, fonts and banner, then calls prepareShareText
 * to fill the label and build shareText. onViewClicked serves all six clickable views. The code
 * label copies to the clipboard; the WhatsApp, Instagram and Twitter icons send shareText as plain
 * text to one package each, with a toast if that app is missing. Facebook first looks for its app
 * and otherwise opens the web sharer, and the share icon opens a system chooser.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.util.List;

public class ReferEarn extends AppCompatActivity {

    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;
    @BindView(R.id.btnBanner)
    Button btnBanner;
    @BindView(R.id.lblReferCode)
    TextView lblReferCode;
    @BindView(R.id.imgWhatsApp)
    ImageView imgWhatsApp;
    @BindView(R.id.imgFacebook)
    ImageView imgFacebook;
    @BindView(R.id.imgInstagram)
    ImageView imgInstagram;
    @BindView(R.id.imgTwitter)
    ImageView imgTwitter;
    @BindView(R.id.imgShare)
    ImageView imgShare;
    @BindView(R.id.divMain)
    LinearLayout divMain;

    /**
     * Stays null until prepareShareText runs in onCreate; every share action reads it.
     */
    String  shareText;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Assigned to this in onCreate before any helper that reads it.
     */
    Context context;
    /**
     * The code is read back from the label and trimmed, so the label must be filled first. The
     * store link is built from the package name; for example, package x.y gives ...details?id=x.y.
     */
    public void prepareShareText()
    {
        lblReferCode.setText(PreferenceStore.getReferralCode(context));
        shareText = "Hello Friends,"+getString(R.string.app_name)+" is Earning app with Rupee and Dollar Both and Also Earn with Paytm,Paypal,BlockChain Keep Share With Your Friend/Relative/AnyOne to Fast Earning. Thank You  \n Url : https://play.google.com/store/apps/details?id="+context.getPackageName()+"\n Referral Code : "+lblReferCode.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_earn);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set after binding but before applyToolbarFont, whose cast to Activity relies on it being
        // this activity.
        context=this;
        GetServices.applyToolbarFont(toolBar, (Activity) context);
        GetServices.applyFontRecursively(context,divMain);
        GetServices.loadBannerAd(context,AdLinear, PreferenceStore.getBannerTwo(context),btnBanner);
        // Must follow ButterKnife.bind, since it writes to lblReferCode.
        prepareShareText();
    }

    /**
     * Only the ids listed here get this click handler, so a new share target must be added both
     * here and to the switch.
     */
    @OnClick({R.id.lblReferCode, R.id.imgWhatsApp, R.id.imgFacebook,R.id.imgInstagram, R.id.imgTwitter, R.id.imgShare})
    public void onViewClicked(View view) {

        // Every tapped view gets the pulse animation before its action runs.
        GetServices.animatePulse(view);

        String message;
        switch (view.getId()) {
            case R.id.lblReferCode:

                GetServices.copyToClipboard(lblReferCode, context);

                break;
            case R.id.imgWhatsApp:
                try {
                    Intent whatsapp = new Intent(Intent.ACTION_SEND);
                    whatsapp.setType("text/plain");
                    // Pinning the package means startActivity throws ActivityNotFoundException
                    // when WhatsApp is absent, which produces the toast. The outer catch silently
                    // swallows any other exception.
                    whatsapp.setPackage("com.whatsapp");
                    whatsapp.putExtra(Intent.EXTRA_TEXT, shareText);
                    try {
                        startActivity(whatsapp);
                    } catch (ActivityNotFoundException ex) {
                        message =  "WhatsApp have not been installed.";
                        Toast.makeText(context, message, Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception ignored) {
                }
                break;
            case R.id.imgFacebook:
                try {
                    Intent fbIntent = new Intent(Intent.ACTION_SEND);
                    fbIntent.setType("text/plain");
                    fbIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                    // Prefer the Facebook app; fall back to the web sharer
                    boolean facebookAppFound = false;
                    // Lists every activity that accepts a plain-text send; the first one whose
                    // package starts with com.facebook.katana becomes the target.
                    List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(fbIntent, 0);
                    for (ResolveInfo info : matches) {
                        if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                            fbIntent.setPackage(info.activityInfo.packageName);
                            facebookAppFound = true;
                            break;
                        }
                    }
                    if (!facebookAppFound) {
                        // With no app found, shareText is appended as is to the sharer URL and
                        // opened with ACTION_VIEW. If nothing handles that, the outer catch hides
                        // the failure.
                        String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + shareText;
                        fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                    }
                    startActivity(fbIntent);
                }catch(Exception ignored){}
                break;
            case R.id.imgInstagram:
                try {
                    Intent instagram = new Intent(Intent.ACTION_SEND);
                    instagram.setType("text/plain");
                    // Same pattern as WhatsApp: pinned package, a toast on
                    // ActivityNotFoundException, and other errors swallowed.
                    instagram.setPackage("com.instagram.android");
                    instagram.putExtra(Intent.EXTRA_TEXT, shareText);
                    try {
                        startActivity(instagram);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "Instagram have not been installed.", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception ignored) {
                }
                break;
            case R.id.imgTwitter:
                try {
                    Intent twitter = new Intent(Intent.ACTION_SEND);
                    twitter.setType("text/plain");
                    twitter.setPackage("com.twitter.android");
                    twitter.putExtra(Intent.EXTRA_TEXT, shareText);
                    try {
                        startActivity(twitter);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "Twitter have not been installed.", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception ignored) {
                }
                break;
            case R.id.imgShare:
                // Not wrapped in a try, unlike the other share actions; the chooser lists every
                // app that accepts a plain-text send, with the app name as subject.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(share, "Share Via"));

                break;
            default:
                break;
        }
    }
}

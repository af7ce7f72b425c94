/*
 * Tests the refer-and-earn screen, which shows the stored referral code, copies it on tap and
 * shares it. The share icons each target one app's package, and a general share icon goes through
 * a chooser. `install` registers fake share targets with the package manager, and `tap` clicks a
 * view and returns whatever activity it started. One test installs every app and checks each share
 * intent; the other turns on activity checks with nothing installed and expects a toast per
 * missing app.
 */
package com.renvavo.easymoney.earntospin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReferEarnTest {
    /**
     * The application is read once per test instance; JUnit creates a new instance for each test,
     * so this matches the test's own environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ReferEarn screen;

    /** An app that takes text/plain shares. */
    private void install(String packageName) throws Exception {
        // Registers a component and a filter for ACTION_SEND with DEFAULT category and text/plain,
        // so an intent aimed at this package resolves to it.
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    private Intent tap(int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // Returns the next activity started from the application, or null when the tap started
        // none.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void codeIsShownCopiedAndSharedToEachApp() throws Exception {
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.twitter.android"};
        for (String p : apps) install(p);
        // The code comes from preferences, so it is stored before the screen is built and reads
        // it.
        PreferenceStore.setReferralCode(app, "K7RT9Q");
        screen = Robolectric.buildActivity(ReferEarn.class).setup().get();
        assertEquals("K7RT9Q", ((TextView) screen.findViewById(R.id.lblReferCode)).getText().toString());

        tap(R.id.lblReferCode);
        // Tapping the code puts it on the clipboard as the first clip item and confirms with a
        // toast.
        assertEquals("K7RT9Q", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", getTextOfLatestToast());
        // The icons and `apps` are parallel arrays, so icon i must send to package apps[i] with
        // the code at the end of the text.
        int[] icons = {R.id.imgWhatsApp, R.id.imgFacebook, R.id.imgInstagram, R.id.imgTwitter};
        for (int i = 0; i < icons.length; i++) {
            Intent sent = tap(icons[i]);
            assertEquals(apps[i], sent.getPackage());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("Referral Code : K7RT9Q"));
        }
        // The general share icon is not aimed at any package; it wraps the share in a chooser that
        // carries the subject and the same text.
        Intent chooser = tap(R.id.imgShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Earn To Spin", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("Referral Code : K7RT9Q"));
    }

    @Test
    public void absentAppsAreTold() throws Exception {
        // With activity checks on, starting an intent that no installed activity handles fails,
        // which is the "app absent" case the screen reports.
        shadowOf(app).checkActivities(true);
        screen = Robolectric.buildActivity(ReferEarn.class).setup().get();
        // `names` and `icons` are parallel: each tap must toast the matching app's name followed
        // by " have not been installed."
        String[] names = {"WhatsApp", "Instagram", "Twitter"};
        int[] icons = {R.id.imgWhatsApp, R.id.imgInstagram, R.id.imgTwitter};
        for (int i = 0; i < icons.length; i++) {
            tap(icons[i]);
            assertEquals(names[i] + " have not been installed.", getTextOfLatestToast());
        }
    }
}

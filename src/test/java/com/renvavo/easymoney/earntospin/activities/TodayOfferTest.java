/*
 * Tests today's offer screen, which is reached once all of a day's spins are done. open signs in,
 * marks 10 of 10 spins both on the backend and in PreferenceStore, and fetches the ad
 * configuration, waiting until its max_click of 5 arrives. It then opens TodayOffer through
 * MainActivity's row or with the given intent, and waits until the loading dialog has been
 * dismissed. open sets token, which offerDone reads, so open must run first. The click task is
 * driven through InterstitialAd's shownAdUnitId and clickShownAd, and the download task through a
 * package-added broadcast.
 */
package com.renvavo.easymoney.earntospin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.renvavo.easymoney.earntospin.MyApplication;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TodayOfferTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String token;

    /** All of today's spins done and the ad configuration stored; TodayOffer open, its status read. */
    private ActivityController<TodayOffer> open(String account, String type, Intent intent) throws Exception {
        token = TestBackend.signIn(app, account);
        // The same task type goes to the backend and to preferences, so both agree on the task
        // being tested.
        TestBackend.get().setSpins(token, 10, 10, type);
        PreferenceStore.setSpinnerTotal(app, 10);
        PreferenceStore.setSpinnerTotalComp(app, 10);
        PreferenceStore.setSpinnerType(app, type);
        MyApplication.fetchAdConfig();
        // A stored max_click of 5 shows the configuration fetch has finished.
        TestBackend.idleUntil(() -> PreferenceStore.getMaxClick(app) == 5);
        // A null intent routes through MainActivity's Today's Offer row, and the intent that row
        // starts is then used to build TodayOffer.
        if (intent == null) { // through the Task tab's row
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestBackend.idleUntil(() -> main.findViewById(R.id.divToDaysOffer) != null);
            main.findViewById(R.id.divToDaysOffer).performClick();
            intent = shadowOf(app).getNextStartedActivity();
            assertEquals(TodayOffer.class.getName(), intent.getComponent().getClassName());
        }
        ActivityController<TodayOffer> offer = Robolectric.buildActivity(TodayOffer.class, intent).setup();
        // The status check is over once the latest dialog exists and is no longer showing.
        TestBackend.idleUntil(() -> getLatestDialog() != null && !getLatestDialog().isShowing());
        return offer;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String shown(View button) {
        button.performClick();
        ShadowLooper.idleMainLooper();
        // Clicks the button, runs the looper, and returns the ad unit id of the interstitial that
        // was shown.
        return InterstitialAd.shownAdUnitId();
    }

    private boolean offerDone() {
        // offer_done is the backend's flag that today's offer task has been recorded.
        return TestBackend.get().describe(token).get("offer_done").getAsBoolean();
    }

    @Test
    public void clickingTheShownAdCompletesTheClickTask() throws Exception {
        // taskToggled is static and survives between tests in the same JVM, so it is set before
        // the screen opens.
        TodayOffer.taskToggled = true; // as in a new process
        ActivityController<TodayOffer> offer = open("i7-offer-click", "click", null);
        View button = offer.get().findViewById(R.id.btnClick);
        assertEquals("Click Here", text(button));
        // The latest dialog is the loading one, which has no title, so the Completed dialog has
        // not been shown and the task is still open.
        assertNull(getLatestDialog().findViewById(R.id.lblTitle)); // the task is open

        assertEquals(PreferenceStore.getInterstitialOne(app), shown(button));
        assertTrue(InterstitialAd.clickShownAd());
        // One click on the shown ad raises both the stored spinner click count and today's current
        // click count to 1.
        assertEquals(1, PreferenceStore.getSpinnerClickCount(app));
        assertEquals(1, PreferenceStore.getCurrentClick(app));
        TestBackend.idleUntil(this::offerDone);
        // Presses alternate the two ads until today's ad clicks reach max_click.
        assertEquals(PreferenceStore.getInterstitialTwo(app), shown(button));
        PreferenceStore.setCurrentClick(app, 5);
        // Once current clicks reach max_click 5, the next press shows ad two again instead of
        // switching back to ad one.
        assertEquals(PreferenceStore.getInterstitialTwo(app), shown(button));

        // Back from the advertiser's page: the server says the task is done.
        offer.pause().resume();
        TestBackend.idleUntil(() -> getLatestDialog().findViewById(R.id.lblTitle) != null);
        assertEquals("Completed", text(getLatestDialog().findViewById(R.id.lblTitle)));
        getLatestDialog().findViewById(R.id.btnOk).performClick();
        // OK on the Completed dialog closes the screen.
        assertTrue(offer.get().isFinishing());
    }

    @Test
    public void installingAnAppCompletesTheDownloadTask() throws Exception {
        // A non-null empty intent skips the MainActivity route and opens TodayOffer directly.
        TodayOffer offer = open("i7-offer-download", "download", new Intent()).get();
        assertEquals("Click Here to Install App", text(offer.findViewById(R.id.btnClick)));

        // Any installed package reported by this broadcast counts as the install.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.advertised")));
        TestBackend.idleUntil(this::offerDone);
        assertEquals(1, PreferenceStore.getSpinnerDownloadCount(app));
        // The download task pays 25 coins to the account's earning.
        assertEquals(25, TestBackend.get().describe(token).get("earning").getAsInt());
    }
}

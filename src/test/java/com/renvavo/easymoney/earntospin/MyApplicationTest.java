/*
 * Checks MyApplication's start-up and its ad-config fetch against the test back-end. The
 * day-rollover test seeds yesterday's date and non-zero counters, then calls onCreate. It expects
 * the counters reset, today's date and the messaging token stored, and a package-added receiver
 * registered; a second onCreate on the same day must leave the counters alone. The other two tests
 * send the ad-config request to a failing path or with an expired login token, then watch the main
 * looper for either the stored ids or a toast.
 */
package com.renvavo.easymoney.earntospin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.InstallAppReceiver;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * Sets the bonus flag to false and all eight counters to n, so counts() reads "false nnnnnnnn"
     * until something resets them.
     */
    private void setCounts(int n) {
        PreferenceStore.setTodayBonus(app, false);
        PreferenceStore.setTodayDiceCount(app, n); PreferenceStore.setTodayMathsCount(app, n); PreferenceStore.setTodayGKCount(app, n);
        PreferenceStore.setCurrentClick(app, n); PreferenceStore.setSpinnerClickCount(app, n);
        PreferenceStore.setSpinnerDownloadCount(app, n); PreferenceStore.setSpinnerTotal(app, n); PreferenceStore.setSpinnerTotalComp(app, n);
    }

    /**
     * The counters are joined with no separators. After a reset to zero with the bonus flag set,
     * this reads "true 00000000".
     */
    private String counts() {
        return PreferenceStore.getTodayBonus(app) + " " + PreferenceStore.getTodayDiceCount(app) + PreferenceStore.getTodayMathsCount(app)
                + PreferenceStore.getTodayGKCount(app) + PreferenceStore.getCurrentClick(app) + PreferenceStore.getSpinnerClickCount(app)
                + PreferenceStore.getSpinnerDownloadCount(app) + PreferenceStore.getSpinnerTotal(app) + PreferenceStore.getSpinnerTotalComp(app);
    }

    @Test
    public void startOfANewDayResetsTheCountsStoresTheTokenAndRegistersTheReceiver() {
        // Yesterday's state in a new process.
        PreferenceStore.setCurrentDate(app, "01/01/2000");
        setCounts(3);
        // Cleared before onCreate, so the stored token checked afterwards comes from this start.
        MyApplication.token = "";
        app.onCreate();
        // Lets posted work run for 200 ms of looper time before the checks.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals("true 00000000", counts());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), PreferenceStore.getCurrentDate(app));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), PreferenceStore.getTokenFCM(app));
        boolean registered = false;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // Only an InstallAppReceiver whose filter has ACTION_PACKAGE_ADDED counts; other
            // registered receivers are ignored.
            registered |= w.broadcastReceiver instanceof InstallAppReceiver && w.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED);
        }
        assertTrue(registered);

        // A second start on the same day changes nothing.
        setCounts(3);
        // The stored date now equals today, so this start must take the branch that does not
        // reset.
        app.onCreate();
        assertEquals("false 33333333", counts());
    }

    @Test
    public void adConfigRefreshStoresTheAdIdsAndRetriesAfterAFailure() throws Exception {
        TestBackend.signIn(app, "adConfigUser");
        String url = GetServices.userDataUrl;
        // The request URL is pointed at a path the server does not serve. It is restored in
        // finally so later tests use the real URL even if the fetch throws.
        GetServices.userDataUrl = TestBackend.get().getBaseUrl() + "noSuchPath";
        try {
            MyApplication.fetchAdConfig();
        } finally {
            GetServices.userDataUrl = url;
        }
        // The first answer is a 404; only the retry 500 ms later can store the ids.
        TestBackend.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Max click stays 0 until an answer has been stored, so a non-zero value marks
            // success.
            return PreferenceStore.getMaxClick(app) != 0;
        });
        TestBackend.assertAdConfigStored(app);
    }

    @Test
    public void aRefusedAdConfigShowsTheServersMessageAndStops() throws Exception {
        TestBackend.get();
        PreferenceStore.setLoginToken(app, "expiredToken");
        // Runs scheduleRetry directly with an expired token. The server refuses it and its message
        // should appear as a toast.
        MyApplication.scheduleRetry();
        TestBackend.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ShadowToast.getTextOfLatestToast() != null;
        });
        assertEquals("Your session has expired, please login again", ShadowToast.getTextOfLatestToast());
        // Runs two more seconds of looper time. A single toast afterwards shows the refusal was
        // not retried, and the empty banner id shows nothing was stored.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("", PreferenceStore.getBannerOne(app));
    }
}

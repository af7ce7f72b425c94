/*
 * Checks where the splash screen sends the user and what it shows on the way. Signed out, it opens
 * LoginWith after a delay. Signed in, it fetches the ad configuration and opens MainActivity. A
 * newer server version brings an update alert, with or without Cancel. Offline, it shows a
 * settings alert and keeps checking. A denied phone permission is asked again or leads to the
 * settings screen. @Before grants READ_PHONE_STATE for every test, and @After puts the shared
 * backend's version code and hard-update flag back. The helpers read the next started activity,
 * the latest showing AlertDialog and its title, and click a button and then run the looper.
 */
package com.renvavo.easymoney.earntospin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.services.GetServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    Application app;

    @Before
    public void grantPhoneState() {
        app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted before every test; the permission test then takes it away
        // with denyPermissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void resetServerVersion() {
        // The backend is shared across tests, so the version code and hard-update flag changed by
        // the update test are restored here.
        TestBackend.get().setVersionCode(5);
        TestBackend.get().setHardUpdate(false);
    }

    String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch;
        // null means nothing more was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    static AlertDialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog counts; other dialog types or a dismissed alert give null.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static String title(AlertDialog dialog) {
        // The title text is read from the alertTitle view inside the dialog.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    /** The button's listener runs from a message that the dialog posts to the main looper. */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loggedOutUserReachesLoginAfterTheSplashDelay() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Nothing has started at 1.9 seconds, but LoginWith has at 2.1, so the splash delay falls
        // between the two.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginWith.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself when it hands over to the next screen.
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void signedInUserGetsTheAdConfigurationAndReachesMain() throws Exception {
        TestBackend.signIn(app, "splash-main");

        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The signed-in path waits on network calls, so the test polls until the splash finishes
        // instead of advancing a fixed time.
        TestBackend.idleUntil(() -> splash.isFinishing());

        assertEquals(MainActivity.class.getName(), nextScreen());
        // Checks that the ad configuration the backend returned was stored.
        TestBackend.assertAdConfigStored(app);
    }

    @Test
    public void newerServerVersionAsksForAnUpdateForcedOrWithCancel() throws Exception {
        TestBackend.signIn(app, "splash-update");
        // Raising the server's version code to 6 is what brings up the update alert here; @After
        // puts it back to 5.
        TestBackend.get().setVersionCode(6);

        TestBackend.get().setHardUpdate(true);
        Robolectric.buildActivity(SplashScreen.class).setup();
        TestBackend.idleUntil(() -> shownAlert() != null);
        AlertDialog forced = shownAlert();
        assertEquals("Application Update Alert", title(forced));
        // With hard update on, the negative button is hidden, so Update is the only choice.
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(forced, DialogInterface.BUTTON_POSITIVE);
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        // Update opens the Play Store page for this app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), update.getDataString());
        // Nothing else follows Update, so a forced update never reaches MainActivity.
        assertNull(nextScreen());

        TestBackend.get().setHardUpdate(false);
        Robolectric.buildActivity(SplashScreen.class).setup();
        TestBackend.idleUntil(() -> shownAlert() != null);
        // With hard update off, Cancel lets the splash continue to MainActivity.
        click(shownAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void offlineShowsTheSettingsAlertAndPollsUntilTheNetworkReturns() throws Exception {
        TestBackend.signIn(app, "splash-offline");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The original NetworkInfo is kept so the same connection can be restored later.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The no-connection alert is already showing after setup, with no looper time needed.
        AlertDialog alert = shownAlert();
        assertEquals("No Internet Connection", title(alert));
        click(alert, DialogInterface.BUTTON_POSITIVE);
        // The alert's positive button opens the wireless settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // After 1.2 seconds still offline, nothing has started and the splash is still open, so it
        // has not given up.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Once the network is back, another 0.5 seconds lets the next check see it and carry on to
        // MainActivity.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        TestBackend.idleUntil(() -> splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void aSplashLeftWhileOfflineStopsPolling() throws Exception {
        TestBackend.signIn(app, "splash-left-offline");
        TestBackend.leaveAndReconnect(TestBackend.openOffline(SplashScreen.class));
        // The splash was opened offline, left, and the network then came back, yet no screen
        // followed, so the left splash stopped checking.
        assertNull(nextScreen());
    }

    @Test
    public void deniedPhonePermissionAsksAgainOrSendsTheUserToSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // The activity asks for the permission with request code 200.
        assertEquals(200, asked.requestCode);
        // Robolectric records the permission prompt as a started activity, and it is removed here
        // so later checks see only later launches.
        shadowOf(app).getNextStartedActivity(); // the system's permission prompt
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        // With the permission refused, the 2.1 seconds that route a normal start launch nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Denied, and Android will still ask: a toast and a new request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(phone[0], true);
        splash.onRequestPermissionsResult(GetServices.PERMISSION_REQUEST_CODE, phone, denied);
        assertEquals("Permission Required", ShadowToast.getTextOfLatestToast());
        // A different PermissionsRequest object shows the activity asked again.
        assertNotSame(asked, shadow.getLastRequestedPermission());

        // Denied for good: the app's own dialog, whose SETTINGS opens the app's system settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(phone[0], false);
        splash.onRequestPermissionsResult(GetServices.PERMISSION_REQUEST_CODE, phone, denied);
        // A short idle lets the toast and the dialog be posted and shown.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = shownAlert();
        assertEquals("Permission Required", title(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // After sending the user to the app's settings, the splash finishes.
        assertEquals(true, splash.isFinishing());
    }
}

/*
 * Tests the Setting tab of MainActivity: logout through its confirmation dialog, for a Google
 * session and a Facebook session, and the rows that open other screens. Before each test,
 * signedInAndSubscribed signs in, stores the app's FCM token and subscribes to the news topic.
 * That lets the logout test check that the topic is dropped while the token is kept. answerLogout
 * selects tab 1, taps Logout, checks the question text and presses the given button.
 */
package com.renvavo.easymoney.earntospin.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.activities.LoginWith;
import com.renvavo.easymoney.earntospin.activities.MainActivity;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * The topic that setup subscribes to and that a Google logout is expected to unsubscribe from.
     */
    private static final String TOPIC = "EarnToSpinNews";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInAndSubscribed() {
        TestBackend.signIn(app, "logoutUser");
        // Running 200 ms of main-looper work first lets the app finish its own token read before
        // this test stores the token.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the app's own first token read
        PreferenceStore.setTokenFCM(app, FirebaseInstanceId.getInstance().getToken());
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC);
    }

    private static void googleSignedIn() {
        // Sets the Google account and reads it back through getSignedInAccountFromIntent, so that
        // getLastSignedInAccount is expected to report it until a Google logout.
        GoogleSignIn.setStandInAccount(new GoogleSignInAccount("g1", "a@b.c", "A B", "A", "B", null));
        GoogleSignIn.getSignedInAccountFromIntent(new Intent());
    }

    /** Opens the Setting tab of MainActivity, taps Logout, answers the question with the button. */
    private void answerLogout(MainActivity main, int button) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Runs the queued main-thread work so the tab switch is in effect before the Logout row is
        // looked up and clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.divLogout).performClick();
        // The latest dialog is taken to be the logout question, and the cast expects a
        // support-library AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to logout", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The looper is run after the click so that the sign-out and the activity start are
        // visible to the assertions.
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void logoutSignsOutOfGoogleAndKeepsOnlyTheFcmToken() {
        googleSignedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        answerLogout(main, DialogInterface.BUTTON_POSITIVE);

        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        assertFalse(FirebaseMessaging.getSubscribedTopics().contains(TOPIC));
        assertFalse(PreferenceStore.getLogin(app));
        // Logout clears the login flag but keeps the stored FCM token equal to the current
        // instance token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), PreferenceStore.getTokenFCM(app));
        assertTrue(main.isFinishing());
        assertEquals(LoginWith.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noKeepsTheSessionAndYesLogsAFacebookUserOut() {
        // With isGoogle false the app is expected to take the Facebook path, so logout clears the
        // Facebook token and leaves the Google account signed in.
        PreferenceStore.setIsGoogle(app, false);
        AccessToken.setCurrentAccessToken(new AccessToken(new JSONObject()));
        googleSignedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Answering no must leave the login flag, the Facebook token and the activity as they
        // were.
        answerLogout(main, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(PreferenceStore.getLogin(app));
        assertNotNull(AccessToken.getCurrentAccessToken());
        assertFalse(main.isFinishing());

        // The same activity, still open, logs out when the second answer is yes.
        answerLogout(main, DialogInterface.BUTTON_POSITIVE);
        assertNull(AccessToken.getCurrentAccessToken());
        assertNotNull(GoogleSignIn.getLastSignedInAccount(app));
        assertFalse(PreferenceStore.getLogin(app));
    }

    /** The stored user is shown and each row opens its screen. */
    @Test
    public void settingTabShowsTheStoredUserAndEachRowOpensItsScreen() {
                PreferenceStore.setName(app, "Asha Rao");
        PreferenceStore.setEmail(app, "asha@example.com");
        // The photo URL points at a file the test back end serves.
        PreferenceStore.setPhotoUrl(app, TestBackend.get().getBaseUrl() + "files/news1.png");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        // Fragment index 1 in the fragment manager is the Setting page.
        View page = main.getSupportFragmentManager().getFragments().get(1).getView();
        // The user's name is read from the view whose id is lblAmount, which is where this layout
        // shows it.
        assertEquals("Asha Rao", ((TextView) page.findViewById(R.id.lblAmount)).getText().toString());
        assertEquals("asha@example.com", ((TextView) page.findViewById(R.id.lblEmail)).getText().toString());

        // Rows and expected screens are paired by index. Each getNextStartedActivity call consumes
        // that click's intent, so the next check sees only the next click.
        int[] rows = {R.id.divMyNetwork, R.id.divMyNewsAlert, R.id.divHelp, R.id.divInviteFriends, R.id.divProfile, R.id.divHowtouse};
        String[] screens = {"MyTeam", "NewsActivity", "HelpAndSupport", "ReferEarn", "EarningReport", "HowtouseActivity"};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            ShadowLooper.idleMainLooper();
            // Short class names are relative to the app package, hence the leading ".activities.".
            assertEquals(".activities." + screens[i], shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        page.findViewById(R.id.divRateUs).performClick();
        ShadowLooper.idleMainLooper();
        // Rate Us starts an intent whose data is a market URI carrying the app's package name, not
        // an activity class.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}

/*
 * Tests sign-in on the login screen through the Google and Facebook buttons, using preset provider
 * accounts and a local test backend. Each test clicks a button, answers the provider activity it
 * started with a result code, and then checks where the app navigates. It also checks what was
 * saved to `PreferenceStore`, what the server recorded, and whether the messaging topic was
 * subscribed. Shared provider state and the topic subscription are reset before and after every
 * test so tests cannot leak sign-ins into each other.
 */
package com.renvavo.easymoney.earntospin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginWithTest {
    /**
     * The messaging topic that a successful sign-in subscribes to; cancelled sign-ins must leave
     * it unsubscribed.
     */
    static final String TOPIC = "EarnToSpinNews";

    Application app;

    /**
     * Runs both before and after each test, so provider accounts, sessions and the topic
     * subscription start and end cleared whichever test ran last.
     */
    @Before
    @After
    public void resetStandIns() {
        app = RuntimeEnvironment.getApplication();
        GoogleSignIn.setStandInAccount(null);
        LoginManager.setStandInUser(null, null, null, null);
        LoginManager.getInstance().logOut();
        GoogleSignIn.getClient(app, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC);
    }

    /** Clicks the button, answers the provider screen it started, and returns the activity. */
    LoginWith signIn(int button, int resultCode) {
        LoginWith login = Robolectric.buildActivity(LoginWith.class).setup().get();
        login.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(login);
        // Answers the provider activity the click started, with an empty data intent; only the
        // result code decides between the sign-in and cancel paths.
        shadow.receiveResult(shadow.getNextStartedActivity(), resultCode, new Intent());
        // Lets the result handling posted to the main looper run before the caller inspects the
        // screen.
        ShadowLooper.idleMainLooper();
        return login;
    }

    @Test
    public void newGoogleUserIsRegisteredAndGoesOnToTheProfile() throws Exception {
        TestBackend.get();
        GoogleSignIn.setStandInAccount(new GoogleSignInAccount("g-new-1", "asha@example.com", "Asha Rao", "Asha", "Rao", Uri.parse("http://127.0.0.1/p.png")));

        final LoginWith login = signIn(R.id.btnGoogle, Activity.RESULT_OK);
        // Sign-in finishes the login screen only after the server round trip, so the test waits
        // for that instead of asserting right away.
        TestBackend.idleUntil(() -> login.isFinishing());

        // The server has no completed profile for a new account, so the next screen is the profile
        // form.
        assertEquals(UserProfile.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceStore.getLogin(app));
        assertTrue(PreferenceStore.getIsGoogle(app));
        JsonObject user = TestBackend.get().describe(PreferenceStore.getLoginToken(app));
        assertEquals("google", user.get("provider").getAsString());
        assertEquals("g-new-1", user.get("provider_id").getAsString());
        assertEquals("asha@example.com", user.get("email").getAsString());
        // The messaging token held locally must be the one sent to the server, and the server's
        // ids and referral code must be mirrored into preferences.
        assertEquals(PreferenceStore.getTokenFCM(app), user.get("fcm_token").getAsString());
        assertEquals(user.get("id").getAsString(), PreferenceStore.getID(app));
        assertEquals(user.get("unique_id").getAsString(), PreferenceStore.getUniqueID(app));
        assertEquals(user.get("referral_code").getAsString(), PreferenceStore.getReferralCode(app));
        assertEquals("Asha Rao", PreferenceStore.getName(app));
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains(TOPIC));
        // Ad settings load after the sign-in completes; a non-zero max click count marks them as
        // stored.
        TestBackend.idleUntil(() -> PreferenceStore.getMaxClick(app) != 0);
        TestBackend.assertAdConfigStored(app);
    }

    @Test
    public void facebookUserWithACompleteProfileGoesStraightToMain() throws Exception {
        // A session created and completed before the login makes this a returning user with a
        // finished profile.
        String earlier = TestBackend.get().newSession("facebook", "fb-done-1");
        TestBackend.get().completeProfile(earlier, "india", "9876543210");
        LoginManager.setStandInUser("fb-done-1", "ravi@example.com", "Ravi", "Kumar");

        final LoginWith login = signIn(R.id.btnFacebook, Activity.RESULT_OK);
        TestBackend.idleUntil(() -> login.isFinishing());

        // A complete profile sends the user straight to the main screen instead of the profile
        // form.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceStore.getIsGoogle(app));
        JsonObject user = TestBackend.get().describe(PreferenceStore.getLoginToken(app));
        // The server must reuse the earlier account, matched by provider and provider id, rather
        // than create a new one.
        assertEquals(TestBackend.get().describe(earlier).get("id").getAsString(), user.get("id").getAsString());
        assertEquals("ravi@example.com", user.get("email").getAsString());
        // The saved name joins the provider's first and last name with a space.
        assertEquals("Ravi Kumar", PreferenceStore.getName(app));
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains(TOPIC));
    }

    @Test
    public void cancelledSignInStaysOnTheLoginScreen() {
        // Both providers must handle RESULT_CANCELED the same way, so each button is run through
        // the same checks.
        for (int button : new int[]{R.id.btnGoogle, R.id.btnFacebook}) {
            LoginWith login = signIn(button, Activity.RESULT_CANCELED);

            assertEquals("Login cancelled", ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
            assertNull(shadowOf(app).getNextStartedActivity());
            assertFalse(PreferenceStore.getLogin(app));
            // A cancelled attempt must not subscribe to the topic, start any activity or mark the
            // user as logged in.
            assertTrue(FirebaseMessaging.getSubscribedTopics().isEmpty());
        }
    }
}

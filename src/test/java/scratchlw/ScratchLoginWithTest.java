package scratchlw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.activities.LoginWith;
import com.renvavo.easymoney.earntospin.activities.UserProfile;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScratchLoginWithTest {
    static void waitFor(Activity a) {
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void google() {
        TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        GoogleSignIn.setStandInAccount(new GoogleSignInAccount("g1", "a@b.c", "Ann Bee", "Ann", "Bee", Uri.parse("http://x/p.png")));
        LoginWith a = Robolectric.buildActivity(LoginWith.class).setup().get();
        a.findViewById(com.renvavo.easymoney.earntospin.R.id.btnGoogle).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginWith.RC_SIGN_IN, r.requestCode);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        waitFor(a);
        assertTrue(a.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceStore.getLogin(app));
        assertFalse(PreferenceStore.getLoginToken(app).isEmpty());
        assertTrue(PreferenceStore.getIsGoogle(app));
        assertEquals("a@b.c", PreferenceStore.getEmail(app));
        assertFalse(PreferenceStore.getUniqueID(app).isEmpty());
        assertTrue(FirebaseMessaging.getSubscribedTopics().toString(), FirebaseMessaging.getSubscribedTopics().contains("EarnToSpinNews"));
        assertNotNull(GoogleSignIn.getLastSignedInAccount(app));
    }

    @Test
    public void googleCancelled() {
        GoogleSignIn.setStandInAccount(null);
        LoginWith a = Robolectric.buildActivity(LoginWith.class).setup().get();
        a.findViewById(com.renvavo.easymoney.earntospin.R.id.btnGoogle).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        assertFalse(PreferenceStore.getLogin(a));
    }

    @Test
    public void facebook() {
        TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        LoginManager.setStandInUser("f1", "f@b.c", "Fay", "Book");
        LoginWith a = Robolectric.buildActivity(LoginWith.class).setup().get();
        a.findViewById(com.renvavo.easymoney.earntospin.R.id.btnFacebook).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(64206, r.requestCode);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        waitFor(a);
        assertTrue(a.isFinishing());
        assertTrue(PreferenceStore.getLogin(app));
        assertFalse(PreferenceStore.getIsGoogle(app));
        assertEquals("Fay Book", PreferenceStore.getName(app));
        assertEquals("f@b.c", PreferenceStore.getEmail(app));
        assertNotNull(AccessToken.getCurrentAccessToken());
        LoginManager.getInstance().logOut();
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void interstitial() {
        final List<String> calls = new ArrayList<>();
        final InterstitialAd ad = new InterstitialAd(RuntimeEnvironment.getApplication());
        ad.setAdListener(new AdListener() {
            @Override public void onAdLoaded() { calls.add("loaded"); }
            @Override public void onAdOpened() { calls.add("opened"); }
            @Override public void onAdClosed() { calls.add("closed"); ad.loadAd(new AdRequest.Builder().build()); }
            @Override public void onAdClicked() { calls.add("clicked"); }
            @Override public void onAdLeftApplication() { calls.add("left"); }
        });
        ad.loadAd(new AdRequest.Builder().build());
        assertFalse(ad.isLoaded());
        ShadowLooper.idleMainLooper();
        assertTrue(ad.isLoaded());
        ad.show();
        assertFalse(ad.isLoaded());
        ShadowLooper.idleMainLooper();
        assertTrue(InterstitialAd.clickShownAd());
        assertEquals("[loaded, opened, closed, loaded, clicked, left]", calls.toString());
        assertTrue(ad.isLoaded());
    }
}

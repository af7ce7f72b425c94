/*
 * Shared helpers that tie the tests to the single back-end server and to the Robolectric main
 * looper. get starts the server lazily. signIn creates a session and writes the same login
 * preferences the app checks. idleUntil pumps the main looper while HTTP replies arrive from other
 * threads. openOffline and leaveAndReconnect must be used as a pair, linked through the saved
 * network info. assertAdConfigStored lists the values the server's /userData answer leaves in the
 * preferences.
 */
package com.renvavo.easymoney.earntospin;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import backend.BackendServer;

import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The back-end stand-in, started once in this JVM on the port that GetServices.baseUrl names. */
public final class TestBackend {
    /**
     * One server for the whole JVM; it is created on the first get and never stopped here.
     */
    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * Synchronized so two callers cannot both see null and try to start two servers on one port.
     * The port is read from the backend.port system property; if that is missing, parseInt throws
     * NumberFormatException.
     */
    public static synchronized BackendServer get() {
        if (server == null) {
            server = BackendServer.start(Integer.parseInt(System.getProperty("backend.port")));
        }
        return server;
    }

    /** A signed-in session for a new Google account, stored as LoginWith stores it; returns the token. */
    public static String signIn(Context context, String accountId) {
        String token = get().newSession("google", accountId);
        PreferenceStore.setLogin(context, true);
        PreferenceStore.setLoginToken(context, token);
        PreferenceStore.setIsGoogle(context, true);
        return token;
    }

    /** Runs the main looper (where the HTTP callbacks arrive) until the condition holds, for 10 s at most. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time, not looper time, because replies come from real
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            // Each round runs the main-looper work that is due, then sleeps 20 ms so network
            // threads get time to post.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last idle after the condition holds, so work posted together with the change that
        // met it also runs.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Saved by openOffline and restored by leaveAndReconnect. If leaveAndReconnect ran without
     * openOffline first, it would restore null and leave the app offline.
     */
    private static NetworkInfo online;

    /** Takes the network away and opens the screen. */
    public static <T extends Activity> ActivityController<T> openOffline(Class<T> screen) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        online = network.getActiveNetworkInfo();
        // Removed before setup, so the screen sees no network from onCreate on.
        shadowOf(network).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(screen).setup();
    }

    /** Leaves the screen, gives the network back and runs the main looper for two seconds of its time while replies may still arrive. */
    public static void leaveAndReconnect(ActivityController<?> screen) throws InterruptedException {
        // The screen is destroyed before the network returns, so any reply that arrives later
        // belongs to a screen that is gone.
        screen.pause().stop().destroy();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
        // Twenty rounds of 100 ms give two seconds of looper time, with 25 ms real sleeps so
        // replies from other threads can land.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    /** The ad unit ids, max click and app id of the stand-in's /userData answer, as the app stores them. */
    public static void assertAdConfigStored(Context context) {
        // The expected ids share this prefix; each must equal the server's /userData answer
        // exactly, and max click is compared as the number 5.
        String pub = "ca-app-pub-3940256099942544";
        assertEquals(pub + "/6300978111", PreferenceStore.getBannerOne(context));
        assertEquals(pub + "/9214589741", PreferenceStore.getBannerTwo(context));
        assertEquals(pub + "/1033173712", PreferenceStore.getInterstitialOne(context));
        assertEquals(pub + "/8691691433", PreferenceStore.getInterstitialTwo(context));
        assertEquals(pub + "/5224354917", PreferenceStore.getVideoOne(context));
        assertEquals(5, PreferenceStore.getMaxClick(context));
        assertEquals(pub + "~3347511713", PreferenceStore.getAddID(context));
    }
}

package com.renvavo.easymoney.earntospin;

import android.content.Context;

import backend.BackendServer;

import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** The back-end stand-in, started once in this JVM on the port that GetServices.baseUrl names. */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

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
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}

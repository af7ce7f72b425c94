/*
 * Drives the redeem history list on MainActivity's third fragment. Requests are posted straight to
 * the back end, and the device starts offline, so the screen shows a toast and loads nothing. When
 * the network returns, each row is checked for its status background and texts, and then a pull
 * reloads the list. The static helpers redeem, pull and text are also used by RedeemFragmentTest
 * on its own grid.
 */
package com.renvavo.easymoney.earntospin.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.activities.MainActivity;
import com.renvavo.easymoney.earntospin.services.GetServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RedeemHistoryFragmentTest {
    Application app = RuntimeEnvironment.getApplication();

    /** A redeem request as SelectedRedeem posts it. */
    static void redeem(String token, int planId, String field, String contact) throws Exception {
        // Posts to the URL the app itself uses, with the session token in a header, so the request
        // counts against the signed-in user.
        HttpURLConnection c = (HttpURLConnection) new URL(GetServices.redeemRequestUrl).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        // plan_id and the contact are both sent through BackendServer.encrypt. The field is
        // "mobile" or "email", naming where the contact goes.
        c.getOutputStream().write(("{\"plan_id\":\"" + BackendServer.encrypt("" + planId) + "\",\""
                + field + "\":\"" + BackendServer.encrypt(contact) + "\"}").getBytes("UTF-8"));
        // Any refusal, such as too few coins or a bad contact, fails the test here rather than
        // later as a missing row.
        assertEquals(200, c.getResponseCode());
    }

    /** Once the last load is over, drags down over the layout past its refresh distance. */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout ignores new drags while it is refreshing, so the pull waits until the
        // previous load has ended.
        TestBackend.idleUntil(() -> !swipe.isRefreshing());
        long t = SystemClock.uptimeMillis();
        // Touch goes down at y 10, moves through 30 and 150 to 250, and lifts at 250, which is a
        // 240 pixel drag at x 100 with events 20 ms apart.
        float[] ys = {10, 30, 150, 250, 250};
        for (int i = 0; i < ys.length; i++) {
            // The first event is ACTION_DOWN, the last is ACTION_UP, and the three in between are
            // ACTION_MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 100, ys[i], 0));
        }
        // Releasing past the distance switches the layout to refreshing at once; the listener call
        // still waits for the animation end reported below.
        assertTrue(swipe.isRefreshing());
        // The layout calls its listener when the spinner's animation ends, which only a drawn
        // frame reports; Robolectric draws none, so report it as the frame would.
        View spinner = swipe.getChildAt(1);
        // Child 1 of the layout is taken as the spinner view, and onAnimationEnd is looked up by
        // name on its runtime class and made accessible before the call.
        Method animationEnd = spinner.getClass().getMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(spinner);
    }

    /**
     * Reads the text of the TextView with this id inside a row; the cast fails if the id names
     * another kind of view.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pollsWhileOfflineThenListsRequestsWithTheirStatusLooksAndReloadsOnPull() throws Exception {
        String token = TestBackend.signIn(app, "history");
        TestBackend.get().setBalance(token, 10000);
        // Three requests are made, oldest first: plans 1 and 2 by mobile, then plan 5 by email.
        // The 10000 balance covers all three.
        redeem(token, 1, "mobile", "9876543210");
        redeem(token, 2, "mobile", "9876543210");
        redeem(token, 5, "email", "user@mail.com");
        // Indices count from the first request made, so the plan 1 request becomes completed, plan
        // 2 is rejected, and plan 5 stays pending.
        TestBackend.get().setRedeemStatus(token, 0, "completed");
        TestBackend.get().setRedeemStatus(token, 1, "reject");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The current NetworkInfo is kept so it can be restored; with none active, the app is
        // expected to show a toast and not load the list.
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // Three seconds of main-looper time lets any queued retries run while still offline, and
        // the list must still have no adapter afterwards.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Fragment index 2 in MainActivity's fragment manager is the redeem history page.
        ListView list = main.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.BindData);
        assertNull(list.getAdapter());
        shadowOf(cm).setActiveNetworkInfo(network);
        // Half a second after the network is restored, a pending check is expected to find it and
        // start the load.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        TestBackend.idleUntil(() -> list.getAdapter() != null);

        // Newest first: pending PayPal, rejected and completed Paytm requests.
        assertEquals(3, list.getAdapter().getCount());
        // Newest first means row 0 is the plan 5 request, row 1 is plan 2 and row 2 is plan 1. The
        // backgrounds are paired with the rows by index.
        int[] looks = {R.drawable.pending_bg, R.drawable.reject_bg, R.drawable.success_bg};
        // The completed status includes a date, so DATE is replaced by whatever the row's lblDate
        // shows. This keeps the expected text independent of today's date.
        String[] rows = {"Pending PayPal on : user@mail.com Dollar : 1", "Reject Paytm on : 9876543210 Rupee : 50",
                "Completed \non DATE Paytm on : 9876543210 Rupee : 10"};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // getCreatedFromResId gives the drawable resource that the cell background was loaded
            // from.
            assertEquals(looks[i], shadowOf(row.findViewById(R.id.divCell).getBackground()).getCreatedFromResId());
            assertEquals(rows[i].replace("DATE", text(row, R.id.lblDate)),
                    text(row, R.id.lblStatus) + " " + text(row, R.id.lblMobileNumber) + " " + text(row, R.id.lblAmount));
        }

        // A pull reloads the list with the new status.
        TestBackend.get().setRedeemStatus(token, 2, "completed");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        pull(swipe);
        // Row 0 (the plan 5 request) reads "Completed" only after the reload, because its status
        // was changed after the first load.
        TestBackend.idleUntil(() -> !swipe.isRefreshing()
                && text(list.getAdapter().getView(0, null, list), R.id.lblStatus).startsWith("Completed"));
    }
}

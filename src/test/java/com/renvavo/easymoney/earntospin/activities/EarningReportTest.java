/*
 * Checks that EarningReport keeps its labels unchanged while it polls offline, fills them from the
 * server once the network returns, and stops polling after being left offline. The first test
 * gives the user team links and a balance of 300, then compares every label with the expected
 * split.
 */
package com.renvavo.easymoney.earntospin.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import backend.BackendServer;

import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EarningReportTest {

    @Test
    public void offlineReportPollsThenShowsTheServersFigures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = TestBackend.get();
        String token = TestBackend.signIn(app, "report-user");
        // Two team links, one in each direction, that involve this user, so the report has team
        // figures to show.
        server.joinTeam(token, server.newSession("google", "report-leader"));
        server.joinTeam(server.newSession("google", "report-member"), token);
        server.setBalance(token, 300);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);

        EarningReport report = Robolectric.buildActivity(EarningReport.class).setup().get();
        TextView balance = report.findViewById(R.id.lblFinalBalance);
        String before = balance.getText().toString();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // Polling during 1.2 s of looper time while offline must not change the balance label.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertEquals(before, balance.getText().toString());

        shadowOf(network).setActiveNetworkInfo(online);
        // The looper is advanced with the network back, so the next poll can reach the server.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        TestBackend.idleUntil(() -> !before.equals(balance.getText().toString()));
        int[] labels = {R.id.lblFinalBalance, R.id.lblSelfEarning, R.id.lblDownEarning, R.id.lblDailyBonus, R.id.lblRedeem};
        // Expected as the labels show them, with a leading space: a balance of 300 splits into 225
        // own earning, 25 from the team and 50 bonus, with 0 redeemed.
        String[] figures = {" 300", " 225", " 25", " 50", " 0"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(figures[i], ((TextView) report.findViewById(labels[i])).getText().toString());
        }
    }

    @Test
    public void aReportLeftWhileOfflineStopsPolling() throws Exception {
        TestBackend.signIn(RuntimeEnvironment.getApplication(), "report-offline");
        ActivityController<EarningReport> controller = TestBackend.openOffline(EarningReport.class);
        TextView balance = controller.get().findViewById(R.id.lblFinalBalance);
        String before = balance.getText().toString();
        // leaveAndReconnect destroys the screen, restores the network and runs two seconds of
        // looper time. An unchanged label shows that no poll after destruction updated it.
        TestBackend.leaveAndReconnect(controller);
        assertEquals(before, balance.getText().toString());
    }
}

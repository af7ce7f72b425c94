/*
 * Tests the team screens against a referral tree built on the test backend. `MyTeam` lists the
 * signed-in user's direct members, and tapping a member with members of their own opens
 * `NetworkUser`. `NetworkUser` drills down in place, keeps the visited ids in the static
 * `userPath`, and steps back up one level per back press until it finishes. The other tests check
 * that leaving an offline screen stops its loading, that a level the server refuses keeps the list
 * empty, and that a missing static path closes the screen.
 */
package com.renvavo.easymoney.earntospin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyTeamTest {

    @Test
    public void teamDrillsDownAndBackStepsUpThePath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = TestBackend.get();
        // The tree is built so that a leads b and e, b leads c, and c leads d; e has no members,
        // which makes it the dead end tapped below.
        String a = TestBackend.signIn(app, "team-a");
        String b = server.newSession("google", "team-b"), c = server.newSession("google", "team-c");
        String d = server.newSession("google", "team-d"), e = server.newSession("google", "team-e");
        server.joinTeam(b, a);
        server.joinTeam(e, a);
        server.joinTeam(c, b);
        server.joinTeam(d, c);

        MyTeam team = Robolectric.buildActivity(MyTeam.class).setup().get();
        ListView list = team.findViewById(R.id.BindData);
        TestBackend.idleUntil(() -> list.getAdapter() != null);
        // Only a's direct members (b and e) are listed, with b first.
        assertEquals(2, list.getCount());
        assertEquals(id(b), member(list, 0));
        // Tapping e, who has no members, must not start any screen.
        list.performItemClick(null, 1, 1);
        assertNull(shadowOf(team).getNextStartedActivity());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(team).getNextStartedActivity();
        assertEquals(NetworkUser.class.getName(), next.getComponent().getClassName());

        // `NetworkUser` is started with the intent `MyTeam` built, so it opens at b's level and
        // lists c.
        NetworkUser network = Robolectric.buildActivity(NetworkUser.class, next).setup().get();
        ListView level = network.findViewById(R.id.BindData);
        TestBackend.idleUntil(() -> level.getAdapter() != null);
        assertEquals(id(c), member(level, 0));
        // Tapping c reloads the same list with c's members, and `userPath` grows to [b, c].
        level.performItemClick(null, 0, 0);
        TestBackend.idleUntil(() -> member(level, 0).equals(id(d)));
        assertEquals(Arrays.asList(id(b), id(c)), NetworkUser.userPath);
        // Each back press pops one level: first back to b's members, then the screen finishes.
        network.onBackPressed();
        TestBackend.idleUntil(() -> member(level, 0).equals(id(c)));
        network.onBackPressed();
        assertTrue(network.isFinishing());
    }

    @Test
    public void aTeamLeftWhileOfflineStopsPolling() throws Exception {
        TestBackend.signIn(RuntimeEnvironment.getApplication(), "team-offline");
        // The screen is opened with the network down, so its list load cannot complete.
        ActivityController<MyTeam> controller = TestBackend.openOffline(MyTeam.class);
        ListView list = controller.get().findViewById(R.id.BindData);
        TestBackend.leaveAndReconnect(controller);
        // After the screen is left and the network returns, the list must stay without an adapter,
        // proving polling stopped with the screen.
        assertNull(list.getAdapter());
    }

    @Test
    public void aRefusedLevelKeepsTheListAndALostPathClosesTheScreen() throws Exception {
        TestBackend.signIn(RuntimeEnvironment.getApplication(), "team-lone");
        // The outsider is not in the signed-in user's team, so the server is expected to refuse
        // the level request.
        String outsider = id(TestBackend.get().newSession("google", "team-outsider"));
        // The static path and selected user are set directly, as `MyTeam` would before opening
        // `NetworkUser`.
        NetworkUser.userPath = new ArrayList<String>(Arrays.asList(outsider));
        NetworkUser.selectedUser = new Gson().fromJson("{\"unique_id\":\"" + outsider + "\"}", UserInfo.class);
        NetworkUser network = Robolectric.buildActivity(NetworkUser.class).setup().get();
        // The refusal shows a toast and leaves the list without an adapter.
        TestBackend.idleUntil(() -> "Oops!!! Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) network.findViewById(R.id.BindData)).getAdapter());

        // The process was restarted: the path that MyTeam set is gone.
        NetworkUser.userPath = null;
        NetworkUser.selectedUser = null;
        // With no path or selected user, `NetworkUser` has nothing to load and must finish itself
        // during setup.
        assertTrue(Robolectric.buildActivity(NetworkUser.class).setup().get().isFinishing());
    }

    /**
     * Turns a session token into the user's unique_id, read from the server's record.
     */
    private static String id(String token) {
        return TestBackend.get().describe(token).get("unique_id").getAsString();
    }

    /**
     * Reads the unique id from the adapter's item, not from the row view, so it works whether or
     * not the row is laid out.
     */
    private static String member(ListView list, int position) {
        return ((UserInfo) list.getAdapter().getItem(position)).getUniqueId();
    }
}

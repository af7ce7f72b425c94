/*
 * Checks the redeem plans grid against the test back end. A RedeemFragment is added to a
 * MainActivity, its grid fills from the server, and a pull to refresh reloads it after the
 * profile's country is set. A tap on a row then starts SelectedRedeem with that row's plan. Each
 * step waits for the previous load to finish (first the adapter, then the refresh) before it reads
 * any rows, so the order matters.
 */
package com.renvavo.easymoney.earntospin.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;

import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.activities.MainActivity;
import com.renvavo.easymoney.earntospin.activities.SelectedRedeem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RedeemFragmentTest {

    @Test
    public void plansGridInAnAppActivityRefreshesOnPullAndATapOpensSelectedRedeem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestBackend.signIn(app, "plans-grid");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RedeemFragment fragment = new RedeemFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Before the profile names a country the server offers every plan.
        GridView grid = fragment.getView().findViewById(R.id.BindData);
        // The adapter is set only once the plans reply has been handled, so the test waits for it
        // instead of reading the grid at once.
        TestBackend.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(6, grid.getAdapter().getCount());
        // Position 4 is the fifth plan in server order, and its coin label is expected to read
        // "1500 Coin".
        assertEquals("1500 Coin", RedeemHistoryFragmentTest.text(grid.getAdapter().getView(4, null, grid), R.id.lblTotalCoin));

        // Pulling reloads: an Indian user now gets the four Indian plans.
        TestBackend.get().completeProfile(token, "India", "9876543210");
        // The grid's direct parent is taken to be the SwipeRefreshLayout; the cast fails if the
        // layout nests it differently.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) grid.getParent();
        RedeemHistoryFragmentTest.pull(swipe);
        // Both conditions are needed so that the count comes from the reload and not from the grid
        // that was already shown.
        TestBackend.idleUntil(() -> !swipe.isRefreshing() && grid.getAdapter().getCount() == 4);

        // Position 3 is the fourth Indian plan, whose plan id is expected to be 4. SelectedRedeem
        // exposes that plan through its static redeemInfo.
        shadowOf(grid).performItemClick(3);
        assertEquals(SelectedRedeem.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Integer.valueOf(4), SelectedRedeem.redeemInfo.getPlanId());
    }
}

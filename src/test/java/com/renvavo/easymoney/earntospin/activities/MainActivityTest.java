/*
 * Exercises the main screen: a horizontal strip of redeem plans, an interstitial ad shown on a
 * plan tap, and a tab bar bound to a view pager. The test preloads an interstitial with a stored
 * ad unit and click limit, then waits for the strip to lay out four plans. It drags the strip,
 * taps the last plan where it has moved to and steps the main looper until the selected-plan
 * screen starts. Then it checks the tab labels, the fragment order and tab-to-pager syncing. The
 * `touch` helper builds synthetic touch sequences for the strip.
 */
package com.renvavo.easymoney.earntospin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.controller.HorizontalListView;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void planStripScrollsAndATappedPlanOpensSelectedRedeemWithAnInterstitial() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A completed profile with country "India" is what makes the strip show Indian plans,
        // priced in rupees.
        TestBackend.get().completeProfile(TestBackend.signIn(app, "main-strip"), "India", "9876543210");
        // An ad unit and a non-zero click limit are stored before loading, so the interstitial is
        // loaded and ready when the plan is tapped.
        PreferenceStore.setInterstitialOne(app, "ca-app-pub-1/2");
        PreferenceStore.setMaxClick(app, 5);
        InterstitialAd ad = new InterstitialAd(app);
        GetServices.loadInterstitialAd(app, ad);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HorizontalListView strip = main.findViewById(R.id.BindData);
        // A right edge above zero shows the fourth cell has been measured and placed, not just
        // added.
        TestBackend.idleUntil(() -> strip.getChildCount() == 4 && strip.getChildAt(3).getRight() > 0);
        assertTrue(ad.isLoaded());
        // Indian plans: paytm, paytm, freecharge, mobikwik, in rupees.
        View third = strip.getChildAt(2);
        assertEquals(R.drawable.ic_freecharge, shadowOf(((ImageView) third.findViewById(R.id.imgType)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_rs, shadowOf(((ImageView) third.findViewById(R.id.imgCoinType)).getDrawable()).getCreatedFromResId());

        // A drag of 200 px moves the cells with the finger.
        int left = strip.getChildAt(0).getLeft();
        // Goes down at 250, moves to 210 and then 50, and lifts at 50: a net drag of 200 px.
        touch(strip, 250, 210, 50);
        assertEquals(left - 200, strip.getChildAt(0).getLeft());

        // A tap on the last cell where it now is, confirmed after the double-tap timeout.
        touch(strip, strip.getChildAt(3).getLeft() + 10);
        // A single tap is confirmed only after the double-tap timeout, so main-looper tasks run
        // one at a time until an activity starts, bounded at 100 to avoid looping forever.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // A shown interstitial is no longer loaded, which proves the ad was shown on the way to
        // the plan screen.
        assertFalse("interstitial shown", ad.isLoaded());
        assertEquals(SelectedRedeem.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The fourth cell carries plan id 4, handed over through the static
        // `SelectedRedeem.redeemInfo`.
        assertEquals(Integer.valueOf(4), SelectedRedeem.redeemInfo.getPlanId());

        // Task, Setting and Redeem History tabs; a tapped tab turns the pager to its page.
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals("Redeem History", ((TextView) tabs.getTabAt(2).getCustomView()).getText().toString());
        // Each fragment's toString includes a braced part that varies between runs; the regex
        // strips it so only the class names are compared.
        assertEquals("[TaskFragment, SettingFragment, RedeemHistoryFragment]",
                main.getSupportFragmentManager().getFragments().subList(0, 3).toString().replaceAll("\\{[^}]*\\}", ""));
        tabs.getTabAt(2).select();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** Down at the first x, a move to each further x, up at the last a second later (no fling). */
    static void touch(View view, int... xs) {
        long t = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        for (int i = 0; i <= xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + (i == xs.length ? 1000 : 10 * i), action, xs[Math.min(i, xs.length - 1)], y, 0));
        }
    }
}

/*
 * Plays FlipCoin: the player bets on a side and flips until that side comes up. flipUntilHeads
 * bets heads, checks that the coin is mid-animation after 250 ms, and reads the outcome label
 * after three more seconds, dismissing the Oops dialog after each tails. The tests cover the tenth
 * win being credited by the server, and a tenth win offline that is shown but not stored. They
 * also cover a flip left with back, which must not open a dialog later.
 */
package com.renvavo.easymoney.earntospin.activities;

import static com.renvavo.easymoney.earntospin.activities.SpinnerGameTest.dialogTitle;
import static com.renvavo.easymoney.earntospin.activities.SpinnerGameTest.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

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
public class FlipCoinTest {

    /** Bets on heads and flips until the coin shows it. */
    static void flipUntilHeads(FlipCoin game) {
        game.Heads.performClick();
        // The side is read back from the screen; flip until heads.
        for (int flips = 1; ; flips++) {
            game.btnRollDice.performClick();
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            // Mid-way through the animation, the coin's Y rotation must differ from 0 by more than
            // 1 degree.
            assertNotEquals(0f, game.imgCoin.getRotationY(), 1f);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            if (game.lblAns.getText().toString().equals("Heads")) {
                break;
            }
            assertEquals("Tails", game.lblAns.getText().toString());
            assertEquals("Oops!", dialogTitle());
            // Caps the loop at 40 flips. With an even chance per flip, 39 tails in a row has a
            // probability of about 1.8e-12.
            assertTrue(flips < 40);
            dialogView(R.id.btnOk).performClick();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
    }

    @Test
    public void aMatchingFlipCountsAndTheTenthIsRewarded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = TestBackend.signIn(context, "flip-player");
        PreferenceStore.setTodayDiceCount(context, 9);
        FlipCoin game = Robolectric.buildActivity(FlipCoin.class).setup().get();
        TestBackend.idleUntil(() -> game.lblCoins.getText().toString().equals("10"));
        assertEquals("9", game.lblComplete.getText().toString());

        // Flipping with no side chosen only shows a toast.
        game.btnRollDice.performClick();
        assertEquals("Please select any one coin side!!!", ShadowToast.getTextOfLatestToast());

        flipUntilHeads(game);

        TestBackend.idleUntil(() -> dialogTitle().equals("Congratulations!"));
        assertTrue(dialogView(R.id.lblMessage).getText().toString().contains("you got 10 coin."));
        assertEquals(10, PreferenceStore.getTodayDiceCount(context));
        JsonObject state = TestBackend.get().describe(token);
        // games_done must hold exactly the stored flip-coin id, and the server must credit 10
        // coins.
        assertEquals("[\"" + PreferenceStore.getFlipCoinID(context) + "\"]", state.get("games_done").toString());
        assertEquals(10, state.get("earning").getAsInt());
    }

    @Test
    public void aTenthWinOfflineIsNotStoredAsDone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.signIn(context, "flip-offline");
        PreferenceStore.setTodayDiceCount(context, 9);
        FlipCoin game = Robolectric.buildActivity(FlipCoin.class).setup().get();
        TestBackend.idleUntil(() -> game.lblCoins.getText().toString().equals("10"));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        flipUntilHeads(game);
        // The label shows 10, but the stored count stays 9 because the credit could not be sent
        // offline.
        assertEquals("10", game.lblComplete.getText().toString());
        assertEquals(9, PreferenceStore.getTodayDiceCount(context));
    }

    @Test
    public void aFlipLeftByBackEndsWithoutADialog() throws Exception {
        TestBackend.signIn(RuntimeEnvironment.getApplication(), "flip-leaver");
        // The back press and the destroy both happen while the flip is still running.
        ActivityController<FlipCoin> closed = Robolectric.buildActivity(FlipCoin.class).setup();
        TestBackend.idleUntil(() -> closed.get().lblCoins.getText().toString().equals("10"));
        closed.get().Heads.performClick();
        closed.get().btnRollDice.performClick();
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        // Five seconds outlasts the flip's delayed result; an empty title means no dialog was
        // opened for the destroyed screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("", dialogTitle());
    }
}

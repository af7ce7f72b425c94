/*
 * Plays BrainGame through its widgets: each round shows two numbers and an answer, and the player
 * picks the operator that produces it. pick computes each option's result and clicks the first
 * option that matches or, for a wrong pick, the first that does not. The first test starts at 18
 * done. A right answer gives 19 and Hurry!, a wrong one gives Oops! with the count unchanged, and
 * a second right answer reaches 20 with the server crediting 20 coins and recording the puzzle id.
 * The second test checks the offline toast at start and that an answer given offline leaves the
 * stored count at 19.
 */
package com.renvavo.easymoney.earntospin.activities;

import static com.renvavo.easymoney.earntospin.activities.SpinnerGameTest.dialogTitle;
import static com.renvavo.easymoney.earntospin.activities.SpinnerGameTest.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BrainGameTest {

    /** Picks an operator that gives (or not) the shown answer; submits. */
    static void pick(BrainGame game, boolean right) {
        double a = Double.parseDouble(game.lblFirstNumber.getText().toString());
        double b = Double.parseDouble(game.lblSecondNumber.getText().toString());
        double shown = Double.parseDouble(game.lblAns.getText().toString());
        for (TextView option : new TextView[]{game.lblAns1, game.lblAns2, game.lblAns3, game.lblAns4}) {
            String op = option.getText().toString();
            // Any option other than +, - or x is treated as division. For example, 6 and 3 with 2
            // shown matches only /.
            double value = op.equals("+") ? a + b : op.equals("-") ? a - b : op.equals("x") ? a * b : a / b;
            // The 0.006 tolerance lets a shown answer rounded to two decimals still match: 0.33
            // for 1/3 differs by about 0.0033. If no option fits, nothing is picked and submit is
            // still pressed.
            if ((Math.abs(value - shown) < 0.006) == right) {
                option.performClick();
                break;
            }
        }
        game.btnSubmit.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aWrongPickShowsOopsAndTheTwentiethRightOneIsCredited() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = TestBackend.signIn(context, "brain-player");
        // 18 of 20 done, so two right answers finish the day.
        PreferenceStore.setTodayMathsCount(context, 18);
        BrainGame game = Robolectric.buildActivity(BrainGame.class).setup().get();
        // Waits until the coins label shows the reward of 20, which marks loading as finished.
        TestBackend.idleUntil(() -> game.lblCoins.getText().toString().equals("20"));
        assertEquals("18", game.lblComplete.getText().toString());
        assertEquals("+-x/", "" + game.lblAns1.getText() + game.lblAns2.getText() + game.lblAns3.getText() + game.lblAns4.getText());

        pick(game, true);
        assertEquals("Hurry!", dialogTitle());
        assertEquals(19, PreferenceStore.getTodayMathsCount(context));
        dialogView(R.id.btnOk).performClick();
        // Three seconds of looper time, so delayed work after the dialog closes has run before the
        // next pick.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        pick(game, false);
        assertEquals("Oops!", dialogTitle());
        // A wrong answer leaves the completed count unchanged.
        assertEquals("19", game.lblComplete.getText().toString());
        dialogView(R.id.btnOk).performClick();

        pick(game, true);
        TestBackend.idleUntil(() -> dialogTitle().equals("Congratulations!"));
        assertTrue(dialogView(R.id.lblMessage).getText().toString().contains("you got 20 coin."));
        assertEquals(20, PreferenceStore.getTodayMathsCount(context));
        JsonObject state = TestBackend.get().describe(token);
        // games_done must hold exactly the stored puzzle id, as a one-element JSON array.
        assertEquals("[\"" + PreferenceStore.getMathsPuzzleID(context) + "\"]", state.get("games_done").toString());
        assertEquals(20, state.get("earning").getAsInt());

        // A finished day opens the completed dialog at once.
        Robolectric.buildActivity(BrainGame.class).setup();
        assertEquals("Completed", dialogTitle());
    }

    @Test
    public void offlineTheGameSaysSoAndAnOfflineTwentiethIsNotStoredAsDone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.signIn(context, "brain-offline");
        PreferenceStore.setTodayMathsCount(context, 19);
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no network, the game only shows the connection toast at start.
        shadowOf(network).setActiveNetworkInfo(null);
        Robolectric.buildActivity(BrainGame.class).setup();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());

        shadowOf(network).setActiveNetworkInfo(online);
        BrainGame game = Robolectric.buildActivity(BrainGame.class).setup().get();
        TestBackend.idleUntil(() -> game.lblCoins.getText().toString().equals("20"));
        // The network is removed only after loading, so the game starts normally and only the
        // final credit meets the offline state.
        shadowOf(network).setActiveNetworkInfo(null);
        pick(game, true);
        // Not credited, so the twentieth answer is still to be given when the game opens again.
        assertEquals(19, PreferenceStore.getTodayMathsCount(context));
    }
}

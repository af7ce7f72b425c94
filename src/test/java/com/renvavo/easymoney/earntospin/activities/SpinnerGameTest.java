/*
 * Exercises the spin wheel game against the test backend. Each test sets the day's total and
 * completed spins, opens SpinnerGame, and waits until the server's total is shown. It then spins
 * and checks the result dialog, the toasts and the backend state. The helpers read views from the
 * latest showing dialog, and spin advances the main looper five seconds so the wheel's turn can
 * finish before anything is checked. The cases are a credit for the segment under the pointer, a
 * spin left by Back, a server refusal once the day is used up, and a spin that ends offline.
 */
package com.renvavo.easymoney.earntospin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.spinner.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SpinnerGameTest {

    static TextView dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or it has been dismissed, so polling callers need no
        // null check; the cast assumes the id names a TextView.
        return dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(id);
    }

    static String dialogTitle() {
        TextView title = dialogView(R.id.lblTitle);
        // An empty string instead of null lets idleUntil compare titles with equals while no
        // dialog is up.
        return title == null ? "" : title.getText().toString();
    }

    /** Opens the game and waits until it shows the server's spin counts. */
    static ActivityController<SpinnerGame> open() throws Exception {
        ActivityController<SpinnerGame> game = Robolectric.buildActivity(SpinnerGame.class).setup();
        // The tests give every account a total of 10, so "10" in lblTotal shows the server's
        // counts have been applied.
        TestBackend.idleUntil(() -> game.get().lblTotal.getText().toString().equals("10"));
        return game;
    }

    static void spin(SpinnerGame game) {
        game.btnSpinNow.performClick();
        // Five seconds of looper time lets the wheel's rotation run to its end before results are
        // read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    @Test
    public void spinsCreditTheSegmentUnderThePointerUntilTheDayIsDone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = TestBackend.signIn(context, "spinner-player");
        TestBackend.get().setSpins(token, 10, 8, "click");
        SpinnerGame game = open().get();
        assertEquals("8", game.lblComplete.getText().toString());

        spin(game);
        // With 8 of 10 done, this is spin 9, and "Hurry!" is the title shown while spins remain.
        TestBackend.idleUntil(() -> dialogTitle().equals("Hurry!"));
        // The item under the pointer (top) is the one credited.
        Field angle = WheelView.class.getDeclaredField("angle");
        angle.setAccessible(true);
        int count = game.wheelItems.size();
        // The wheel's private angle, in degrees, is read by reflection, and 360 minus it over the
        // segment width gives the top index. With 8 items and angle 270, (360 - 270) / 45 = 2, so
        // item 2 is credited; with angle 0, 360 / 45 = 8 and % 8 wraps it to item 0.
        int top = Math.round((360f - (Float) angle.get(game.myWheel)) / (360f / count)) % count;
        String coins = game.wheelItems.get(top).text;
        // The message embeds the credited segment's text.
        assertEquals("You got " + coins + " coin and \n Credited to your balance", dialogView(R.id.lblMessage).getText().toString());
        JsonObject state = TestBackend.get().describe(token);
        // Earning equals exactly this segment's coins, so the spin was credited once, and the
        // server's completed count moved from 8 to 9.
        assertEquals(Integer.parseInt(coins), state.get("earning").getAsInt());
        assertEquals(9, state.get("spinnerComplete").getAsInt());

        dialogView(R.id.btnOk).performClick();
        // After OK is tapped, the looper is advanced so the work that follows the dialog finishes
        // before the next spin.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        spin(game);
        // The tenth spin finishes the day, so the result dialog is titled Completed instead of
        // Hurry!.
        TestBackend.idleUntil(() -> dialogTitle().equals("Completed"));
        assertEquals(10, TestBackend.get().describe(token).get("spinnerComplete").getAsInt());
    }

    @Test
    public void aSpinLeftByBackPaysNothingWhenTheGameIsOpenedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = TestBackend.signIn(context, "spinner-leaver");
        TestBackend.get().setSpins(token, 10, 8, "click");
        ActivityController<SpinnerGame> closed = open();
        closed.get().btnSpinNow.performClick();
        // Back is pressed while the wheel is still turning, and the activity is then torn down
        // before the spin's looper time has run.
        closed.get().onBackPressed();
        closed.pause().stop().destroy();

        open();
        // A fresh screen plus five seconds of looper time would let any callback left over from
        // the abandoned spin run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Thread.sleep(1000); // time for a credit request, were one sent, to reach the server
        JsonObject state = TestBackend.get().describe(token);
        // The counts are still at 8 and earning is 0, so nothing was recorded for the spin that
        // was left.
        assertEquals(8, state.get("spinnerComplete").getAsInt());
        assertEquals(0, state.get("earning").getAsInt());
    }

    @Test
    public void theServerRefusesASpinPastTheTotalAndADoneDayShowsCompleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = TestBackend.signIn(context, "spinner-late");
        TestBackend.get().setSpins(token, 10, 9, "click");
        SpinnerGame game = open().get();
        assertEquals("9", game.lblComplete.getText().toString());

        // The backend moves to 10 of 10 after the screen has loaded 9, so the app still offers a
        // spin and only the server can refuse it.
        TestBackend.get().setSpins(token, 10, 10, "click"); // used up elsewhere
        spin(game);
        TestBackend.idleUntil(() -> "Your today's \"Spin Wheel\" task is completed".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the screen's count and the backend earning are unchanged.
        assertEquals("9", game.lblComplete.getText().toString());
        assertEquals(0, TestBackend.get().describe(token).get("earning").getAsInt());

        Robolectric.buildActivity(SpinnerGame.class).setup();
        // A new screen opened on a finished day shows the Completed dialog without any spin.
        TestBackend.idleUntil(() -> dialogTitle().equals("Completed"));
    }

    @Test
    public void aSpinEndingOfflineLeavesTheSpinButtonUsable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.signIn(context, "spinner-offline");
        SpinnerGame game = open().get();
        // Removing the active network after loading makes the app see no connection when the spin
        // ends.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        spin(game);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // The button stays clickable, so another spin can be tried once the network is back.
        assertTrue(game.btnSpinNow.isClickable());
    }
}

/*
 * Checks the Task tab of MainActivity against the test back end and the rewarded video from
 * MobileAds. openTasks signs in, fetches the ad configuration, waits until max_click 5 is stored,
 * and then waits for the daily check-in row. tap and dialogAfter click a row and wait for a newer
 * dialog that has a title view. The tests cover rows that only show a message, a daily bonus paid
 * once even when local data claims it is still open, and a bonus reply that arrives after the
 * activity is destroyed.
 */
package com.renvavo.easymoney.earntospin.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.renvavo.easymoney.earntospin.MyApplication;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.activities.MainActivity;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Signed in, ad configuration stored; MainActivity on its "Task" tab. */
    private String openTasks(String account) throws Exception {
        String token = TestBackend.signIn(app, account);
        MyApplication.fetchAdConfig();
        // The back end's configuration carries max_click 5, so seeing it stored proves the reply
        // was handled before MainActivity starts.
        TestBackend.idleUntil(() -> PreferenceStore.getMaxClick(app) == 5);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The Task rows exist only once their page has been created, so the test waits for
        // divDailyCheck to appear.
        TestBackend.idleUntil(() -> main.findViewById(R.id.divDailyCheck) != null);
        return token;
    }

    private Dialog tap(int row) throws Exception {
        // The dialog that was latest before the click is kept, so a dialog left over from an
        // earlier tap is never taken for the new one.
        Dialog before = getLatestDialog();
        main.findViewById(row).performClick();
        return dialogAfter(before);
    }

    private static Dialog dialogAfter(Dialog before) throws Exception {
        // Besides being newer, the dialog must contain lblTitle, so only a dialog with the message
        // layout is returned.
        TestBackend.idleUntil(() -> getLatestDialog() != before && getLatestDialog().findViewById(R.id.lblTitle) != null);
        return getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private boolean videoLoaded() {
        return MobileAds.getRewardedVideoAdInstance(app).isLoaded();
    }

    @Test
    public void lockedAndVerifiedRowsOnlyShowTheirMessage() throws Exception {
        openTasks("i7-task-rows");
        // Ten spins with three done leaves the Spin Wheel task unfinished, which locks the
        // today's-offer row. isVerify true makes the team row report that verification is done.
        PreferenceStore.setSpinnerTotal(app, 10);
        PreferenceStore.setSpinnerTotalComp(app, 3);
        PreferenceStore.setIsVerify(app, true);
        assertEquals("Please complete all \"Spin Wheel\" task\nto unlock this offers", text(tap(R.id.divToDaysOffer), R.id.lblMessage));
        assertEquals("You are already verified your team", text(tap(R.id.divVerifyYourTeam), R.id.lblMessage));
        // Neither row starts an activity, so no started intent is queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void dailyCheckInRewardCreditsTheBonusOnce() throws Exception {
        String token = openTasks("i7-task-bonus");
        // A rewarded video must be loaded before the tap, because the tap plays it.
        assertTrue(videoLoaded());
        Dialog before = getLatestDialog();
        main.findViewById(R.id.divDailyCheck).performClick();
        assertFalse(videoLoaded()); // it is playing
        // The dialog appears only after the bonus reply, so waiting for it also waits for the
        // server's answer.
        Dialog dialog = dialogAfter(before);
        assertEquals("Congratulations", text(dialog, R.id.lblTitle));
        assertEquals("You got 10 coin\nby today's Daily Check In", text(dialog, R.id.lblMessage));
        // The server counts exactly one claim: a bonus total of 10 coins.
        assertEquals(10, TestBackend.get().describe(token).get("bonus").getAsInt());
        dialog.findViewById(R.id.btnOk).performClick();

        // Claimed: the row only shows "Completed", without a video.
        assertEquals("Completed", text(tap(R.id.divDailyCheck), R.id.lblTitle));
        assertTrue(videoLoaded()); // the next one, not shown

        // The app's data lost: the bonus looks open again, the server refuses it.
        PreferenceStore.setTodayBonus(app, true);
        // The server refuses the second claim, the app shows the refusal as a toast, and it sets
        // the stored flag back to false. The server total stays at 10.
        assertEquals("Completed", text(tap(R.id.divDailyCheck), R.id.lblTitle));
        assertEquals("Your today's bonus is already claimed", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceStore.getTodayBonus(app));
        assertEquals(10, TestBackend.get().describe(token).get("bonus").getAsInt());
    }

    @Test
    public void aBonusReplyAfterTheScreenIsLeftIsStoredWithoutADialog() throws Exception {
        String token = openTasks("i7-task-leave");
        main.findViewById(R.id.divDailyCheck).performClick();
        // The activity is finished and destroyed before the claim's reply can arrive.
        ShadowLooper.idleMainLooper(); // the reward: the claim is sent
        main.finish();
        controller.pause().stop().destroy();
        // The reply is still handled after the activity is gone, since it clears the stored flag.
        TestBackend.idleUntil(() -> !PreferenceStore.getTodayBonus(app));
        assertEquals(10, TestBackend.get().describe(token).get("bonus").getAsInt());
        // No message dialog may appear: either there is no dialog at all, or the latest one has no
        // lblTitle.
        assertTrue(getLatestDialog() == null || getLatestDialog().findViewById(R.id.lblTitle) == null);
    }
}

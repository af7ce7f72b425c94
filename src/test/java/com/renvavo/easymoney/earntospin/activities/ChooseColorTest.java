/*
 * Plays ChooseColor: the question names a colour, and the player taps one swatch in a grid and
 * presses select. choose taps the swatch whose title matches (or, for a wrong pick, the first that
 * does not), checks that exactly one swatch shows its border, then selects. The main test starts
 * at 8 of 10 done. It goes through a refused empty select, a wrong pick, a right pick and the
 * credited tenth, then replays the tenth with the stored count lowered and expects the server to
 * refuse and the day to close. The last test answers the tenth offline.
 */
package com.renvavo.easymoney.earntospin.activities;

import static com.renvavo.easymoney.earntospin.activities.SpinnerGameTest.dialogTitle;
import static com.renvavo.easymoney.earntospin.activities.SpinnerGameTest.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightGridView;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.model.UiState;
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
public class ChooseColorTest {

    /** Taps the named swatch (or another), checks it alone is marked, selects. */
    static void choose(ChooseColor game, boolean right) {
        ExpandableHeightGridView grid = game.BindData;
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            if (((UiState) cells.getItem(i)).getTitle().equals(game.lblQuestion.getText().toString()) == right) {
                // performItemClick with a null view calls the grid's item-click listener directly;
                // position and id are both i.
                grid.performItemClick(null, i, i);
                break;
            }
        }
        // The border is read from freshly built cell views, so it reflects the adapter's current
        // selection.
        int marked = 0;
        for (int i = 0; i < cells.getCount(); i++) {
            marked += cells.getView(i, null, grid).findViewById(R.id.divBorder).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, marked);
        game.btnSelect.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theNamedSwatchCountsTheTenthIsCreditedAndARefusedCreditClosesTheDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = TestBackend.signIn(context, "colour-player");
        // The flip-coin counter is set to 10 so the test can catch the colour game writing to it:
        // the counter must still be 10 after a right pick.
        PreferenceStore.setTodayDiceCount(context, 10); // flip coin's day is done, not this one
        PreferenceStore.setTodayGKCount(context, 8);
        ChooseColor game = Robolectric.buildActivity(ChooseColor.class).setup().get();
        TestBackend.idleUntil(() -> game.lblCoins.getText().toString().equals("15"));
        assertEquals("8", game.lblComplete.getText().toString());

        // Pressing select with nothing picked only shows a toast and counts nothing.
        game.btnSelect.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please select any color", ShadowToast.getTextOfLatestToast());

        choose(game, false);
        assertEquals("Oops!", dialogTitle());
        // A wrong pick leaves the completed count at 8.
        assertEquals("8", game.lblComplete.getText().toString());
        dialogView(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        choose(game, true);
        assertEquals("Welldone!", dialogTitle());
        assertEquals(9, PreferenceStore.getTodayGKCount(context));
        // A right pick raises only the colour counter, from 8 to 9.
        assertEquals(10, PreferenceStore.getTodayDiceCount(context));
        dialogView(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        choose(game, true);
        TestBackend.idleUntil(() -> dialogTitle().equals("Congratulations!"));
        assertTrue(dialogView(R.id.lblMessage).getText().toString().contains("you got 15 coin."));
        // The server records 15 coins, credited for the tenth answer.
        assertEquals(15, TestBackend.get().describe(token).get("earning").getAsInt());

        // Same day again with the stored count lost: the credit is refused, the day closes.
        PreferenceStore.setTodayGKCount(context, 9);
        ChooseColor again = Robolectric.buildActivity(ChooseColor.class).setup().get();
        // Waits for the grid adapter to be set rather than for the coins label.
        TestBackend.idleUntil(() -> again.BindData.getAdapter() != null);
        choose(again, true);
        TestBackend.idleUntil(() -> dialogTitle().equals("Success"));
        assertEquals(10, PreferenceStore.getTodayGKCount(context));
    }

    @Test
    public void aTenthAnswerOfflineIsNotStoredAsDone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.signIn(context, "colour-offline");
        PreferenceStore.setTodayGKCount(context, 9);
        ChooseColor game = Robolectric.buildActivity(ChooseColor.class).setup().get();
        TestBackend.idleUntil(() -> game.lblCoins.getText().toString().equals("15"));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        choose(game, true);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // The count stays 9 offline, so the tenth can be answered again later.
        assertEquals(9, PreferenceStore.getTodayGKCount(context));
    }
}

package com.renvavo.easymoney.earntospin.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.activities.MainActivity;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J19; SettingFragmentTest holds the logout dialog (J6). */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentRowsTest {

    @Test
    public void settingTabShowsTheStoredUserAndEachRowOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.signIn(app, "setting-rows");
        PreferenceStore.setName(app, "Asha Rao");
        PreferenceStore.setEmail(app, "asha@example.com");
        PreferenceStore.setPhotoUrl(app, TestBackend.get().getBaseUrl() + "files/news1.png");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        View page = main.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("Asha Rao", ((TextView) page.findViewById(R.id.lblAmount)).getText().toString());
        assertEquals("asha@example.com", ((TextView) page.findViewById(R.id.lblEmail)).getText().toString());

        int[] rows = {R.id.divMyNetwork, R.id.divMyNewsAlert, R.id.divHelp, R.id.divInviteFriends, R.id.divProfile, R.id.divHowtouse};
        String[] screens = {"MyTeam", "NewsActivity", "HelpAndSupport", "ReferEarn", "EarningReport", "HowtouseActivity"};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(".activities." + screens[i], shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        page.findViewById(R.id.divRateUs).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}

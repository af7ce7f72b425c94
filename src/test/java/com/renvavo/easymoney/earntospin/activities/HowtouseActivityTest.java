/*
 * Checks the how-to screen, which lists two videos from the backend, shows each video's date and
 * opens the video's watch link when its image is tapped. The first tap is captured as a plain view
 * intent. The second tap happens after the package manager is set to resolve only a chooser, and
 * the test expects the link to be wrapped in a chooser intent.
 */
package com.renvavo.easymoney.earntospin.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HowtouseActivityTest {

    @Test
    public void videosShowTheirDatesAndATapOpensTheWatchLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.signIn(app, "howto-viewer");

        HowtouseActivity howto = Robolectric.buildActivity(HowtouseActivity.class).setup().get();
        ListView list = howto.findViewById(R.id.BindData);
        // Rows are bound after the backend responds, so the test waits for both children before
        // reading the second.
        TestBackend.idleUntil(() -> list.getChildCount() == 2);
        View second = list.getChildAt(1);
        assertEquals("01/01/2019", ((TextView) second.findViewById(R.id.lblDate2)).getText().toString());
        second.findViewById(R.id.imgMessage).performClick();
        // With activity checks off, the screen's first attempt is recorded as is: a view intent
        // carrying the watch link.
        assertEquals("https://www.youtube.com/watch?v=YE7VzlLtp-4", shadowOf(howto).getNextStartedActivity().getDataString());

        // No app opens the link: the system's chooser says so.
        shadowOf(app).checkActivities(true);
        // The only resolvable target is a chooser, so a direct view intent finds no app and the
        // chooser path must be taken.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        second.findViewById(R.id.imgMessage).performClick();
        Intent shown = shadowOf(howto).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, shown.getAction());
        // The chooser must carry the same watch link inside its EXTRA_INTENT.
        assertEquals("https://www.youtube.com/watch?v=YE7VzlLtp-4", shown.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
    }
}

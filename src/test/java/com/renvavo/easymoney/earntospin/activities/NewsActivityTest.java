/*
 * Checks the news screen, which lists three items from the backend: a text item, an image item and
 * a video item. Each row type toggles its image and play icons. Tapping an image opens a popup
 * that loads the picture asynchronously, and tapping a video starts an activity for its watch
 * link.
 */
package com.renvavo.easymoney.earntospin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void newsRowsShowTextOpenImagesAndVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.signIn(app, "news-reader");

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView list = news.findViewById(R.id.BindData);
        // More than one laid-out child is needed before both the text row and the image row can be
        // read.
        TestBackend.idleUntil(() -> list.getChildCount() > 1);
        assertEquals(3, list.getCount());
        View text = list.getChildAt(0), image = list.getChildAt(1);
        assertEquals("Welcome to Earn To Spin", ((TextView) text.findViewById(R.id.lblTitle)).getText().toString());
        // A text-only row hides its image, and an image row hides the play icon, which is kept for
        // videos.
        assertEquals(View.GONE, text.findViewById(R.id.imgMessage).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.imgPlay).getVisibility());

        image.findViewById(R.id.imgMessage).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ImageView picture = popup.getContentView().findViewById(R.id.imgPopup);
        // The popup shows at once but its picture arrives later; a BitmapDrawable marks the image
        // as loaded.
        TestBackend.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable);

        // The third row may be off screen, so the list is scrolled to it and laid out first.
        list.setSelection(2);
        ShadowLooper.idleMainLooper();
        // Child indexes count from the first visible row: position 2 maps to child 2 -
        // getFirstVisiblePosition().
        View video = list.getChildAt(2 - list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, video.findViewById(R.id.imgPlay).getVisibility());
        video.findViewById(R.id.imgMessage).performClick();
        // Tapping a video row starts an activity whose data is the video's watch link.
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", shadowOf(news).getNextStartedActivity().getDataString());
    }
}

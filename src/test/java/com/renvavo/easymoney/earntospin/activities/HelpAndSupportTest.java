/*
 * Drives the help screen through Robolectric and a local test backend. The screen is a two-page
 * pager: a query form and a list of answers. The first test signs in, checks the form's
 * validation, grants storage access, picks two gallery images, and submits. It then has the server
 * answer the query, refreshes the answer page and checks the row. The second test opens the screen
 * offline and leaves it before the network returns. The `page` helper reaches each page's view
 * through the fragment manager, so both tests rely on the form fragment being registered first and
 * the answer fragment second.
 */
package com.renvavo.easymoney.earntospin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.model.NamedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HelpAndSupportTest {

    @Test
    public void queryIsCheckedPostedWithTwoImagesAndItsAnswerShowsAfterRefresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = TestBackend.get();
        // The returned token is kept so the test can later read back, through `server.describe`,
        // the queries the server stored for this user.
        String token = TestBackend.signIn(app, "help-asker");
        HelpAndSupport help = Robolectric.buildActivity(HelpAndSupport.class).setup().get();
        TabLayout tabs = help.findViewById(R.id.tabLayout);
        assertEquals("Answer", tabs.getTabAt(1).getText().toString());
        View form = page(help, 0);
        Spinner type = form.findViewById(R.id.ddlSelectType);
        EditText message = form.findViewById(R.id.txtMessage);
        // The query types arrive asynchronously, so the spinner has no adapter until the backend
        // responds; counting items before this would fail.
        TestBackend.idleUntil(() -> type.getAdapter() != null);
        // Five entries: the prompt at position 0 and four selectable query types.
        assertEquals(5, type.getCount());
        assertEquals("--- Select Query ---", ((NamedItem) type.getItemAtPosition(0)).getName());

        // A filled message with the spinner still on the prompt must be rejected by a toast, not
        // by a field error.
        message.setText("Coins not added");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select your query type", ShadowToast.getTextOfLatestToast());
        type.setSelection(2);
        // A message of only spaces counts as empty, so the error lands on the message field even
        // though a type is now selected.
        message.setText("   ");
        // Lets the spinner selection post its change before the click reads it.
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter your query", message.getError().toString());
        // Without storage permission, one tap both requests the permission and starts exactly one
        // activity for result, with request code 200; the `assertNull` proves no second start was
        // queued.
        form.findViewById(R.id.imgOne).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(help).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(200, shadowOf(help).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(help).getNextStartedActivityForResult());

        // With permission granted, the test creates a real MediaStore row and writes bytes at its
        // DATA path, copied from the server, so the picked image has a known length to compare
        // after upload.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "receipt.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri gallery = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor row = app.getContentResolver().query(gallery, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File picked = new File(row.getString(0));
        picked.getParentFile().mkdirs();
        Files.copy(new URL(server.getBaseUrl() + "files/news1.png").openStream(), picked.toPath());
        // Both image slots receive the same gallery Uri through an ACTION_PICK result, so both
        // uploads should match `picked.length()`.
        for (int image : new int[]{R.id.imgOne, R.id.imgSecond}) {
            form.findViewById(image).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(help).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(help).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(gallery));
            ShadowLooper.idleMainLooper();
        }
        message.setText("Coins not added");
        form.findViewById(R.id.btnSubmit).performClick();
        // The form clears the message only after a successful post, so an empty field marks the
        // request as done.
        TestBackend.idleUntil(() -> message.getText().length() == 0);
        // Spinner position 2 must be stored as the type "Coins not credited"; this is the user's
        // only query, hence index 0.
        JsonObject stored = server.describe(token).get("queries").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Coins not credited", stored.get("question_type").getAsString());
        for (String image : new String[]{"img1", "img2"}) {
            // Each stored image URL must serve as many bytes as the picked file, which proves both
            // images were uploaded whole.
            assertEquals(picked.length(), new URL(stored.get(image).getAsString()).openConnection().getContentLengthLong());
        }

        // Answers query index 0 on the server with text and an image, so the refresh below has
        // something new to show.
        server.answerQuery(token, 0, "Coins were credited", server.getBaseUrl() + "files/answer1.png");
        tabs.getTabAt(1).select();
        View answers = page(help, 1);
        // There is no swipe gesture to drive the refresh, so the layout's private `mListener` is
        // read by reflection and called directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(answers.findViewById(R.id.swipeRefreshLayout), "mListener").onRefresh();
        ListView list = answers.findViewById(R.id.BindData);
        // The row may be laid out before its answer text is bound, so the wait needs both one
        // child and non-empty answer text.
        TestBackend.idleUntil(() -> list.getChildCount() == 1 && ((TextView) list.getChildAt(0).findViewById(R.id.lblAnswer)).length() > 0);
        View answered = list.getChildAt(0);
        // The adapter prefixes the answer with "Answer : ".
        assertEquals("Answer : Coins were credited", ((TextView) answered.findViewById(R.id.lblAnswer)).getText().toString());
        assertEquals(View.VISIBLE, answered.findViewById(R.id.imgQuestionImage2).getVisibility());
        // Tapping the answer image must open a popup window rather than start an activity.
        answered.findViewById(R.id.imgAnswerImage).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aFormLeftWhileOfflineStopsWaitingForTheNetwork() throws Exception {
        TestBackend.signIn(RuntimeEnvironment.getApplication(), "help-offline");
        ActivityController<HelpAndSupport> controller = TestBackend.openOffline(HelpAndSupport.class);
        // The spinner is captured while the network is down, before any types could load.
        Spinner type = page(controller.get(), 0).findViewById(R.id.ddlSelectType);
        TestBackend.leaveAndReconnect(controller);
        // After the screen is left and the network returns, the spinner must stay without an
        // adapter: the pending load must not fill a screen that is gone.
        assertNull(type.getAdapter());
    }

    /**
     * Fragments are looked up by their order in the fragment manager, which matches the pager
     * position in these tests.
     */
    private static View page(HelpAndSupport help, int position) {
        return help.getSupportFragmentManager().getFragments().get(position).getView();
    }
}

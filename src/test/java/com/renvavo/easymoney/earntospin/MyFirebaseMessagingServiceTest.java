/*
 * Feeds data messages to MyFirebaseMessagingService and checks the notifications it posts, through
 * the NotificationManager shadow. Each message is built with type, title, body and click_action
 * entries. It is delivered on a separate thread that is joined before the checks. The tests cover
 * an image message whose body is a picture address on the test server, text messages routed to
 * screens by click_action, and messages missing fields. They also check the stored notification
 * counter, which rises for every message whether or not it is posted.
 */
package com.renvavo.easymoney.earntospin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.firebase.messaging.RemoteMessage;
import com.renvavo.easymoney.earntospin.activities.HelpAndSupport;
import com.renvavo.easymoney.earntospin.activities.HowtouseActivity;
import com.renvavo.easymoney.earntospin.activities.NewsActivity;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One service instance per test, set up by Robolectric before any message arrives.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    /** As Firebase does, the message reaches the service on a worker thread. */
    private void receive(RemoteMessage.Builder message) throws InterruptedException {
        // join waits for the handler to finish, so the notifications and the counter are complete
        // when receive returns.
        Thread worker = new Thread(() -> service.onMessageReceived(message.build()));
        worker.start();
        worker.join();
    }

    /**
     * The sender is fixed; only the data entries vary between tests.
     */
    private static RemoteMessage.Builder message(String type, String title, String body, String clickAction) {
        return new RemoteMessage.Builder("app@fcm.googleapis.com").addData("type", type).addData("title", title)
                .addData("body", body).addData("click_action", clickAction);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String target(Notification n) {
        // Reads the class of the activity a tap would open, from the intent saved behind the
        // content PendingIntent.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void anImageMessageBecomesANotificationWithThePicture() throws Exception {
        // For an image message the body carries the picture address, here a file served by the
        // test back-end.
        receive(message("image", "New redeem plans", TestBackend.get().getBaseUrl() + "files/news1.png", "HelpAndSupport"));

        Notification n = notifications().get(0);
        assertEquals("New redeem plans", n.extras.getString(Notification.EXTRA_TITLE));
        Bitmap picture = n.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertNotNull(picture);
        // Width 96 matches the served file, so the picture came from that address.
        assertEquals(96, picture.getWidth());
        assertEquals(HelpAndSupport.class.getName(), target(n));
        // One message received, so the counter reads 1.
        assertEquals(1, PreferenceStore.getNotificationCount(app));
    }

    @Test
    public void textMessagesAreRoutedByClickActionAndEveryMessageIsCounted() throws Exception {
        receive(message("text", "How to use", "Watch the new video", "HowtoUseActivity"));
        receive(message("text", "News", "New plans are here", "Anything"));
        // A message with no data posts nothing but is still counted. Three messages therefore give
        // two notifications and a count of 3.
        receive(new RemoteMessage.Builder("app@fcm.googleapis.com"));

        List<Notification> posted = notifications();
        assertEquals(2, posted.size());
        assertEquals("How to use", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Watch the new video", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(HowtouseActivity.class.getName(), target(posted.get(0)));
        // An unrecognised click_action such as "Anything" still opens the news screen.
        assertEquals(NewsActivity.class.getName(), target(posted.get(1)));
        assertEquals(3, PreferenceStore.getNotificationCount(app));
    }

    @Test
    public void aMessageWithoutTypeOrClickActionOrWithABadPictureAddressIsStillPosted() throws Exception {
        // With no type and no click_action the message is still posted, with the news screen as
        // its target.
        receive(new RemoteMessage.Builder("app@fcm.googleapis.com").addData("title", "News").addData("body", "New plans"));
        receive(message("image", "Picture", "not an address", "HelpAndSupport"));

        List<Notification> posted = notifications();
        assertEquals(2, posted.size());
        assertEquals("New plans", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NewsActivity.class.getName(), target(posted.get(0)));
        assertEquals("Picture", posted.get(1).extras.getString(Notification.EXTRA_TITLE));
        // An unusable picture address leaves the notification without a picture, but the
        // notification is still posted.
        assertNull(posted.get(1).extras.getParcelable(Notification.EXTRA_PICTURE));
    }
}

/*
 * Turns incoming Firebase data messages into system notifications and counts them in
 * PreferenceStore. onMessageReceived reads title, body, type and click_action from the data map
 * and passes them to showNotification. That method picks the activity to open from click_action
 * and, depending on type, builds an image, video-thumbnail or plain text notification on the
 * easy_cash_channel_01 channel. It then plays the default notification sound and vibrates for 700
 * ms. Each notification gets a new ID from the static counter, so a later one does not replace an
 * earlier one.
 */
package com.renvavo.easymoney.earntospin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renvavo.easymoney.earntospin.activities.HelpAndSupport;
import com.renvavo.easymoney.earntospin.activities.HowtouseActivity;
import com.renvavo.easymoney.earntospin.activities.NewsActivity;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Incremented before each notify, so the first notification uses ID 2. The counter returns to
     * 1 whenever the process restarts.
     */
    public static int notificationId = 1;

    /**
     * A missing type is treated as plain text, and a missing clickAction opens NewsActivity.
     */
    private void showNotification(String message, String title, String type, String clickAction) {
        notificationId++;
        AppBackgroundChecker.isInBackground(getApplicationContext());
        // From API 23 the typed getSystemService overload is used; older releases look up the
        // service by name and cast it.
        NotificationManager notificationManager = (NotificationManager) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getSystemService(NotificationManager.class) : getSystemService(NOTIFICATION_SERVICE));

        Class<?> cls;
        // Matching ignores case, so helpandsupport also opens HelpAndSupport.
        if ("HelpAndSupport".equalsIgnoreCase(clickAction))
            cls = HelpAndSupport.class;
        else if ("HowtoUseActivity".equalsIgnoreCase(clickAction))
            cls = HowtouseActivity.class;
        else
            cls = NewsActivity.class;

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = null;

        // For the image type, message holds the picture's URL, not display text, so no content
        // text is set in this branch.
        if ("image".equalsIgnoreCase(type)) {
            URL url = null;
            try {
                // A message that is not a well-formed URL leaves url null, so no picture is fetched.
                url = new URL(message);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            Bitmap image = null;
            // The picture is downloaded on the calling thread before the notification is built. A
            // failed read leaves image null, and the notification then has no large icon or big
            // picture.
            if (url != null) try (InputStream in = url.openConnection().getInputStream()) {
                image = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets the PendingIntent fire only once; request code 0 is also used by
            // the other two branches.
            PendingIntent pendingIntent = PendingIntent.getActivity(this /* Context */, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            builder = new NotificationCompat.Builder(this, "easy_cash_channel_01").setLargeIcon(image).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(image))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_DEFAULT);
            // Channels exist only from Android O. Creating a channel whose ID already exists does
            // not make a second one, so it is safe to call this on every notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getString(R.string.app_name);
                String Description = getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel("easy_cash_channel_01", name, importance);
                mChannel.setDescription(Description);
                notificationManager.createNotificationChannel(mChannel);
            }

            // Sound and vibration are played by hand. Any failure here, such as no ringtone being
            // available, is only printed, so the notification is still posted.
            try {
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), uri);
                r.play();
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                v.vibrate(700);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("video".equalsIgnoreCase(type)) {
            URL url = null;
            try {
                // For the video type, message is used as a video ID placed into the thumbnail URL
                // path, and the thumbnail becomes both the large icon and the big picture.
                url = new URL("http://img.youtube.com/vi/" + message + "/mqdefault.jpg");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            Bitmap image = null;
            try (InputStream in = url.openConnection().getInputStream()) {
                image = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent intent;
            if ("HowtoUseActivity".equalsIgnoreCase(clickAction))
                intent = new Intent(this, cls);
            else
                intent = new Intent(this, cls);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this /* Context */, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            builder = new NotificationCompat.Builder(this, "easy_cash_channel_01").setLargeIcon(image).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(image))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_DEFAULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getString(R.string.app_name);
                String Description = getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel("easy_cash_channel_01", name, importance);
                mChannel.setDescription(Description);
                notificationManager.createNotificationChannel(mChannel);
            }

            try {
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), uri);
                r.play();
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                v.vibrate(700);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The plain branch shows message as content text and has no picture.
            builder = new NotificationCompat.Builder(this, "easy_cash_channel_01").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title)
                    .setContentText(message).setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_DEFAULT);
            Intent resultIntent = new Intent(this, cls);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT updates an existing matching PendingIntent in place instead of
            // making a one-shot one.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getString(R.string.app_name);
                String Description = getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel("easy_cash_channel_01", name, importance);
                mChannel.setDescription(Description);
                notificationManager.createNotificationChannel(mChannel);
            }

            try {
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), uri);
                r.play();
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                v.vibrate(700);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each of the three branches assigns builder, so it is set by the time it is built here.
        notificationManager.notify(notificationId, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A message with an empty data map shows no notification but still counts toward the
        // notification total below.
        if (remoteMessage.getData().size() != 0) {
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("body");
            String type = remoteMessage.getData().get("type");
            String clickAction = remoteMessage.getData().get("click_action");
            showNotification(message, title, type, clickAction);
        }
        // The flag and counter are updated whether the data map was empty or not, as long as
        // showNotification returned normally.
        PreferenceStore.setIsNotification(this,true);
        PreferenceStore.setNotificationCount(this,PreferenceStore.getNotificationCount(this)+1);
    }
}

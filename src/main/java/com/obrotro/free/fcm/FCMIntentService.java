/*
 * Turns incoming Firebase data messages into system notifications and passes new push tokens on to
 * FCMRegister. onMessageReceived reads the "flag" data key. A "1" payload goes to the ten-argument
 * sendNotification, which also caches the order and consultant fields in the "notificationPref"
 * preferences. A "2" payload goes to the five-argument overload, which only posts. Each overload
 * registers a notification channel on Android O and later, then posts a big-text notification
 * whose tap opens a details screen with the payload as Intent extras. The static notifyID counter
 * is shared by both overloads and advances on every post, so request codes and notification ids
 * differ between posts.
 */
package com.obrotro.free.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.activity.ChannelSetup;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationChannelFactory;
import com.google.firebase.messaging.RemoteMessage;
import com.obrotro.free.AcceptedConsultantDetails;
import com.obrotro.free.Constants;
import com.obrotro.free.R;
import com.obrotro.free.ReplyMessage;

public class FCMIntentService extends FirebaseMessagingService {

    /**
     * Shared by every instance and both overloads, and starts at 1 again in each new process. It
     * is read as the PendingIntent request code before being incremented for the notification id,
     * so the first post uses request code 1 and id 2.
     */
    private static int notifyID = 1;
    public NotificationManager notificationManager;
    public SharedPreferences.Editor prefsEditor;
    public NotificationCompat.BigTextStyle bigTextStyle;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        String from = remoteMessage.getFrom();
        // A new editor is created for each message and kept in the field, so the ten-argument
        // sendNotification must run after this line because it writes through this editor.
        prefsEditor = getSharedPreferences("notificationPref", Context.MODE_PRIVATE).edit();

        // Calling equalsIgnoreCase on the literal tolerates a missing "flag" key: a null value
        // fails both tests, and any value other than "1" or "2" posts nothing.
        if ("1".equalsIgnoreCase(remoteMessage.getData().get("flag"))) {
            // Keys absent from the payload arrive as null and are passed on as null, both into
            // preferences and into the Intent extras.
            sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"),
                    remoteMessage.getData().get("order_number"),
                    remoteMessage.getData().get("consultant_accept_time"),
                    remoteMessage.getData().get("consultant_name"),
                    remoteMessage.getData().get("consultant_address"),
                    remoteMessage.getData().get("order_value"),
                    remoteMessage.getData().get("consultant_waiting_time"),
                    remoteMessage.getData().get("consultant_exp"),
                    remoteMessage.getData().get("consultant_ratings"));
        } else if ("2".equalsIgnoreCase(remoteMessage.getData().get("flag"))) {
            // This payload carries only contact fields, which the five-argument overload forwards
            // to the reply screen.
            sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"),
                    remoteMessage.getData().get("consultant_name"),
                    remoteMessage.getData().get("consultant_mobileno"),
                    remoteMessage.getData().get("consultant_email"));
        }
    }

    /**
     * Caches the payload, marks a notification as pending, then posts one whose tap opens
     * AcceptedConsultantDetails with the same fields as extras. Any exception is logged and the
     * post is skipped, including the one raised when prefsEditor is still null because
     * onMessageReceived has not run.
     */
    public void sendNotification(String title, String message, String order_number, String consultant_accept_time,
                                 String consultant_name, String consultant_address, String order_value,
                                 String consultant_waiting_time, String consultant_exp, String consultant_ratings) {

        try {

            prefsEditor.putString("order_number", order_number);
            prefsEditor.putString("consultant_accept_time", consultant_accept_time);
            prefsEditor.putString("consultant_name", consultant_name);
            prefsEditor.putString("consultant_address", consultant_address);
            prefsEditor.putString("order_value", order_value);
            prefsEditor.putString("consultant_waiting_time", consultant_waiting_time);
            prefsEditor.putString("consultant_exp", consultant_exp);
            prefsEditor.putString("consultant_ratings", consultant_ratings);

            // newNotify is the marker that AcceptConsultantDetails resets to false once shown;
            // apply() writes asynchronously, so posting does not wait on disk.
            prefsEditor.putBoolean("newNotify", true);
            prefsEditor.apply();

            bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title).bigText(message);

            // The request code is the current notifyID, so each post gets its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces extras only when a code and an equal Intent repeat, for
            // example after a process restart resets the counter.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notifyID /* Request code, one per notification */,
                    new Intent(getApplicationContext(), AcceptedConsultantDetails.class)
                            .putExtra("order_number", order_number).putExtra("consultant_accept_time", consultant_accept_time)
                            .putExtra("consultant_name", consultant_name).putExtra("consultant_address", consultant_address)
                            .putExtra("order_value", order_value).putExtra("consultant_waiting_time", consultant_waiting_time)
                            .putExtra("consultant_exp", consultant_exp).putExtra("consultant_ratings", consultant_ratings),
                    PendingIntent.FLAG_UPDATE_CURRENT);

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Channels exist only from API 26. Creating a channel whose id already exists is
            // allowed and leaves settings the user has changed in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ChannelSetup.prepare();
                NotificationChannel channel = NotificationChannelFactory.createChannel();
                NotificationChannelFactory.configureChannel(channel);
                notificationManager.createNotificationChannel(channel);
            }

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            Notification notification;

            // On API 26 and later the channel's own settings govern sound and importance, while
            // setDefaults and PRIORITY_MAX take effect on older releases.
            notification = new NotificationCompat.Builder(this, Constants.FCM_CONSULTANT_CHANNEL_ID)
                    .setTicker(getResources().getString(R.string.app_name))
                    .setContentTitle(title)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(ContextCompat.getColor(this, R.color.primary_color))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setStyle(bigTextStyle)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();

            // Incremented before notify, so a new id is used each time and notifications stack
            // instead of replacing one another.
            notifyID++;

            notificationManager.notify(notifyID, notification);
        } catch (Exception e) {
            // Catching every Exception keeps a malformed payload or a resource failure from
            // crashing the messaging service.
            Log.e("FCMIntentService", "Notification not posted", e);
        }

    }

    /**
     * Follows the same posting path as the other overload, but stores nothing in preferences,
     * targets ReplyMessage and adds the message body itself as an extra.
     */
    public void sendNotification(String title, String message, String consultant_name,
                                 String consultant_mobileno, String consultant_email) {

        try {

            bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title).bigText(message);

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notifyID /* Request code, one per notification */,
                    new Intent(getApplicationContext(), ReplyMessage.class).putExtra("consultant_name", consultant_name)
                            .putExtra("consultant_mobileno", consultant_mobileno).putExtra("consultant_email", consultant_email)
                            .putExtra("message", message), PendingIntent.FLAG_UPDATE_CURRENT);

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ChannelSetup.prepare();
                NotificationChannel channel = NotificationChannelFactory.createChannel();
                NotificationChannelFactory.configureChannel(channel);
                notificationManager.createNotificationChannel(channel);
            }

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            Notification notification;

            notification = new NotificationCompat.Builder(this, Constants.FCM_CONSULTANT_CHANNEL_ID)
                    .setTicker(getResources().getString(R.string.app_name))
                    .setContentTitle(title)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(ContextCompat.getColor(this, R.color.primary_color))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setStyle(bigTextStyle)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();

            // Steps the same static counter as the other overload, so both draw ids from one
            // sequence.
            notifyID++;

            notificationManager.notify(notifyID, notification);
        } catch (Exception e) {
            Log.e("FCMIntentService", "Notification not posted", e);
        }

    }

    @Override
    public void onNewToken(@NonNull String s) {
        // Runs whenever Firebase issues a token. The register stores it only if a mobile number is
        // already saved.
        FCMRegister.getInstance(this).saveFCMToken(s);
    }
}

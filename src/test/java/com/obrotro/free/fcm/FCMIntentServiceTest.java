/*
 * Tests how FCMIntentService handles incoming data messages and new tokens, and the screens and
 * alarms reached from them. receive() builds a RemoteMessage from key/value pairs and hands it to
 * a freshly created service. The flag value picks the handling: 1 is an accepted order, 2 is a
 * reply, and a message without a flag posts nothing. Posted notifications are read back from
 * Robolectric's NotificationManager and opened through their saved content intent, and reminder
 * checks follow from the acceptance at 14:05 plus 6 waiting hours.
 */
package com.obrotro.free.fcm;

import com.obrotro.free.TestSupport;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.obrotro.free.AcceptedConsultantDetails;
import com.obrotro.free.Constants;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.ReplyMessage;
import com.obrotro.free.fragment.AcceptConsultantDetails;
import com.obrotro.free.utils.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FCMIntentServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * keyValues alternates key, value, key, value. An odd count reads past the end and throws
     * ArrayIndexOutOfBoundsException.
     */
    private FCMIntentService receive(String... keyValues) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("123@fcm.googleapis.com");
        for (int i = 0; i < keyValues.length; i += 2) builder.addData(keyValues[i], keyValues[i + 1]);
        // A new service is created for each message, so no state carries over between calls within
        // a test.
        FCMIntentService service = Robolectric.buildService(FCMIntentService.class).create().get();
        service.onMessageReceived(builder.build());
        return service;
    }

    /**
     * Exactly one notification must be posted, and on the consultant channel; a second one or a
     * different channel fails here.
     */
    private Notification onlyNotification() {
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(Constants.FCM_CONSULTANT_CHANNEL_ID, posted.get(0).getChannelId());
        return posted.get(0);
    }

    /**
     * Takes the intent saved in the notification's PendingIntent, checks that it targets screen,
     * and starts that activity with it, so the screen receives the message's extras just as it
     * would from a tap.
     */
    private <T extends AppCompatActivity> T open(Notification n, Class<T> screen) {
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void assertStartedMain() {
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The full accepted-order payload, shared by two tests. Its waiting time of 6 hours and accept
     * time of 14:05 give the 20:05 reminder checked below.
     */
    private void receiveAccepted() {
        receive("flag", "1", "title", "Order accepted", "body", "Your order is accepted",
                "order_number", "ORD-7", "consultant_accept_time", "2024-03-05 14:05:00",
                "consultant_name", "Ravi", "consultant_address", "Chennai", "order_value", "499",
                "consultant_waiting_time", "6", "consultant_exp", "12 years", "consultant_ratings", "4.5");
    }

    @Test
    public void acceptedMessageStoresOrderAndOpensDetails() {
        receiveAccepted();
        // The accepted message is stored in notificationPref, and newNotify marks it as unseen.
        SharedPreferences prefs = app.getSharedPreferences("notificationPref", Context.MODE_PRIVATE);
        assertEquals("ORD-7", prefs.getString("order_number", ""));
        assertEquals("Ravi", prefs.getString("consultant_name", ""));
        assertEquals("499", prefs.getString("order_value", ""));
        assertTrue(prefs.getBoolean("newNotify", false));

        AcceptedConsultantDetails details = open(onlyNotification(), AcceptedConsultantDetails.class);
        assertEquals("Name : Ravi", text(details, R.id.consultant_name));
        assertEquals("Experience : 12 years", text(details, R.id.consultant_exp));
        assertEquals("Ratings : 4.5", text(details, R.id.consultant_ratings));
        // The stored 24-hour time 14:05:00 is shown as 2:05 PM with the month abbreviated.
        assertEquals("Accepted Date : 05-Mar-2024 2:05 PM", text(details, R.id.accepted_date_time));
        assertEquals("Waiting Hours: 6", text(details, R.id.waiting_time));
        // Opening the details screen clears newNotify.
        assertFalse(prefs.getBoolean("newNotify", true));

        // The notify button schedules the reminder from the accept time, and the okay button
        // leaves for MainActivity.
        details.findViewById(R.id.notify_btn).performClick();
        assertReminderSixHoursAfterAcceptance(app);
        details.findViewById(R.id.btn_okay).performClick();
        assertStartedMain();

        // Opened without extras there is no accept time: the notify button sets nothing
        AcceptedConsultantDetails bare = Robolectric.buildActivity(AcceptedConsultantDetails.class).setup().get();
        // Started without extras, the screen has no accept time, so no alarm is set.
        bare.findViewById(R.id.notify_btn).performClick();
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    /** One alarm to AlarmReceiver, the waiting hours (6) after the 2024-03-05 14:05 acceptance, not repeating. */
    private void assertReminderSixHoursAfterAcceptance(Context setBy) {
        // setBy is whichever context the screen used, the activity or the app. Its AlarmManager is
        // the one inspected.
        AlarmManager alarms = (AlarmManager) setBy.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // 14:05 plus the 6 waiting hours gives 20:05 on the same day. The calendar uses the
        // default time zone, so the app must build the alarm time in that zone too.
        assertEquals(new java.util.GregorianCalendar(2024, Calendar.MARCH, 5, 20, 5).getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(0, alarm.getIntervalMs());
        // getNextScheduledAlarm removed the alarm it returned, so an empty list here proves
        // exactly one alarm was set.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void notificationMenuShowsStoredAcceptance() {
        // With nothing received yet, the notification icon only shows a dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.notification).performClick(); // the toolbar's notification icon
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No New Notification!", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        receiveAccepted();
        main.findViewById(R.id.notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once a message is stored, the same icon opens the AcceptConsultantDetails fragment,
        // filled from notificationPref.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AcceptConsultantDetails);
        assertEquals("Name : Ravi", text(main, R.id.consultant_name));
        assertEquals("Experience : 12 years", text(main, R.id.consultant_exp));
        assertEquals("Ratings : 4.5", text(main, R.id.consultant_ratings));
        assertEquals("Accepted Date : 05-Mar-2024 2:05 PM", text(main, R.id.accepted_date_time));
        // This fragment writes "Waiting Hours :" with a space before the colon, while the activity
        // screen above writes "Waiting Hours:".
        assertEquals("Waiting Hours : 6", text(main, R.id.waiting_time));
        main.findViewById(R.id.notify_btn).performClick();
        assertReminderSixHoursAfterAcceptance(main);

        // an accept time that does not parse: the notify button sets nothing
        app.getSharedPreferences("notificationPref", Context.MODE_PRIVATE).edit().putString("consultant_accept_time", "today").commit();
        // The fragment is popped and opened again so it rereads the changed accept time.
        main.getSupportFragmentManager().popBackStackImmediate();
        main.findViewById(R.id.notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An accept time that does not parse shows as null, and the notify button then schedules
        // nothing.
        assertEquals("Accepted Date : null", text(main, R.id.accepted_date_time));
        main.findViewById(R.id.notify_btn).performClick();
        assertNull(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void reminderOnWeekdaysOnly() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each pass sets the clock one more day ahead of now, so seven passes cover every weekday
        // once, whatever day the test starts on.
        long now = android.icu.util.Calendar.getInstance().getTimeInMillis();
        int reminders = 0;
        for (int day = 0; day < 7; day++) {
            SystemClock.setCurrentTimeMillis(now + Duration.ofDays(day).toMillis());
            // cancelAll() clears the previous day's notification, so size() counts only this
            // day's.
            manager.cancelAll();
            new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
            int weekday = android.icu.util.Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            boolean weekend = weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
            // The receiver must post one notification on Monday through Friday and none on
            // Saturday or Sunday, which is five over the week.
            assertEquals("day " + weekday, weekend ? 0 : 1, shadowOf(manager).size());
            reminders += shadowOf(manager).size();
        }
        assertEquals(5, reminders);
    }

    @Test
    public void replyMessageOpensReply() {
        // A message with only a title carries no flag, and nothing is posted for it.
        receive("title", "Plain message"); // no flag: nothing to show
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        receive("flag", "2", "title", "Reply", "body", "Your plan looks fine",
                "consultant_name", "Ravi", "consultant_mobileno", "9876543210", "consultant_email", "ravi@example.com");
        // Flag 2 posts a notification that opens ReplyMessage, showing the body and the
        // consultant's contact details.
        ReplyMessage reply = open(onlyNotification(), ReplyMessage.class);
        assertEquals("Your plan looks fine", text(reply, R.id.message));
        assertEquals("Name : Ravi", text(reply, R.id.consultant_name));
        assertEquals("Mobile No. : 9876543210", text(reply, R.id.consultant_mobile));
        assertEquals("Email-Id. : ravi@example.com", text(reply, R.id.consultant_email));
        reply.findViewById(R.id.btn_okay).performClick();
        assertStartedMain();
    }

    @Test
    public void newTokenSavedForLoggedInUser() {
        // The users node is emptied so the token lookup below cannot find a value left by another
        // test.
        FirebaseDatabase.getInstance().getReference("users").setValue(null);
        FCMIntentService service = Robolectric.buildService(FCMIntentService.class).create().get();
        // No mobileNo is stored in loginPref, so the token is not saved and gcm_registered stays
        // false.
        service.onNewToken("token-0"); // no one logged in: nothing saved
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getSharedPreferences("loginPref", Context.MODE_PRIVATE).getBoolean("gcm_registered", false));
        app.getSharedPreferences("loginPref", Context.MODE_PRIVATE).edit().putString("mobileNo", "9876543210").commit();
        // With mobileNo stored, the token is written under users, keyed by that number, in an
        // FCMModel, and gcm_registered is set.
        service.onNewToken("token-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-1", TestSupport.stored("users/9876543210/fcm", com.obrotro.free.frtdb.model.FCMModel.class).token);
        assertTrue(app.getSharedPreferences("loginPref", Context.MODE_PRIVATE).getBoolean("gcm_registered", false));
    }
}

/*
 * Handles a scheduled broadcast by posting a reminder notification, but only on weekdays. The
 * notification opens MainActivity with its parent activities on the back stack. A fixed
 * notification id means each new reminder replaces the previous one rather than adding another.
 */
package com.obrotro.free.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.icu.util.GregorianCalendar;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.obrotro.free.Constants;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;

public class AlarmReceiver extends BroadcastReceiver {


    /**
     * The receiver is marked for API 24 because it uses the android.icu calendar.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onReceive(Context context, Intent intent) {
        // The ICU calendar numbers days the same way as java.util.Calendar, so Sunday is 1 and
        // Saturday is 7; for example, a Wednesday gives 4 and passes the check.
        int day = GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_WEEK);
        // no reminder on weekends
        if (day != java.util.Calendar.SUNDAY && day != java.util.Calendar.SATURDAY) {
            // On Android 8 and later the notification shows only if a channel with this id has
            // already been created.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Constants.FCM_CONSULTANT_CHANNEL_ID)
                    .setTicker(context.getResources().getString(R.string.app_name))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher))
                    .setContentTitle(context.getResources().getString(R.string.message_box_title))

                    .setColor(context.getColor(R.color.primary_color))
                    .setStyle(null);

            Intent enterIntent = new Intent(context, MainActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(enterIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across reminders
            // and refreshes its intent each time.
            PendingIntent notifyPendingIntent = stackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(notifyPendingIntent);

            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 1 makes every reminder overwrite the last one.
            notificationManager.notify(1, builder.build());
        }
    }


}

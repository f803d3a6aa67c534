package com.google.firebase.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.provider.Settings;

import androidx.activity.ChannelSetup;

import com.obrotro.free.Constants;

/**
 * The channel FCMIntentService posts the consultant's notifications on: high importance, with the
 * sound, vibration and lights the notifications ask for.
 */
public class NotificationChannelFactory {

    public static NotificationChannel createChannel() {
        return new NotificationChannel(Constants.FCM_CONSULTANT_CHANNEL_ID, "Consultant",
                NotificationManager.IMPORTANCE_HIGH);
    }

    /** Uses the sound attributes ChannelSetup.prepare() made. */
    public static void configureChannel(NotificationChannel channel) {
        channel.setDescription("Orders accepted by a consultant and the consultant's replies");
        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);
        channel.enableVibration(true);
        channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, ChannelSetup.soundAttributes);
    }
}

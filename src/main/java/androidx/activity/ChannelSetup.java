package androidx.activity;

import android.media.AudioAttributes;

/**
 * Prepares what a notification channel needs before it is built: the audio attributes its sound
 * plays with (a notification sound, as FCMIntentService's notifications ask for DEFAULT_SOUND).
 */
public class ChannelSetup {

    public static AudioAttributes soundAttributes;

    public static void prepare() {
        if (soundAttributes == null) {
            soundAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
        }
    }
}

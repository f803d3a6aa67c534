package com.obrotro.free;

import android.media.MediaPlayer;

// Plays the background music of VastuActivity in a loop, off the main thread
public class MusicThread extends Thread {
    private final VastuActivity activity;

    public MusicThread(VastuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mediaPlayer = MediaPlayer.create(activity, R.raw.flute_bg);
        activity.mediaPlayer.setLooping(true);
        activity.mediaPlayer.start();
    }
}

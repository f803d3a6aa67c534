/*
 * Keeps one process-wide looping player for the background track. Activities call onBGInitialize
 * when they start, which creates the player or resumes it. On leaving, they call leftActivity,
 * which pauses the player unless keepMusicOn was called since the last initialise. stopMusic
 * releases the player entirely.
 */
package com.obrotro.free.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.obrotro.free.R;

public class BgSound {
    private static MediaPlayer player;
    private static boolean keepMusicOn;

    public static void onBGInitialize(Context context){
        if(player == null){
            // MediaPlayer.create returns a player that is already prepared, so it can start right
            // away.
            player = MediaPlayer.create(context,R.raw.flute_bg);
            player.setLooping(true);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    BgSound.getPlayer().start();
                }
            });
        }
        if(!player.isPlaying()){
            player.start();
        }
        // The flag is reset on every entry, so an activity must call keepMusicOn again each time
        // it wants the music to carry over.
        keepMusicOn = false;
    }

    public static void stopMusic(){
        if(player != null){
            player.stop();
            player.release();
            player = null;
        }
    }

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static void keepMusicOn(){
        keepMusicOn = true;
    }

    /**
     * Requires a live player: calling this before onBGInitialize or after stopMusic leaves player
     * null.
     */
    public static void leftActivity(){
        if(!keepMusicOn){
            player.pause();
        }
    }

}

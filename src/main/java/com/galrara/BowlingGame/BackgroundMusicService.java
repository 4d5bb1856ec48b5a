/*
 * Keeps one looping MediaPlayer in a static field that the service instance and the static setters
 * share, with the requested play state and volume held in statics beside it. Each setter, and
 * onStartCommand, calls apply to bring the player in line with the request whenever a player
 * exists. Creation, release and apply all hold the class lock, so apply never sees a player that
 * is half set up or already released.
 */
package com.galrara.BowlingGame;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Loops the background track. TogglePlay and SetVolume may be called from any thread and before
 * the service exists: they remember what was asked, and the service applies it once it has its
 * player.
 */
public class BackgroundMusicService extends Service {
    /**
     * Package-visible so tests can read and reset it; it is null before onCreate and after
     * onDestroy.
     */
    static MediaPlayer player;
    private static boolean play = true;
    private static float volume = 1f;

    public static synchronized void TogglePlay(boolean value){
        play = value;
        apply();
    }

    public static synchronized void SetVolume(float value){
        volume = value;
        apply();
    }

    /**
     * The isPlaying checks make repeated calls harmless: for example, SetVolume(0.5f) while the
     * track plays only changes the volume and never restarts it.
     */
    private static synchronized void apply(){
        if(player == null){
            return;
        }
        player.setVolume(volume, volume);
        if(play && !player.isPlaying()){
            player.start();
        }else if(!play && player.isPlaying()){
            player.pause();
        }
    }

    @Override
    public void onCreate(){
        super.onCreate();
        synchronized(BackgroundMusicService.class){
            player = MediaPlayer.create(this, R.raw.bgm);
            player.setLooping(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // onCreate does not start playback, so this is where requests made earlier take effect;
        // play defaults to true, so the first start plays unless TogglePlay(false) came first.
        apply();
        return START_STICKY;
    }

    @Override
    public void onDestroy(){
        synchronized(BackgroundMusicService.class){
            // Clearing the field under the lock means later setters only record the request
            // instead of touching a released player.
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent){
        return null;
    }
}

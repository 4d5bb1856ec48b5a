/*
 * Checks GalraRaActivity's launch and lifecycle. The Unity player fills and focuses the content
 * view, and the music service is started but plays only with a signed-in parent and while the game
 * is in front. Lifecycle, configuration, focus and input calls are forwarded to Unity in order,
 * and Back does not close the game. Music requests made before the service exists take effect once
 * it starts.
 */
package com.galrara.BowlingGame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

public class LaunchTest extends GameHarness {
    /** Records what the game hands the Unity player. */
    static class RecordingPlayer extends UnityPlayer {
        final List<Object> calls = new ArrayList<>();

        RecordingPlayer(Context context){
            super(context);
            new FrameLayout(context).addView(this);
        }

        /**
         * The overrides do not call super, so the UnityPlayer does no work of its own; pause is
         * not overridden, so pauses are never recorded.
         */
        @Override public void resume(){ calls.add("resume"); }
        @Override public void quit(){ calls.add("quit"); }
        @Override public void configurationChanged(Configuration configuration){ calls.add(configuration); }
        @Override public void windowFocusChanged(boolean hasFocus){ calls.add(hasFocus); }
        @Override public boolean injectEvent(InputEvent event){ calls.add(event); return true; }
    }

    @Test
    public void launchShowsUnityAndPlaysMusicOnlyWhileInFrontWithAParent(){
        assertSame(GalraRaActivity.mUnityPlayer, ((ViewGroup)game.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(GalraRaActivity.mUnityPlayer.isFocused());
        assertEquals(BackgroundMusicService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
        startMusic();
        // Even after the looper has run for 1.5 s, the music stays paused while no parent is
        // signed in.
        idle(1500);
        assertFalse(BackgroundMusicService.player.isPlaying());
        signIn();
        idle(1000);
        assertTrue(BackgroundMusicService.player.isPlaying());
        controller.pause();
        idle(1000);
        assertFalse(BackgroundMusicService.player.isPlaying());
    }

    @Test
    public void lifecycleAndInputReachUnity(){
        RecordingPlayer player = new RecordingPlayer(game);
        // Swapping the static after setup means only calls made from here on are recorded, so the
        // list starts with the resume that follows.
        GalraRaActivity.mUnityPlayer = player;
        controller.pause();
        assertTrue(game.IsAppInBackground());
        controller.resume();
        assertFalse(game.IsAppInBackground());
        Configuration configuration = new Configuration();
        game.onConfigurationChanged(configuration);
        game.onWindowFocusChanged(true);
        // This constructor makes an ACTION_MULTIPLE event carrying characters; dispatchKeyEvent
        // must return true for it, the value injectEvent gave.
        KeyEvent multiple = new KeyEvent(0, "ab", 0, 0);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0);
        assertTrue(game.dispatchKeyEvent(multiple));
        game.dispatchKeyEvent(down);
        game.dispatchTouchEvent(touch);
        game.dispatchGenericMotionEvent(hover);
        // Destroying the game must send quit to Unity and stop the music service; both are checked
        // next.
        controller.pause().stop().destroy();
        assertEquals(List.of("resume", configuration, true, multiple, down, touch, hover, "quit"), player.calls);
        assertNotNull(shadowOf(game).getNextStoppedService());
    }

    @Test
    public void backDoesNotClose(){
        game.onBackPressed();
        assertFalse(game.isFinishing());
    }

    @Test
    public void musicFollowsUnityAlsoBeforeTheServiceExists(){
        // No service exists yet, so the play request and the volume are only remembered.
        game.ToggleBGMPlay(true, 0.25f);
        ServiceController<BackgroundMusicService> service = Robolectric.buildService(BackgroundMusicService.class).create().startCommand(0, 1);
        // onStartCommand applied the remembered request: the track plays at 0.25, which setVolume
        // wrote to both channels.
        assertTrue(BackgroundMusicService.player.isPlaying());
        assertEquals(0.25f, shadowOf(BackgroundMusicService.player).getLeftVolume(), 0);
        game.SetBGMVolume(0.5f);
        // With the service running, a volume change applies at once.
        assertEquals(0.5f, shadowOf(BackgroundMusicService.player).getLeftVolume(), 0);
        game.ToggleBGMPlay(false);
        assertFalse(BackgroundMusicService.player.isPlaying());
        service.destroy();
        // onDestroy released the player and cleared the static.
        assertNull(BackgroundMusicService.player);
    }
}

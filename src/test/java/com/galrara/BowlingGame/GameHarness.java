package com.galrara.BowlingGame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrara.sdk.activities.SdkScreenActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Launches GalraRaActivity as Android would, and plays the SDK's screens that it opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected ActivityController<GalraRaActivity> controller;
    protected GalraRaActivity game;

    @Before
    public void launch(){
        // The app's statics outlive one test, as they outlive one activity.
        GalraRaActivity.mUnityPlayer = null;
        BackgroundMusicService.player = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        controller = Robolectric.buildActivity(GalraRaActivity.class).setup();
        game = controller.get();
    }

    /** What the game told Unity, "method(message)" each. */
    protected static List<String> unity(){
        List<String> messages = new ArrayList<>();
        for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")){
            messages.add(item.msg.replace("ZugInterface.", ""));
        }
        return messages;
    }

    protected static boolean logged(String message){
        for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(GalraRaActivity.TAG)){
            if(item.msg.equals(message)) return true;
        }
        return false;
    }

    /** Waits, at most five seconds, for a message that another thread tells Unity. */
    protected static String awaitUnity(String method) throws InterruptedException {
        for(int i = 0; i < 100; i++){
            for(String message : unity()){
                if(message.startsWith(method + "(")) return message;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Unity was not told " + method);
    }

    protected static void idle(long millis){
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the screen that the game opened last, as Android would. */
    protected <T extends Activity> T screen(Class<T> type, int requestCode){
        ShadowActivity.IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** Hands a finished screen's result back to the game. */
    protected void finish(Activity screen){
        shadowOf(game).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The view at this place on a screen made of program-made views. */
    protected static View view(Activity screen, int index){
        return ((ViewGroup)((ViewGroup)screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    /** Signs in through the sign-in screen. */
    protected void signIn(){
        game.StartSplashScreenActivity();
        SdkScreenActivity screen = screen(SdkScreenActivity.class, 1000);
        ((TextView)view(screen, 1)).setText("parent@example.com");
        view(screen, 2).performClick();
        finish(screen);
    }

    /** Adds a player on the players screen, which the caller opened, and picks it. */
    protected SdkScreenActivity pickNewPlayer(int requestCode){
        SdkScreenActivity screen = screen(SdkScreenActivity.class, requestCode);
        ((TextView)view(screen, 1)).setText("Ann");
        ((TextView)view(screen, 2)).setText("2019-05-01");
        ((TextView)view(screen, 3)).setText("girl");
        view(screen, 4).performClick();
        view(screen, 5).performClick();
        finish(screen);
        return screen;
    }
}

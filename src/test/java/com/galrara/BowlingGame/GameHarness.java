/*
 * Base for the Robolectric tests. Before each test it clears the app's statics, lets any
 * MediaPlayer source load, and takes GalraRaActivity through create and resume. Tests read what
 * the game sent Unity from the "Unity" log tag. They take the screens the game started for a
 * result with screen, fill and click their views by child index, and return the results to the
 * game with finish. signIn, pickNewPlayer and selectPlayer chain these steps in the order the game
 * needs: a parent first, then a player.
 */
package com.galrara.BowlingGame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
        // Gives every data source a default media info, so that MediaPlayer.create in the service
        // can prepare the track under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // setup runs create, start, postCreate, resume and visible, as a real launch would.
        controller = Robolectric.buildActivity(GalraRaActivity.class).setup();
        game = controller.get();
    }

    /** What the game told Unity, "method(message)" each. */
    static List<String> unity(){
        List<String> messages = new ArrayList<>();
        for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")){
            // Strips the prefix, so a message reads as "OnReady()" or "Omitted(cat dog)".
            messages.add(item.msg.replace("ZugInterface.", ""));
        }
        return messages;
    }

    static boolean logged(String start){
        // The game's log lines begin with TAG itself, so the match starts after it:
        // logged("onActivityResult(): manage player success") finds "<TAG>onActivityResult():
        // manage player success".
        return ShadowLog.getLogsForTag(GalraRaActivity.TAG).stream().anyMatch(item -> item.msg.startsWith(GalraRaActivity.TAG + start));
    }

    /** Waits, five seconds at most, for what another thread tells Unity. */
    static String awaitUnity(String method) throws InterruptedException {
        // Matching on method plus "(" stops "Omitted" from matching "OmittedFailed(...)". The
        // whole log is scanned on every pass, so an earlier message for the same method would
        // match again; tests clear ShadowLog between repeated calls.
        for(int i = 0; i < 100; i++, Thread.sleep(50)){
            for(String message : unity()){
                if(message.startsWith(method + "(")) return message;
            }
        }
        throw new AssertionError(method);
    }

    static void idle(long millis){
        // Moves the main looper's clock forward and runs the tasks that fall due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void startMusic(){
        // Runs onCreate and then onStartCommand with flags 0 and startId 1, so any pending play or
        // volume request is applied.
        Robolectric.buildService(BackgroundMusicService.class).create().startCommand(0, 1);
    }

    /** Starts the screen that the game opened last, as Android would. */
    <T extends Activity> T screen(Class<T> type, int requestCode){
        // Pops the most recent start-for-result, so each call takes the next screen. If nothing
        // was started it is null, and the test fails at the assertion.
        ShadowActivity.IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
        // Class name and request code are compared as one string, so a failure shows both, for
        // example "…SdkScreenActivity1000".
        assertEquals(type.getName() + requestCode, next.intent.getComponent().getClassName() + next.requestCode);
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    void finish(Activity screen){
        // Must come after the screen has set its result and finished; it delivers that code and
        // intent to the game's onActivityResult.
        shadowOf(game).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static View view(Activity screen, int index){
        // The index counts the children of the one layout the screen set as its content; child 0
        // is that screen's first line of text.
        return ((ViewGroup)((ViewGroup)screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    static void type(Activity screen, String... texts){
        for(int i = 0; i < texts.length; i++){
            ((TextView)view(screen, i + 1)).setText(texts[i]);
        }
    }

    void signIn(){
        game.StartSplashScreenActivity();
        SdkScreenActivity screen = screen(SdkScreenActivity.class, 1000);
        type(screen, "parent@example.com");
        view(screen, 2).performClick();
        finish(screen);
    }

    /** Adds a player on the players screen that the game opened, and picks it. */
    void pickNewPlayer(int requestCode){
        SdkScreenActivity screen = screen(SdkScreenActivity.class, requestCode);
        // The three fields are children 1 to 3 and Add is child 4; the new player's button is
        // appended after any cached players, so child 5 is the new player only while the cache
        // holds no players.
        type(screen, "Ann", "2019-05-01", "girl");
        view(screen, 4).performClick();
        view(screen, 5).performClick();
        finish(screen);
    }

    void selectPlayer(){
        signIn();
        game.StartSelectPlayerActivity();
        pickNewPlayer(2);
    }
}

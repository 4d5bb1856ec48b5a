/*
 * Checks the game's network and dialog calls against a local MockWebServer, whose address goes
 * into the galrara.server system property before each test. Calls that answer Unity from another
 * thread return at once, so the tests wait for the answer with awaitUnity. Upload and download
 * answers are Base64 of either the body or the error text. The file also checks the alert dialogs,
 * KeepAppAlive's hold on the music and the log written when a play activity ends.
 */
package com.galrara.BowlingGame;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.widget.Button;

import com.galrara.sdk.activities.authentication.SPParentalCheckActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class NetworkTest extends GameHarness {
    /**
     * As a JUnit rule, the server starts before each test and shuts down after it.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void serve(){
        // The harness's @Before in the superclass runs first, so the activity already exists by
        // now; this only works if the game reads the property when it makes a request.
        System.setProperty("galrara.server", server.url("/").toString());
    }

    private static String base64(String text){
        // DEFAULT ends the text with a newline, so the expected message matches only if the game
        // encodes with the same flags.
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    @Test
    public void internetFollowsTheNetwork(){
        assertTrue(game.IsInternetConnected());
        // A null active network is how the lost connection is simulated.
        shadowOf((ConnectivityManager)game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(game.IsInternetConnected());
    }

    @Test
    public void wordsReachTheMethodsThatUnityNames() throws Exception {
        selectPlayer();
        server.enqueue(new MockResponse().setBody("cat dog"));
        // Responses are served in queue order. Waiting for Omitted before asking for the private
        // words makes the first request get "cat dog" and the second get the 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals("", game.GetOmittedWords("Omitted", "OmittedFailed"));
        assertEquals("Omitted(cat dog)", awaitUnity("Omitted"));
        assertEquals("", game.GetPrivateWords("Private", "PrivateFailed"));
        assertEquals("PrivateFailed(HTTP 500 Server Error)", awaitUnity("PrivateFailed"));
        // takeRequest returns the first recorded request; the 1 is the id that selectPlayer's
        // newly added player received.
        assertEquals("/players/1/omittedWords", server.takeRequest().getPath());
    }

    @Test
    public void lostLettersReachUnityAsAJsonArray() throws Exception {
        selectPlayer();
        server.enqueue(new MockResponse().setBody("[{\"letter\":\"a\",\"id\":7,\"missingCharacter\":true},{\"letter\":\"b\",\"id\":8}]"));
        server.enqueue(new MockResponse().setBody("[]"));
        game.GetLostLetters("Lost", "LostFailed");
        // The ids and the flag come back as strings, and a letter without missingCharacter gets
        // "false".
        assertEquals("Lost([{\"letter\":\"a\",\"id\":\"7\",\"missingCharacter\":\"true\"},{\"letter\":\"b\",\"id\":\"8\",\"missingCharacter\":\"false\"}])", awaitUnity("Lost"));
        game.GetLostLetters("None", "NoneFailed");
        // An empty array reaches the success method as "[]" and does not count as a failure.
        assertEquals("None([])", awaitUnity("None"));
    }

    @Test
    public void uploadSendsTheFileAndTellsUnityTheAnswer() throws Exception {
        File file = File.createTempFile("word", ".wav");
        // Four bytes, so the multipart part carries Content-Length: 4 before "RIFF".
        Files.write(file.toPath(), "RIFF".getBytes());
        server.enqueue(new MockResponse().setBody("stored"));
        game.UploadFile(file.getPath());
        assertEquals("OnUploadFileWithPath(" + base64("stored") + ")", awaitUnity("OnUploadFileWithPath"));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("Content-Length: 4\r\n\r\nRIFF"));
        file.delete();
        // Clearing the log stops awaitUnity from finding the first upload's answer again.
        ShadowLog.clear();
        game.UploadFile(file.getPath());
        String error = "java.io.FileNotFoundException: " + file + " (No such file or directory)";
        // The second upload reads the deleted file, and Unity gets the exception's text,
        // Base64-encoded, through the same method.
        assertEquals("OnUploadFileWithPath(" + base64(error) + ")", awaitUnity("OnUploadFileWithPath"));
    }

    @Test
    public void downloadTellsUnityTheBodyOrTheError() throws Exception {
        server.enqueue(new MockResponse().setBody("lane"));
        server.enqueue(new MockResponse().setResponseCode(404));
        game.DownloadFile(server.url("/lane.txt").toString());
        assertEquals("OnDownloadFile(" + base64("lane") + ")", awaitUnity("OnDownloadFile"));
        ShadowLog.clear();
        game.DownloadFile(server.url("/none").toString());
        // A non-2xx reply reaches Unity as its status text, encoded like a body.
        assertEquals("OnDownloadFile(" + base64("HTTP 404 Client Error") + ")", awaitUnity("OnDownloadFile"));
    }

    @Test
    public void alertWarningSendsItsMethod(){
        game.ShowAlertWarning("Lane", "The ball is ready", "OK", "OnReady");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Lane The ball is ready", shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
        click(dialog.getButton(BUTTON_POSITIVE), "OK");
        // The button sends its method with an empty message.
        assertEquals(List.of("OnReady()"), unity());
    }

    private static void click(Button button, String text){
        assertEquals(text, button.getText());
        button.performClick();
        // Runs what the click posted to the main looper, so the Unity message is logged before the
        // assertion reads it.
        idle(0);
    }

    @Test
    public void alertButtonsSendTheirOwnMethods(){
        game.ShowAlert("Quit?", "Leave the lane", "Yes", "No", "OnYes", "OnNo");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE), "No");
        game.ShowAlert("Quit?", "Leave the lane", "Yes", "No", "OnYes", "OnNo");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE), "Yes");
        // Each button sends its own method; two dialogs give No first and then Yes.
        assertEquals(List.of("OnNo()", "OnYes()"), unity());
    }

    @Test
    public void keepAppAliveHoldsTheMusicUntilTheNextSdkScreen(){
        startMusic();
        signIn();
        game.KeepAppAlive();
        controller.pause();
        idle(1500);
        // After KeepAppAlive, pausing the game leaves the music playing.
        assertTrue(BackgroundMusicService.player.isPlaying());
        Robolectric.buildActivity(SPParentalCheckActivity.class).setup().pause();
        idle(1000);
        // Pausing an SDK activity ends the hold, and once the looper runs the music stops.
        assertFalse(BackgroundMusicService.player.isPlaying());
    }

    @Test
    public void playActivityIsRecordedWhenItEnds(){
        game.StartNewActivityWithGameWord("cat", "ca", "3");
        game.RequestNewLetter("t", "consonant");
        game.PlacedRequestedLetter();
        game.EndActivity("90");
        // The log line holds the word, the starting letters, the height, each requested letter
        // with its kind, the number placed and the score.
        assertEquals("activity word=cat startingLetters=ca height=3 requested=[t (consonant)] placed=1 score=90",
                ShadowLog.getLogsForTag("SPActivityUtil").get(0).msg);
    }
}

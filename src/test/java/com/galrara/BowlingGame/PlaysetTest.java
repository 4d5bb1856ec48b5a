/*
 * Checks the game's playset calls. Opening the manage-playset screen connects the playset and
 * tells Unity, and the letter, battery, LED, name and version requests are answered. Disconnecting
 * silences the playset until it connects again, and callbacks that only log tell Unity nothing.
 * Probe overrides two callbacks to catch answers that go to neither Unity nor the log.
 */
package com.galrara.BowlingGame;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class PlaysetTest extends GameHarness {
    /** Hears the playset's answers that the game leaves to UnityPlayerActivity's empty bodies. */
    public static class Probe extends GalraRaActivity {
        String answer;

        @Override public void lcdsStates(byte[] data){ answer = new String(data); }
        @Override public void playsetFirmwareRevision(String rev){ answer = rev; }
    }

    @Test
    public void playsetScreenConnects(){
        game.StartManagePlaysetActivity();
        assertEquals(List.of("OnZPadConnected()"), unity());
        assertTrue(game.IsPlaysetConnected());
    }

    @Test
    public void lettersReachUnity(){
        game.StartManagePlaysetActivity();
        game.GetLettersFromBoard();
        // With no letters on the board, the letters string is empty.
        assertTrue(unity().contains("OnUpdateCharacters({\"letters\":\"\"})"));
    }

    @Test
    public void batteryReachesUnity(){
        game.StartManagePlaysetActivity();
        game.GetBatteryStatus();
        assertTrue(unity().contains("OnZPadLowBatteryEvent({\"batteryLevel\":100})"));
    }

    @Test
    public void ledsComeBackAsSet(){
        Probe probe = Robolectric.setupActivity(Probe.class);
        probe.StartManagePlaysetActivity();
        probe.SetLEDsStatus("RGBW");
        probe.GetLEDsStatus();
        // The LED state set as "RGBW" comes back through lcdsStates as the same bytes.
        assertEquals("RGBW", probe.answer);
    }

    @Test
    public void renameAndVersionAreAnswered(){
        Probe probe = Robolectric.setupActivity(Probe.class);
        probe.StartManagePlaysetActivity();
        probe.RenamePlayset("Lane 2");
        probe.CalibratePlayset();
        probe.GetPlaysetVersion();
        assertTrue(logged("playsetName(`Lane 2`)"));
        // The version comes back through playsetFirmwareRevision as "1.0".
        assertEquals("1.0", probe.answer);
    }

    @Test
    public void disconnectSilencesThePlaysetUntilItConnectsAgain(){
        game.StartManagePlaysetActivity();
        game.DisconnectPlayset();
        game.GetBatteryStatus();
        assertFalse(game.IsPlaysetConnected());
        // While disconnected, the battery request is not answered, so only connect and disconnect
        // are heard.
        assertEquals(List.of("OnZPadConnected()", "OnZPadDisconnected()"), unity());
        game.StartManagePlaysetActivity();
        game.GetBatteryStatus();
        // Reconnecting adds a second OnZPadConnected, and the battery answer makes four messages.
        assertEquals(4, unity().size());
    }

    @Test
    public void loggedOnlyCallbacksTellUnityNothing(){
        game.availableServices();
        game.firmwareUpdateStatus(50);
        game.playsetName("Lane");
        game.lcdsStates(new byte[0]);
        game.gamePaused(true);
        // Only the start of each line is matched: lcdsStates' text after the backtick and
        // gamePaused's argument are left unchecked.
        for(String line : List.of("availableServices()", "firmwareUpdateStatus(`50`)", "playsetName(`Lane`)", "lcdsStates(`", "gamePaused()")){
            assertTrue(line, logged(line));
        }
        assertEquals(List.of(), unity());
    }
}

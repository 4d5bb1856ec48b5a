/*
 * Prints, instead of asserting, whether a parent is cached, what Unity heard after the splash
 * screen call, and which screen the game opened along with its "screen" extra.
 */
package com.galrara.BowlingGame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

/** Starts the app as Android would and does Unity's part once. Not a test: it asserts nothing. */
public class Start extends GameHarness {
    @Test
    public void start(){
        System.out.println("HasUserCache() = " + game.HasUserCache());
        game.StartSplashScreenActivity();
        System.out.println("Unity was told: " + unity());
        Intent screen = shadowOf(game).getNextStartedActivity();
        System.out.println("Screen opened: " + screen.getComponent().getShortClassName() + " \"" + screen.getStringExtra("screen") + "\"");
    }
}

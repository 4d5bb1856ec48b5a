/*
 * Checks the parent and player flows: sign-in and its cache, the splash screen's choice to sign
 * in, managing and selecting a player, the parental gate, logout and the other SDK screens. Each
 * test opens the screen the game started, acts on it by view index and returns its result to the
 * game. What Unity heard of each outcome is read from the log.
 */
package com.galrara.BowlingGame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.galrara.sdk.activities.SdkScreenActivity;
import com.galrara.sdk.activities.authentication.SPParentalCheckActivity;
import com.galrara.sdk.utils.Util;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class PlayerTest extends GameHarness {
    /**
     * The JSON the game gives Unity for the player that pickNewPlayer adds to an empty cache: id
     * "1", level 1, and empty last name and image fields.
     */
    static final String ANN = "{\"ChildInfo\":{\"firstName\":\"Ann\",\"lastName\":\"\",\"dob\":\"2019-05-01\",\"gender\":\"girl\","
            + "\"childId\":\"1\",\"profileImageURLString\":\"\",\"profileImageID\":\"\",\"childLevel\":\"1\"}}";

    @Test
    public void userCacheIsTheSignedInParent(){
        assertFalse(game.HasUserCache());
        signIn();
        assertTrue(game.HasUserCache());
    }

    @Test
    public void splashScreenSignsInWhileNoParentIsCached(){
        game.StartSplashScreenActivity();
        SdkScreenActivity screen = screen(SdkScreenActivity.class, 1000);
        // Signing in with an empty e-mail sets an error on the field and leaves the screen open.
        view(screen, 2).performClick();
        assertNotNull(((EditText)view(screen, 1)).getError());
        assertFalse(screen.isFinishing());
        // Back with no result returns RESULT_CANCELED, and the game opens sign-in again, as the
        // next screen call shows.
        screen.onBackPressed();
        finish(screen);
        screen(SdkScreenActivity.class, 1000);
        signIn();
        // Only the successful sign-in tells Unity anything, and it sends these two messages in
        // this order.
        assertEquals(List.of("OnZPadFinishSDKUserConfig()", "OnZPadFinishSDKFlow()"), unity());
        game.StartSplashScreenActivity();
        // With a parent cached, the splash screen call opens nothing.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void managePlayerLogsItsResult(){
        signIn();
        game.StartManagePlayerActivity();
        SdkScreenActivity screen = screen(SdkScreenActivity.class, 1);
        // Back on the players screen returns 1, which the game logs as a failure.
        screen.onBackPressed();
        finish(screen);
        assertTrue(logged("onActivityResult(): manage player failure"));
        game.StartManagePlayerActivity();
        pickNewPlayer(1);
        assertTrue(logged("onActivityResult(): manage player success"));
    }

    @Test
    public void selectPlayerWaitsForResumeAndTellsUnityThePick(){
        signIn();
        controller.pause();
        game.StartSelectPlayerActivity();
        // While the game is paused the request is held; resume opens it.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        controller.resume();
        pickNewPlayer(2);
        controller.pause().resume();
        // A held request that has been served is not opened again on the next resume.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertTrue(unity().contains("OnDidSelectedChild(" + ANN + ")"));
    }

    @Test
    public void selectedPlayerIsTheChildInfo(){
        // The result is an empty string while no player is selected.
        assertEquals("", game.GetSelectedPlayer());
        selectPlayer();
        assertEquals(ANN, game.GetSelectedPlayer());
    }

    private void parentalCheck(boolean right){
        game.StartParentalCheckActivity();
        // The game sets the flag before opening the gate; the gate's onResume clears it again.
        assertTrue(Util.IS_APP_RUNNING);
        SPParentalCheckActivity screen = screen(SPParentalCheckActivity.class, 0);
        // The question reads "a x b = ?", so splitting on spaces puts a at 0 and b at 2; for "3 x
        // 4 = ?" the right answer is 12 and the wrong one 13.
        String[] question = ((TextView)view(screen, 0)).getText().toString().split(" ");
        int product = Integer.parseInt(question[0]) * Integer.parseInt(question[2]);
        type(screen, String.valueOf(right ? product : product + 1));
        view(screen, 2).performClick();
        finish(screen);
    }

    @Test
    public void parentalCheckUnlocksOnlyOnTheRightAnswer(){
        parentalCheck(true);
        parentalCheck(false);
        // The right answer returns 1005, which becomes Unlocked; the wrong one returns 1007, which
        // becomes Cancelled.
        assertEquals(List.of("OnLockScreenUnlocked()", "OnLockScreenCancelled()"), unity());
    }

    @Test
    public void logoutClearsTheCacheAndTellsUnity(){
        signIn();
        game.LogoutUser();
        assertFalse(game.HasUserCache());
        // Logout opens a screen with request code 100; its one button is child 1.
        SdkScreenActivity screen = screen(SdkScreenActivity.class, 100);
        view(screen, 1).performClick();
        finish(screen);
        assertTrue(unity().contains("OnSuccessLogout()"));
    }

    @Test
    public void sdkScreensOpenAndReturnToMainMenu(){
        signIn();
        game.StartManagePlaysetActivity();
        game.StartLostLettersActivity();
        game.StartPlaygroundActivity();
        game.ShowPrivacyPolicy();
        game.ShowTermsAndConditions();
        game.ShowCredits();
        // The last screen opened comes first.
        for(String name : List.of("Credits", "Terms and conditions", "Privacy policy", "Playground", "Lost letters", "Playset")){
            // All six screens use request code 1000, and each button returns the main-menu result,
            // which becomes OnNavigateToMainMenu.
            SdkScreenActivity screen = screen(SdkScreenActivity.class, 1000);
            assertEquals(name, ((TextView)view(screen, 0)).getText().toString());
            view(screen, 1).performClick();
            finish(screen);
        }
        assertEquals(6, Collections.frequency(unity(), "OnNavigateToMainMenu()"));
    }

    @Test
    public void resultCodesReachTheirBranches(){
        // On request 2, result 0 is logged as success and 1 as failure; request 100 with 0 and no
        // data sends Unity nothing.
        game.onActivityResult(2, 0, null);
        game.onActivityResult(2, 1, null);
        game.onActivityResult(100, 0, null);
        assertTrue(logged("onActivityResult(): select player success"));
        assertTrue(logged("onActivityResult(): select player failure"));
        assertEquals(List.of(), unity());
        // On request 0, 1004 reopens sign-in, and so does RESULT_CANCELED while no parent is
        // cached; once a parent is signed in, a cancel opens nothing.
        game.onActivityResult(0, 1004, null);
        screen(SdkScreenActivity.class, 1000);
        game.onActivityResult(0, Activity.RESULT_CANCELED, null);
        screen(SdkScreenActivity.class, 1000);
        signIn();
        game.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }
}

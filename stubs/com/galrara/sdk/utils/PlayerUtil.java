// Stand-in for the SDK's account and its screens (sign-in is a service, not rebuilt): the user
// cache is one SharedPreferences file holding the parent, the parent's players and the selected
// one, as JSON, and each screen is a plain SdkScreenActivity.
package com.galrara.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galrara.sdk.activities.SdkScreenActivity;
import com.galrara.sdk.beans.ParentInfoDO;
import com.galrara.sdk.beans.PlayerDO;
import com.galrara.sdk.dfu.utils.BluetoothUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerUtil {
    /** The request code of the screens that the game opens without one of its own. */
    public static final int REQUEST_CODE_SDK = 1000;
    public static final int RESULT_MAIN_MENU = 1001;
    public static final String EXTRA_PLAYER_ID = "playerId";
    public static final String SCREEN_SIGN_IN = "Sign in";
    public static final String SCREEN_PLAYERS = "Players";

    public static SharedPreferences cache(Context context){
        return context.getSharedPreferences("sdk_user_cache", Context.MODE_PRIVATE);
    }

    public static JSONObject read(Context context, String key){
        String value = cache(context).getString(key, null);
        try{
            return value == null ? null : new JSONObject(value);
        }catch(JSONException e){
            throw new IllegalStateException(e);
        }
    }

    public static ParentInfoDO getParentInfo(Context context){
        JSONObject parent = read(context, "parent");
        return parent == null ? null : new ParentInfoDO(parent);
    }

    public static PlayerDO getSelectedPlayer(Context context){
        JSONObject player = read(context, "selected");
        return player == null ? null : new PlayerDO(player);
    }

    public static void startSplashScreenActivity(Activity activity){
        open(activity, SCREEN_SIGN_IN, REQUEST_CODE_SDK, 0);
    }

    public static void startManagePlayerActivity(Activity activity, int requestCode){
        open(activity, SCREEN_PLAYERS, requestCode, 0);
    }

    /** The stand-in has one players screen, so the flag changes nothing. */
    public static void startSelectPlayerActivity(Activity activity, boolean flag, int requestCode){
        open(activity, SCREEN_PLAYERS, requestCode, 0);
    }

    public static void startManagePlaysetActivity(Activity activity){
        open(activity, "Playset", REQUEST_CODE_SDK, RESULT_MAIN_MENU);
        BluetoothUtil.connect();
    }

    public static void startLostLettersActivity(Activity activity){
        open(activity, "Lost letters", REQUEST_CODE_SDK, RESULT_MAIN_MENU);
    }

    public static void startPlaygroundActivity(Activity activity){
        open(activity, "Playground", REQUEST_CODE_SDK, RESULT_MAIN_MENU);
    }

    public static void showPrivacyPolicy(Activity activity){
        open(activity, "Privacy policy", REQUEST_CODE_SDK, RESULT_MAIN_MENU);
    }

    public static void showTermsNconditions(Activity activity){
        open(activity, "Terms and conditions", REQUEST_CODE_SDK, RESULT_MAIN_MENU);
    }

    public static void showCredits(Activity activity){
        open(activity, "Credits", REQUEST_CODE_SDK, RESULT_MAIN_MENU);
    }

    public static void logoutUser(Activity activity){
        cache(activity).edit().clear().apply();
        open(activity, "Logged out", 100, 1005);
    }

    private static void open(Activity activity, String screen, int requestCode, int result){
        Intent intent = new Intent(activity, SdkScreenActivity.class);
        activity.startActivityForResult(intent.putExtra("screen", screen).putExtra("result", result), requestCode);
    }
}

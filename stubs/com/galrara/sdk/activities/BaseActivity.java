// Stand-in for the SDK's base activity: tracks whether an SDK-based activity is in front, and
// turns the stand-in screens' results into the SDK's hooks.
package com.galrara.sdk.activities;

import android.app.Activity;
import android.content.Intent;

import com.galrara.sdk.beans.PlayerDO;
import com.galrara.sdk.utils.PlayerUtil;
import com.galrara.sdk.utils.Util;

public class BaseActivity extends Activity {
    public static boolean IS_APP_RUNNING = false;
    /** The SDK-based activity in front, on which Util shows its dialogs. */
    public static Activity front;

    @Override
    protected void onResume(){
        super.onResume();
        IS_APP_RUNNING = true;
        Util.IS_APP_RUNNING = false;
        front = this;
    }

    @Override
    protected void onPause(){
        super.onPause();
        IS_APP_RUNNING = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == PlayerUtil.REQUEST_CODE_SDK && resultCode == RESULT_OK){
            didFinishSdkUserConfiguration();
            didfinishSDKscreenflow();
        }else if(resultCode == PlayerUtil.RESULT_MAIN_MENU){
            didNavigatesToMainMenu();
        }else if(data != null && data.hasExtra(PlayerUtil.EXTRA_PLAYER_ID)){
            didSelectedChild(PlayerUtil.getSelectedPlayer(this));
        }
    }

    protected void didNavigatesToMainMenu(){}

    public void didFinishSdkUserConfiguration(){}

    public void didfinishSDKscreenflow(){}

    public void didSelectedChild(PlayerDO player){}
}

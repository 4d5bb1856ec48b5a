/*
 * Hosts one shared UnityPlayer view and connects it to a Bluetooth letter board, the account and
 * player screens, several network calls and a background music service. The Unity side calls the
 * public methods directly, and results come back later through SendUnityMessage, which names a
 * method on one game object and passes a string holding JSON, Base64 text or nothing. The static
 * player and instance outlive a single activity object: a later onCreate detaches the existing
 * view and attaches it to itself. isPaused and selectPlayerAtResume let a player-selection request
 * made while in the background wait until onResume, and a repeating handler task keeps music in
 * step with the app's running flags.
 */
package com.galrara.BowlingGame;

import static org.json.JSONObject.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galrara.sdk.activities.BaseActivity;
import com.galrara.sdk.activities.authentication.SPParentalCheckActivity;
import com.galrara.sdk.beans.LostCharacterDO;
import com.galrara.sdk.beans.PlayerDO;
import com.galrara.sdk.dfu.utils.BluetoothUtil;
import com.galrara.sdk.networklayer.NetworkUtil;
import com.galrara.sdk.utils.ApiCallListener;
import com.galrara.sdk.utils.PlayerUtil;
import com.galrara.sdk.utils.SPActivityUtil;
import com.galrara.sdk.utils.Util;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

public class GalraRaActivity extends UnityPlayerActivity {
    public static final String TAG = "GalraRaActivity";
    /**
     * Request codes passed to startActivityForResult for the player screens; onActivityResult
     * matches them, while code 100 and every other code fall to the logout and parental-check
     * branches.
     */
    public static final int REQUEST_CODE_MANAGE_PLAYER = 1;
    public static final int REQUEST_CODE_SELECT_PLAYER = 2;
    /**
     * Static so the same view survives activity recreation; onCreate builds it only when it is
     * still null.
     */
    protected static UnityPlayer mUnityPlayer;
    /**
     * Reassigned on every onCreate; SendUnityMessage is static and reads the game object name
     * through it, so it needs some instance to have been created first.
     */
    public static GalraRaActivity instance = null;

    private Context context;
    private Intent bgmIntent;
    private Handler handler;
    /**
     * True from onPause until onResume; read by StartSelectPlayerActivity and IsAppInBackground.
     */
    private boolean isPaused = false;
    /**
     * Set when player selection is requested while paused, and cleared once onResume launches that
     * screen.
     */
    private boolean selectPlayerAtResume = false;
    /**
     * Receiver of every UnitySendMessage call made by this class.
     */
    private String gameObjectName = "ZugInterface";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "GalraRaActivity.OnCreate() " + ((instance == null) ? "" : hashCode()));
        // Android requires window features to be requested before any content is set, so this
        // comes before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        bgmIntent = new Intent(this, BackgroundMusicService.class);
        startService(bgmIntent);
        // With no cached parent account the music is silenced at startup; the repeating task turns
        // it on once an account exists.
        if(!HasUserCache()){
            BackgroundMusicService.TogglePlay(false);
        }

        // A View can have only one parent, so on a later creation the shared player is removed
        // from the old activity's hierarchy before setContentView adds it here; otherwise Android
        // throws IllegalStateException.
        if (mUnityPlayer == null) {
            getWindow().setFormat(PixelFormat.RGBX_8888);
            mUnityPlayer = new UnityPlayer(this);
            instance = this;
        } else {
            ((ViewGroup)mUnityPlayer.getParent()).removeView(mUnityPlayer);
            instance = this;
        }

        // Application context used by the LED call, the alert dialogs and the internet check.
        context = getApplicationContext();
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        isPaused = false;
        // Runs on the main looper, first after 1500 ms and then every 1000 ms because it reposts
        // itself until onDestroy. Music plays only while either running flag is set and a parent
        // is cached; otherwise it is paused.
        handler= new Handler();
        final int delay = 1000; //milliseconds
        handler.postDelayed(new Runnable(){
            public void run(){
                if(Util.IS_APP_RUNNING || BaseActivity.IS_APP_RUNNING){
                    if(HasUserCache()){
                        BackgroundMusicService.TogglePlay(true);
                    }
                }else{
                    BackgroundMusicService.TogglePlay(false);
                }
                handler.postDelayed(this, delay);
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "GalraRaActivity.OnDestroy()");
        super.onDestroy();
        // Clears the self-reposting music task; without it the task keeps running after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        stopService(bgmIntent);
        // Quits the shared player; finishAffinity then closes every activity of this task below
        // this one as well.
        mUnityPlayer.quit();
        finishAffinity();
    }

    @Override
    protected synchronized void onPause() {
        Log.i(TAG, "GalraRaActivity.OnPause() " + hashCode());
        super.onPause();
        isPaused = true;
    }

    @Override
    protected synchronized void onResume() {
        Log.i(TAG, "GalraRaActivity.OnResume() " + hashCode());
        super.onResume();
        mUnityPlayer.resume();
        isPaused = false;
        // Launches a selection request that arrived while paused, then clears the flag so it runs
        // only once.
        if (selectPlayerAtResume) {
            PlayerUtil.startSelectPlayerActivity(this, false, REQUEST_CODE_SELECT_PLAYER);
            selectPlayerAtResume = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Log.i(TAG, "GalraRaActivity.OnConfigurationChanged()");
        super.onConfigurationChanged(configuration);
        mUnityPlayer.configurationChanged(configuration);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "GalraRaActivity.OnWindowFocusChanged()");
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multi-character key events go straight to Unity; all others take the normal dispatch
        // path, which reaches the onKeyDown and onKeyUp overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release is handed to Unity, and its return value tells Android whether the
        // event was consumed.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "GalraRaActivity.onActivityResult(): data received. requestCode: " + requestCode + ", resultCode: " + resultCode);
        LogBundleData(data);

        // Both player-screen branches only log; resultCode 0 counts as success here.
        if (requestCode == REQUEST_CODE_MANAGE_PLAYER) {
            if (resultCode == 0) {
                Log.i(TAG, "GalraRaActivityonActivityResult(): manage player success");
                LogBundleData(data);
            } else {
                Log.i(TAG, "GalraRaActivityonActivityResult(): manage player failure");
            }
        } else if(requestCode == REQUEST_CODE_SELECT_PLAYER){
            if (resultCode == 0) {
                Log.i(TAG, "GalraRaActivityonActivityResult(): select player success");
                LogBundleData(data);
            } else {
                Log.i(TAG, "GalraRaActivityonActivityResult(): select player failure");
            }
        }else if(requestCode == 100){
            if(resultCode == 1005){
                Log.i(TAG, "GalraRaActivityonActivityResult(): logout");
                SendUnityMessage("OnSuccessLogout", "");
                LogBundleData(data);
            }
        }else {
            if(resultCode == 1005){
                Log.i(TAG, "GalraRaActivityonActivityResult(): parental check success");
                SendUnityMessage("OnLockScreenUnlocked", "");
                LogBundleData(data);
            }else if(resultCode == 1007){
                Log.i(TAG, "GalraRaActivityonActivityResult(): parental check failed");
                SendUnityMessage("OnLockScreenCancelled", "");
                LogBundleData(data);
            }else if(resultCode == Activity.RESULT_CANCELED || resultCode == 1004) {
                StartSplashScreenActivity();
            }
        }
    }

    //letters change
    @Override
    public void lettersFromPlayset(String jsonVal, byte[] data){
        // Logging the byte array prints only its type and identity, not its contents.
        Log.i(TAG, "GalraRaActivitylettersFromPlayset(`" + jsonVal + "`, `" + data.toString() + "`)");
        // The board's JSON is forwarded to Unity unchanged.
        SendUnityMessage("OnUpdateCharacters", jsonVal);
    }

    @Override
    public void batteryLevel(String jsonVal){
        Log.i(TAG, "GalraRaActivitybatteryLevel(`" + jsonVal + "`)");
        SendUnityMessage("OnZPadLowBatteryEvent", jsonVal);
    }

    @Override
    public void lcdsStates(byte[] data){
        // Light states are only logged; nothing is sent to Unity.
        Log.i(TAG, "GalraRaActivitylcdsStates(`" + data.toString() + "`)");
    }

    @Override
    public void connectedPlayset(){
        Log.i(TAG, "GalraRaActivityconnctedPlayset()");
        SendUnityMessage("OnZPadConnected", "");
    }

    @Override
    public void availableServices(){
        Log.i(TAG, "GalraRaActivityavailableServices()");
    }

    @Override
    public void disconnectedPlayset(){
        Log.i(TAG, "GalraRaActivitydisconnectedPlayset()");
        SendUnityMessage("OnZPadDisconnected", "");
    }

    @Override
    public void firmwareUpdateStatus(int val){
        Log.i(TAG, "GalraRaActivityfirmwareUpdateStatus(`" + val + "`)");
    }

    @Override
    public void playsetName(String val){
        Log.i(TAG, "GalraRaActivityplaysetName(`" + val + "`)");
    }

    @Override
    protected void didNavigatesToMainMenu(){
        Log.i(TAG, "GalraRaActivitydidNavigatesToMainMenu()");
        SendUnityMessage("OnNavigateToMainMenu", "");
    }

    @Override
    public void didFinishSdkUserConfiguration(){
        Log.i(TAG, "GalraRaActivitydidFinishSdkUserConfiguration()");
        SendUnityMessage("OnZPadFinishSDKUserConfig", "");
    }

    @Override
    public void didfinishSDKscreenflow(){
        Log.i(TAG, "GalraRaActivitydidfinishSDKscreenflow()");
        SendUnityMessage("OnZPadFinishSDKFlow", "");
    }

    /**
     * No super call, so the default back handling that would finish the activity never runs.
     */
    @Override
    public void onBackPressed(){
        Log.i(TAG, "GalraRaActivityonBackPressed()");
    }

    @Override
    public void didSelectedChild(PlayerDO player){
        Log.i(TAG, "GalraRaActivitydidSelectedChild()");
        if(player != null){
            // JSON is built by hand; quote escapes each value and adds the surrounding quotes, and
            // lastName is always an empty string. GetSelectedPlayer produces the same shape. A
            // null player sends nothing.
            String result = "{\"ChildInfo\":{" +
                    "\"firstName\":" + quote(player.getFirstName()) + "," +
                    "\"lastName\":\"\"," +
                    "\"dob\":" + quote(player.getDateofBirth()) + "," +
                    "\"gender\":" + quote(player.getGender()) + "," +
                    "\"childId\":" + quote(player.getId()) + "," +
                    "\"profileImageURLString\":" + quote(player.getProfileURL()) + "," +
                    "\"profileImageID\":" + quote(player.getProfileImageId()) + "," +
                    "\"childLevel\":" + quote(player.getCurrentLevel()) +
                    "}}";
            SendUnityMessage("OnDidSelectedChild", result);
        }
    }

    @Override
    public void gamePaused(boolean paused){
        Log.i(TAG, "GalraRaActivitygamePaused()");
    }

    /**
     * The LED change runs on the UI thread, and the colour string is passed through unchanged.
     */
    public void SetLEDsStatus(final String colours){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BluetoothUtil.setLEDsStatus(context, colours, 0);
            }
        });
    }

    /**
     * Unlike SetLEDsStatus, these board calls run on whichever thread invoked them and return
     * nothing to the caller.
     */
    public void DisconnectPlayset(){
        BluetoothUtil.disconnectPlayset(0);
    }

    public void GetPlaysetVersion(){
        BluetoothUtil.getPlaysetRivision(0);
    }

    public void GetLettersFromBoard(){
        BluetoothUtil.getLettersFromBoard(0);
    }

    public void GetLEDsStatus(){
        BluetoothUtil.getLEDsStatus(0);
    }

    public void GetBatteryStatus(){
        BluetoothUtil.getBatteryStatus(0);
    }

    public void CalibratePlayset(){
        BluetoothUtil.calibratePlayset(0);
    }

    public void RenamePlayset(String name){
        BluetoothUtil.renamePlayset(name, 0);
    }

    /**
     * Answers synchronously, unlike the request methods above.
     */
    public boolean IsPlaysetConnected(){
        return BluetoothUtil.isPlaysetConnected();
    }
    /*** UTIL FUNCTIONS ***/

    public void ShowAlertWarning(String title, String msg, String okBtnText, final String methodName){
        // The click sends only the method name given by the caller, with an empty message, so
        // Unity picks its own handler for the button.
        Util.showAlertWarning(context, title, msg, okBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendUnityMessage(methodName, "");
            }
        });
    }

    /**
     * Each button maps to its own Unity method name; both send an empty message.
     */
    public void ShowAlert(String title, String msg, String PositiveBtnName, String NegativeBtnName, final String PositiveCallbackMethod, final String NegativeCallbackMethod){
        Util.showAlert(context, title, msg, PositiveBtnName, NegativeBtnName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SendUnityMessage(PositiveCallbackMethod, "");
                    }
                },
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        SendUnityMessage(NegativeCallbackMethod, "");
                    }
                });
    }

    public void KeepAppAlive(){
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Util.keepAppAlive();
            }
        });
    }

    public boolean IsInternetConnected(){
        return NetworkUtil.checkInternetConnection(context);
    }

    /*** NETWORK FUNCTIONS ***/

    public String GetOmittedWords(final String methodNameOnResponse, final String methodNameOnFailure){
        String result = "";
        try{
            NetworkUtil.callGetOmittedWords(this, new ApiCallListener(){
                @Override
                public void onResponse(Object responseData) {
                    SendUnityMessage(methodNameOnResponse, responseData.toString());
                }
                @Override
                public void onFailure(Object responseData) {
                    SendUnityMessage(methodNameOnFailure, responseData.toString());
                }
            });
        }catch(Exception e){
            result = e.getMessage();
        }
        return result;
    }

    /**
     * Same contract as GetOmittedWords, for the private word list.
     */
    public String GetPrivateWords(final String methodNameOnResponse, final String methodNameOnFailure){
        String result = "";
        try{
            NetworkUtil.callGetPrivateWords(this, new ApiCallListener(){
                @Override
                public void onResponse(Object responseData) {
                    SendUnityMessage(methodNameOnResponse, responseData.toString());
                }
                @Override
                public void onFailure(Object responseData) {
                    SendUnityMessage(methodNameOnFailure, responseData.toString());
                }
            });
        }catch(Exception e){
            result = e.getMessage();
        }
        return result;
    }

    public String GetLostLetters(final String methodNameOnResponse, final String methodNameOnFailure){
        String result = "";
        try{
            NetworkUtil.callGetLostLetters(this, new ApiCallListener(){
                @Override
                public void onResponse(Object responseData) {
                    // The response must be a list of LostCharacterDO; each entry becomes
                    // {"letter":…,"id":…,"missingCharacter":…}, with every value written as a
                    // quoted string, so the boolean arrives as "true" or "false". An empty list
                    // gives "[]", and two entries give "[{…},{…}]".
                    List<LostCharacterDO> arr = (List<LostCharacterDO>)responseData;
                    Log.i(TAG, "GalraRaActivity.GetLostLetters response list size: " + arr.size());
                    String strResult = "[";
                    for(LostCharacterDO lchar : arr){
                        strResult += "{\"letter\":\"" + lchar.getLetter() + "\",\"id\":\"" + lchar.getId() + "\",\"missingCharacter\":\"" + lchar.isMissingCharacter() + "\"}";
                        // A comma is added after each element unless indexOf places it at the last
                        // index.
                        if(arr.indexOf(lchar) != arr.size() - 1){
                            strResult += ",";
                        }
                    }
                    strResult += "]";
                    SendUnityMessage(methodNameOnResponse, strResult);
                }

                @Override
                public void onFailure(Object responseData) {
                    Log.i(TAG, "GalraRaActivity.GetLostLetters failure: " + responseData.toString());
                    SendUnityMessage(methodNameOnFailure, responseData.toString());
                }
            });
        }catch(Exception e){
            result = e.getMessage();
        }
        return result;
    }

    /**
     * One listener shared by every UploadFile call. Success and failure both report to
     * OnUploadFileWithPath, so Unity must tell them apart by content. A body that is not a String
     * (or is null) is replaced with "success" or "error". Base64.DEFAULT inserts line breaks, so
     * Unity's decoder must accept them.
     */
    ApiCallListener uploadApiCallListener = new ApiCallListener(){
        @Override
        public void onResponse(Object responseBody) {
            try{
                String result = (String)responseBody;
                String encResponseBody = Base64.encodeToString(result.getBytes(), Base64.DEFAULT);
                Log.i(TAG, "GalraRaActivity.uploadFile success body: " + result);
                SendUnityMessage("OnUploadFileWithPath", encResponseBody);
            }catch(Exception e){
                String data = "success";
                String encResponseBody = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
                Log.i(TAG, "GalraRaActivity.uploadFile success error: " + e.getMessage());
                SendUnityMessage("OnUploadFileWithPath", encResponseBody);
            }
        }

        @Override
        public void onFailure(Object errorResponse) {
            try {
                String data = (String)errorResponse;
                String encResponseBody = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
                Log.i(TAG, "GalraRaActivity.uploadFile error body: " + data);
                SendUnityMessage("OnUploadFileWithPath", encResponseBody);
            }catch(Exception e){
                String data = "error";
                String encResponseBody = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
                Log.i(TAG, "GalraRaActivity.uploadFile failure error: " + e.getMessage());
                SendUnityMessage("OnUploadFileWithPath", encResponseBody);
            }
        }
    };

    public void UploadFile(final String path){
        // File gives the last path segment as the upload name; the parsed Uri is used only in the
        // log line.
        File file = new File(path);
        Uri uri = Uri.parse(path);
        final String strFileName = file.getName();
        Log.i("UPLOAD FILE", uri.getPath() + " " + strFileName);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NetworkUtil.uploadFile(GalraRaActivity.this, uploadApiCallListener, path, strFileName);
            }
        });
    }

    /**
     * Same scheme as the upload listener, reported through OnDownloadFile, but a body that can't be
     * read sends "error". The body is an okhttp ResponseBody, and string() reads it to the end, so
     * it can be consumed only once.
     */
    ApiCallListener downloadApiCallListener = new ApiCallListener(){
        @Override
        public void onResponse(Object responseBody) {
            // The body is cast outside the try, so only failures while reading or encoding fall
            // back to "error".
            ResponseBody body = (ResponseBody)responseBody;
            try{
                String result = body.string();
                String encResponseBody = Base64.encodeToString(result.getBytes(), Base64.DEFAULT);
                Log.i(TAG, "GalraRaActivity.downloadFile success body: " + result);
                SendUnityMessage("OnDownloadFile", encResponseBody);
            }catch(Exception e){
                String data = "error";
                String encResponseBody = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
                Log.i(TAG, "GalraRaActivity.downloadFile success error: " + e.getMessage());
                SendUnityMessage("OnDownloadFile", encResponseBody);
            }
        }

        @Override
        public void onFailure(Object errorResponse) {
            try{
                String data = (String)errorResponse;
                String encResponseBody = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
                Log.i(TAG, "GalraRaActivity.downloadFile error body: " + data);
                SendUnityMessage("OnDownloadFile", encResponseBody);
            }catch(Exception e){
                String data = "error";
                String encResponseBody = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
                Log.i(TAG, "GalraRaActivity.downloadFile failure error: " + e.getMessage());
                SendUnityMessage("OnDownloadFile", encResponseBody);
            }
        }
    };

    /**
     * The URL is passed unchanged, and the result reaches Unity through downloadApiCallListener.
     */
    public void DownloadFile(final String fileURL){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NetworkUtil.downloadFile(GalraRaActivity.this, downloadApiCallListener, fileURL);
            }
        });
    }
    /*** PLAYER FUNCTIONS ***/

    public void StartSplashScreenActivity(){
        // The splash screen appears only when no parent account is cached, so a logged-in user
        // stays in the game.
        if(PlayerUtil.getParentInfo(this) == null){ //Startup screen
            PlayerUtil.startSplashScreenActivity(this);
        }
    }
    
    /**
     * Empty; a call from Unity does nothing.
     */
    public void StartGameActivity(){}

    public void StartManagePlayerActivity(){
        PlayerUtil.startManagePlayerActivity(this, REQUEST_CODE_MANAGE_PLAYER);
    }

    /**
     * While paused, the launch is deferred to onResume. Several calls while paused still launch
     * the screen once, because the flag is a single boolean.
     */
    public synchronized void StartSelectPlayerActivity(){
        if(!isPaused){
            PlayerUtil.startSelectPlayerActivity(this, false, REQUEST_CODE_SELECT_PLAYER);
            selectPlayerAtResume = false;
        }else{
            selectPlayerAtResume = true; //starts it in onResume instead while the game is paused
        }
    }

    public void StartManagePlaysetActivity(){
        PlayerUtil.startManagePlaysetActivity(this);
    }

    public void StartLostLettersActivity(){
        PlayerUtil.startLostLettersActivity(this);
    }

    public void StartPlaygroundActivity(){
        PlayerUtil.startPlaygroundActivity(this);
    }

    public void ShowPrivacyPolicy(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayerUtil.showPrivacyPolicy(GalraRaActivity.this);
            }
        });
    }

    public void ShowTermsAndConditions(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayerUtil.showTermsNconditions(GalraRaActivity.this);
            }
        });
    }

    public void ShowCredits(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayerUtil.showCredits(GalraRaActivity.this);
            }
        });
    }

    public void StartParentalCheckActivity(){
        // KeepAppAlive only posts its work to the UI thread, so it may run after the new activity
        // has been started.
        KeepAppAlive();
        Intent callingIntent = new Intent(this, SPParentalCheckActivity.class);
        callingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Request code 0 sends this result into the final else branch of onActivityResult, which
        // handles the unlock and cancel codes.
        startActivityForResult(callingIntent, 0);
        Log.i(TAG, "GalraRaActivity.startActivityForResult: " + hashCode());
    }

    public void LogoutUser(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayerUtil.logoutUser(GalraRaActivity.this);
            }
        });
    }

    /**
     * Returns "" when no player is selected; otherwise the same ChildInfo JSON that
     * didSelectedChild sends.
     */
    public String GetSelectedPlayer(){
        String result = "";
        PlayerDO player = GetSelectedPlayerDO();
        if(player != null){
            result = "{\"ChildInfo\":{" +
                    "\"firstName\":" + quote(player.getFirstName()) + "," +
                    "\"lastName\":\"\"," +
                    "\"dob\":" + quote(player.getDateofBirth()) + "," +
                    "\"gender\":" + quote(player.getGender()) + "," +
                    "\"childId\":" + quote(player.getId()) + "," +
                    "\"profileImageURLString\":" + quote(player.getProfileURL()) + "," +
                    "\"profileImageID\":" + quote(player.getProfileImageId()) + "," +
                    "\"childLevel\":" + quote(player.getCurrentLevel()) +
                    "}}";
        }
        return result;
    }

    public PlayerDO GetSelectedPlayerDO(){
        return PlayerUtil.getSelectedPlayer(this);
    }

    /**
     * A cached parent account decides startup music, the repeating music task and the
     * splash-screen check.
     */
    public boolean HasUserCache(){
        return PlayerUtil.getParentInfo(this) != null;
    }
    
    /*** SQUARE PANDA SDK FUNCTIONS ***/

    public void StartNewActivityWithGameWord(String word, String startingLetters, String height){
        SPActivityUtil.startNewActivityWithGameWord(this, word, startingLetters, height);
    }

    /**
     * Accepts the letter but does nothing with it.
     */
    public void UpdateOnBoardWithArray(String letter){
        //not implemented
    }

    public void EndActivity(String score){
        SPActivityUtil.endActivityWithScore(score);
    }

    public void RequestNewLetter(String letter, String type){
        SPActivityUtil.requestNewLetterWithType(letter, type);
    }

    public void PlacedRequestedLetter(){
        SPActivityUtil.placedRequestLetter();
    }

    /*** OTHER FUNCTIONS ***/

    public static void SendUnityMessage(String funcName, String message){
        Log.i(TAG, "GalraRaActivity.SendUnityMessage(`" + funcName + "`, `" + message + "`)");
        UnityPlayer.UnitySendMessage(instance.gameObjectName, funcName, message);
    }

    public void ToggleBGMPlay(boolean play){
        BackgroundMusicService.TogglePlay(play);
    }

    /**
     * The volume is set before playback toggles, so playback resumes at the new level.
     */
    public void ToggleBGMPlay(boolean play, float volume){
        BackgroundMusicService.SetVolume(volume);
        BackgroundMusicService.TogglePlay(play);
    }

    public void SetBGMVolume(float val){
        BackgroundMusicService.SetVolume(val);
    }

    /**
     * Reflects only this activity's onPause and onResume, not whether the app as a whole is
     * visible.
     */
    public boolean IsAppInBackground(){
        return isPaused;
    }

    /**
     * Logs each extra at debug level as key, value and class name; a null Intent or an Intent
     * without extras logs nothing.
     */
    private void LogBundleData(Intent data){
        if(data != null){
            Bundle bundle = data.getExtras();
            if(bundle != null && bundle.keySet() != null){
                for(String key : bundle.keySet()){
                    Object value = bundle.get(key);
                    Log.d(TAG, String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
                }
            }
        }
    }
}

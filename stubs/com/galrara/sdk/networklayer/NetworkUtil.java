// Stand-in for the SDK's client of the game's server, on okhttp: the server is named by the
// system property galrara.server. Calls are asynchronous; failures reach onFailure as a String.
// Lost letters reach onResponse as a List of LostCharacterDO, a download as the open body.
package com.galrara.sdk.networklayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrara.sdk.beans.LostCharacterDO;
import com.galrara.sdk.utils.ApiCallListener;
import com.galrara.sdk.utils.PlayerUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkUtil {
    private static final int BODY_TEXT = 0;
    private static final int BODY_LOST_LETTERS = 1;
    private static final int BODY_OPEN = 2;
    private static final OkHttpClient client = new OkHttpClient();

    private static String server(){
        return System.getProperty("galrara.server", "http://localhost:8080/");
    }

    public static boolean checkInternetConnection(Context context){
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void callGetOmittedWords(Context context, ApiCallListener listener){
        send(playerUrl(context, "omittedWords"), null, listener, BODY_TEXT);
    }

    public static void callGetPrivateWords(Context context, ApiCallListener listener){
        send(playerUrl(context, "privateWords"), null, listener, BODY_TEXT);
    }

    public static void callGetLostLetters(Context context, ApiCallListener listener){
        send(playerUrl(context, "lostLetters"), null, listener, BODY_LOST_LETTERS);
    }

    public static void uploadFile(Context context, ApiCallListener listener, String path, String fileName){
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), new File(path)))
                .build();
        send(server() + "upload", body, listener, BODY_TEXT);
    }

    public static void downloadFile(Context context, ApiCallListener listener, String fileURL){
        send(fileURL, null, listener, BODY_OPEN);
    }

    private static String playerUrl(Context context, String path){
        return server() + "players/" + PlayerUtil.getSelectedPlayer(context).getId() + "/" + path;
    }

    private static void send(String url, RequestBody body, final ApiCallListener listener, final int bodyKind){
        Request request;
        try{
            request = new Request.Builder().url(url).method(body == null ? "GET" : "POST", body).build();
        }catch(IllegalArgumentException e){
            listener.onFailure(e.toString());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(!response.isSuccessful()){
                    listener.onFailure("HTTP " + response.code() + " " + response.message());
                    response.close();
                }else if(bodyKind == BODY_OPEN){
                    listener.onResponse(response.body());
                }else if(bodyKind == BODY_TEXT){
                    listener.onResponse(response.body().string());
                }else{
                    try{
                        JSONArray items = new JSONArray(response.body().string());
                        List<LostCharacterDO> letters = new ArrayList<>();
                        for(int i = 0; i < items.length(); i++){
                            letters.add(new LostCharacterDO(items.getJSONObject(i)));
                        }
                        listener.onResponse(letters);
                    }catch(JSONException e){
                        listener.onFailure(e.toString());
                    }
                }
            }
        });
    }
}

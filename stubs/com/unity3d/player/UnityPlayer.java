// Stand-in for Unity's player view (the engine is not rebuilt): a plain FrameLayout, no game
// drawn. UnitySendMessage logs what the game tells Unity, one line each.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context){
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message){
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }

    /**
     * Empty here, unlike Unity, whose player passes these lifecycle calls on to its engine.
     */
    public void resume(){}

    public void quit(){}

    public void configurationChanged(Configuration configuration){}

    public void windowFocusChanged(boolean hasFocus){}

    public boolean injectEvent(InputEvent event){
        return true;
    }
}

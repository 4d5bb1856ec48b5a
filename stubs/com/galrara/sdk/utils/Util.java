// Stand-in for the SDK's helpers: keeping the app alive across screens, and its alert dialogs,
// shown on the activity in front.
package com.galrara.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.galrara.sdk.activities.BaseActivity;

public class Util {
    public static boolean IS_APP_RUNNING = false;

    public static void keepAppAlive(){
        IS_APP_RUNNING = true;
    }

    public static void showAlertWarning(Context context, String title, String msg, String okBtnText, View.OnClickListener okListener){
        showAlert(context, title, msg, okBtnText, null, okListener, null);
    }

    /** A null negative button text shows the positive button alone. */
    public static void showAlert(Context context, final String title, final String msg, final String positiveBtnText, final String negativeBtnText, final View.OnClickListener positiveListener, final View.OnClickListener negativeListener){
        final Activity activity = BaseActivity.front;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                        .setPositiveButton(positiveBtnText, clicked(positiveListener));
                if(negativeBtnText != null){
                    builder.setNegativeButton(negativeBtnText, clicked(negativeListener));
                }
                builder.show();
            }
        });
    }

    private static DialogInterface.OnClickListener clicked(final View.OnClickListener listener){
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(((AlertDialog)dialog).getButton(which));
            }
        };
    }
}

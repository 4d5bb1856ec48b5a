// Stand-in for the playset (a device), with no radio: it holds a playset's state and answers each
// query through the registered activity's callbacks, as the playset's notifications would. While
// no playset is connected the queries go unanswered.
package com.galrara.sdk.dfu.utils;

import android.content.Context;

import com.galrara.sdk.activities.bluetooth.BluetoothBaseActivity;

public class BluetoothUtil {
    private static BluetoothBaseActivity listener;
    private static boolean connected = false;
    private static String name = "Playset";
    private static String colours = "";
    private static String letters = "";
    private static final int BATTERY_LEVEL = 100;
    private static final String REVISION = "1.0";

    public static void register(BluetoothBaseActivity activity){
        listener = activity;
    }

    public static void connect(){
        connected = true;
        listener.connectedPlayset();
        listener.availableServices();
    }

    public static boolean isPlaysetConnected(){
        return connected;
    }

    public static void setLEDsStatus(Context context, String value, int playset){
        if(connected){
            colours = value;
        }
    }

    public static void getLEDsStatus(int playset){
        if(connected){
            listener.lcdsStates(colours.getBytes());
        }
    }

    public static void getLettersFromBoard(int playset){
        if(connected){
            listener.lettersFromPlayset("{\"letters\":\"" + letters + "\"}", letters.getBytes());
        }
    }

    public static void getBatteryStatus(int playset){
        if(connected){
            listener.batteryLevel("{\"batteryLevel\":" + BATTERY_LEVEL + "}");
        }
    }

    public static void getPlaysetRivision(int playset){
        if(connected){
            listener.playsetFirmwareRevision(REVISION);
        }
    }

    public static void renamePlayset(String value, int playset){
        if(connected){
            name = value;
            listener.playsetName(name);
        }
    }

    public static void calibratePlayset(int playset){}

    public static void disconnectPlayset(int playset){
        if(connected){
            connected = false;
            listener.disconnectedPlayset();
        }
    }
}

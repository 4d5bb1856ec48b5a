/*
 * Gives empty implementations of the board SDK's callbacks, so GalraRaActivity overrides only the
 * events it handles, and any callback it leaves alone does nothing.
 */
package com.galrara.BowlingGame;

import com.galrara.sdk.activities.bluetooth.BluetoothBaseActivity;

public class UnityPlayerActivity extends BluetoothBaseActivity {
    @Override
    public void lettersFromPlayset(String value, byte[] data){}

    @Override
    public void batteryLevel(String value){}

    @Override
    public void lcdsStates(byte[] data){}

    @Override
    public void connectedPlayset(){}

    @Override
    public void disconnectedPlayset(){}

    @Override
    public void firmwareUpdateStatus(int value){}

    @Override
    public void playsetName(String name){}

    /**
     * GalraRaActivity overrides none of these four device-info callbacks, so their values are
     * dropped.
     */
    @Override
    public void playsetFirmwareRevision(String rev){}

    @Override
    public void playsetModelNumber(String number){}

    @Override
    public void playsetHardwareRevision(String rev){}

    @Override
    public void playsetManufacturerName(String name){}

    @Override
    public void gamePaused(boolean paused){}
}

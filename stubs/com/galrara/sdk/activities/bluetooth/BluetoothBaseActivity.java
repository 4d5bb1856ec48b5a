// Stand-in for the SDK's playset activity: the playset callbacks, and on resume it becomes the
// activity that hears the playset stand-in.
package com.galrara.sdk.activities.bluetooth;

import com.galrara.sdk.activities.BaseActivity;
import com.galrara.sdk.dfu.utils.BluetoothUtil;

public abstract class BluetoothBaseActivity extends BaseActivity {
    @Override
    protected void onResume(){
        super.onResume();
        BluetoothUtil.register(this);
    }

    public abstract void lettersFromPlayset(String value, byte[] data);

    public abstract void batteryLevel(String value);

    public abstract void lcdsStates(byte[] data);

    public abstract void connectedPlayset();

    public abstract void disconnectedPlayset();

    public abstract void firmwareUpdateStatus(int value);

    public abstract void playsetName(String name);

    public abstract void playsetFirmwareRevision(String rev);

    public abstract void playsetModelNumber(String number);

    public abstract void playsetHardwareRevision(String rev);

    public abstract void playsetManufacturerName(String name);

    public abstract void gamePaused(boolean paused);

    public void availableServices(){}
}

package com.ixbevik.spark.architecture.viewmodel.tone;

import app.ui.SingleEventLiveData;

import android.content.Context;

import androidx.lifecycle.C_2;

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

/**
 * Connection state and control for the footswitch.
 */
public interface FootSwitchConnectionViewModel {

    void bindContext(Context context);

    void release();

    void connect();

    C_2 getBleRepository();

    C_2 getReadyState();

    /**
     * Errors use SingleEventLiveData, unlike the other states here.
     */
    SingleEventLiveData getErrorState();

    C_2 getBatteryState();

    C_2 getSignalState();

    C_2 getDeviceState();

    C_2 getFirmwareState();

    /**
     * Scanning is started and stopped by separate calls, and progress is read from getScanState.
     */
    void startScan();

    C_2 getScanState();

    C_2 getPairState();

    C_2 getConnectionState();

    /**
     * Unlike the other setters here, this returns a boolean.
     */
    boolean setAutoConnect(boolean value);

    JamUpDeviceFinder getDeviceFinder();

    void disconnect();

    void setFootSwitch(FootSwitch footswitch);

    FootSwitch getFootSwitch();

    jb.a_2 getConnectionFlow();

    void stopScan();
}

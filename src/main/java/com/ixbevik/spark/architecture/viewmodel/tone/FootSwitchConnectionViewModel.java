package com.ixbevik.spark.architecture.viewmodel.tone;

import app.ui.SingleEventLiveData;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

/**
 * Connection state and control for the footswitch.
 */
public interface FootSwitchConnectionViewModel {

    void bindContext(Context context);

    void release();

    void connect();

    LiveData getBleRepository();

    LiveData getReadyState();

    /**
     * Errors use SingleEventLiveData, unlike the other states here.
     */
    SingleEventLiveData getErrorState();

    LiveData getBatteryState();

    LiveData getSignalState();

    LiveData getDeviceState();

    LiveData getFirmwareState();

    /**
     * Scanning is started and stopped by separate calls, and progress is read from getScanState.
     */
    void startScan();

    LiveData getScanState();

    LiveData getPairState();

    LiveData getConnectionState();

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

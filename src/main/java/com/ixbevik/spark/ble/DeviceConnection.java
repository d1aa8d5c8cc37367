package com.ixbevik.spark.ble;

import android.content.Context;

import bluetooth.PgHardware;

/**
 * Interface for sending raw bytes to the connected Spark device.
 */
public interface DeviceConnection {

    /** Sends raw bytes to the connected device. */
    public abstract int sendBytes(byte[] bytes);

    /**
     * True while a device link is open, per the implementation.
     */
    public abstract boolean isConnected();

    /**
     * Opens a link to the given device; context supplies platform access.
     */
    public abstract void connect(Context context, PgHardware device,
                                 kotlin.jvm.functions.Function1<RemoteDevice.ConnectionState, kotlin.Unit> onResult);

    /**
     * Closes the current link.
     */
    public abstract void disconnect();
}

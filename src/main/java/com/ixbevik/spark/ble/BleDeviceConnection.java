/*
 * Contract for a Bluetooth LE device link: connect with a state callback, send bytes, disconnect,
 * and query whether connected.
 */
package com.ixbevik.spark.ble;

import android.content.Context;

import bluetooth.PgHardware;

import kotlin.jvm.functions.Function1;

public interface BleDeviceConnection {

    public void connect(Context context, PgHardware pghw, Function1<RemoteDevice.ConnectionState, kotlin.Unit> callback);

    public int sendData(byte[] value);

    public void disconnect();

    public boolean isConnected();
}

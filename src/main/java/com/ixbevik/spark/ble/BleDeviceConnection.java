package com.ixbevik.spark.ble;

import android.content.Context;

import connection.ConnectionCallback;

import callbacks.ItemClickListener;

/**
 * Contract for a BLE device link: connect, send bytes, disconnect, query state.
 */
public interface BleDeviceConnection {

    public void connect(Context context, ConnectionCallback connectionCallback, ItemClickListener itemClickListener);

    public int sendData(byte[] value);

    public void disconnect();

    public boolean isConnected();
}

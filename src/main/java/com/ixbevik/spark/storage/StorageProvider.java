/*
 * Exposes a Gson instance together with a SharedPreferences store.
 */
package com.ixbevik.spark.storage;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public interface StorageProvider {
    public abstract Gson getGson();

    public abstract SharedPreferences getSharedPreferences();
}

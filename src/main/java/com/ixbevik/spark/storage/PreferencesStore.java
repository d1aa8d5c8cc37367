/*
 * Exposes a SharedPreferences instance together with a Gson instance for callers to use.
 */
package com.ixbevik.spark.storage;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public interface PreferencesStore {

    SharedPreferences getSharedPreferences();

    Gson getGson();
}

/*
 * Five static setters, each storing one collaborator in its own field of the Cloud instance it is
 * given. They share no state, so call order does not matter, and calling one twice keeps only the
 * last value.
 */
package com.ixbevik.spark;

import app.model.SignalPathList;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.evretia.PGEvreTia;

public abstract class CloudInjector {
  public static void setEvreTia(Cloud instance, PGEvreTia evreTiaInstance) {
    // The PGEvreTia argument goes into the Cloud field named cloud.
    instance.cloud = evreTiaInstance;
  }

  public static void setLibrary(Cloud instance, SignalPathList libraryViewModel) {
    instance.multiSigPathModel = libraryViewModel;
  }

  public static void setStorage(Cloud instance, UserProfileStore userProfileStorage) {
    // The UserProfileStore argument goes into appPreferenceStorage.
    instance.appPreferenceStorage = userProfileStorage;
  }

  public static void setDeviceFinder(Cloud instance, JamUpDeviceFinder deviceFinder) {
    instance.deviceFinder = deviceFinder;
  }

  public static void setGson(Cloud instance, Gson gson) {
    instance.gson = gson;
  }
}

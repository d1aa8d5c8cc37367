/*
 * The three setters write different fields, so their order does not matter. A null argument is
 * stored as is, a null instance throws NullPointerException, and calling a setter again replaces
 * the earlier value.
 */
package com.ixbevik.spark.aijam;

import app.di.ViewModelFactory;

import com.ixbevik.spark.storage.Jam.SmartJamPreferenceStorage;
import com.ixbevik.spark.evretia.PGEvreTia;

/**
 * Member injector for JamGlobalSettings. It assigns evreTia, viewModelFactory and
 * smartJamPreferenceStorage directly, without checks.
 */
public abstract class JamGlobalSettingsInjector {
  public static void setEvreTia(JamGlobalSettings instance, PGEvreTia evreTiaInstance) {
    instance.evreTia = evreTiaInstance;
  }

  public static void setPlayer(JamGlobalSettings instance, ViewModelFactory flowCombiner) {
    // Fills viewModelFactory with the ViewModelFactory argument.
    instance.viewModelFactory = flowCombiner;
  }

  public static void setPreferenceStorage(
      JamGlobalSettings instance, SmartJamPreferenceStorage artistSyncManager) {
    instance.smartJamPreferenceStorage = artistSyncManager;
  }
}

/*
 * Three static setters, each writing one field of a Jam instance: viewModelFactory,
 * userProfileStore or smartJamPreferenceStorage. A null argument is stored as given, and a null
 * instance throws NullPointerException on the assignment.
 */
package com.ixbevik.spark;

import app.di.ViewModelFactory;

import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.storage.Jam.SmartJamPreferenceStorage;

public abstract class FlowUtils {
  public static void setPlayer(Jam instance, ViewModelFactory flowCombiner) {
    instance.viewModelFactory = flowCombiner;
  }

  public static void setStorage(Jam instance, UserProfileStore userStorage) {
    instance.userProfileStore = userStorage;
  }

  public static void setPreferenceStorage(
      Jam instance, SmartJamPreferenceStorage artistSyncManager) {
    instance.smartJamPreferenceStorage = artistSyncManager;
  }
}

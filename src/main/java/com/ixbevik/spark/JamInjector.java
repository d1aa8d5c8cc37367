/*
 * Static setters that each write one dependency (a UserProfileStore, a SmartJamPreferenceStorage
 * or a ViewModelFactory) straight into a field of the given Jam instance, which must not be null.
 */
package com.ixbevik.spark;

import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.storage.Jam.SmartJamPreferenceStorage;

import app.di.ViewModelFactory;

public abstract class JamInjector {
  public static void setStorage(Jam instance, UserProfileStore storage) {
    instance.storage = storage;
  }

  public static void setPreferenceStorage(Jam instance,
      SmartJamPreferenceStorage preferenceStorage) {
    instance.preferenceStorage = preferenceStorage;
  }

  public static void setUserSource(Jam instance, ViewModelFactory userSource) {
    instance.userSource = userSource;
  }
}

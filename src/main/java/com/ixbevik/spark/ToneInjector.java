/*
 * Nine static setters, each writing one field of a Tone instance with the argument as given, null
 * included. No two share a field, so they can run in any order, and repeating a call keeps only
 * the latest value.
 */
package com.ixbevik.spark;

import app.di.ViewModelFactory;
import app.model.SignalPathList;
import app.repository.FootSwitchRepository;

import com.ixbevik.spark.architecture.helper.SparkControlCommandHelper;
import com.ixbevik.spark.architecture.helper.SparkControlLedHelper;
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.evretia.PGEvreTia;

public abstract class ToneInjector {
  public static void setController(
      Tone instance, ViewModelFactory demoController) {
    // Fills viewModelFactory with the ViewModelFactory argument.
    instance.viewModelFactory = demoController;
  }

  public static void setDeviceFinder(
      Tone instance, JamUpDeviceFinder deviceFinder) {
    instance.deviceFinder = deviceFinder;
  }

  public static void setStorage(
      Tone instance, UserProfileStore userStorage) {
    // Fills userProfileStore with the UserProfileStore argument.
    instance.userProfileStore = userStorage;
  }

  public static void setSavedDeviceRepository(
      Tone instance, SavedDeviceRepository savedDeviceRepository) {
    instance.savedDeviceRepository = savedDeviceRepository;
  }

  public static void setSource(
      Tone instance, FootSwitchRepository footSwitchRepository) {
    // Fills footSwitchRepository with the FootSwitchRepository argument.
    instance.footSwitchRepository = footSwitchRepository;
  }

  public static void setCommandHelper(
      Tone instance, SparkControlCommandHelper sparkControlCommandHelper) {
    instance.sparkControlCommandHelper = sparkControlCommandHelper;
  }

  public static void setLedHelper(
      Tone instance, SparkControlLedHelper sparkControlLedHelper) {
    instance.sparkControlLedHelper = sparkControlLedHelper;
  }

  public static void setLibrary(Tone instance, SignalPathList signalDeviceList) {
    // Fills signalPathList with the SignalPathList argument.
    instance.signalPathList = signalDeviceList;
  }

  public static void setEvreTia(Tone instance, PGEvreTia evreTiaInstance) {
    instance.evreTia = evreTiaInstance;
  }
}

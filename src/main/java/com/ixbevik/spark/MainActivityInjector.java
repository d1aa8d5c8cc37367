/*
 * Static setters that each copy one collaborator into its own field of a MainActivity. All 21
 * target different fields, so they can run in any order, and a repeated call only replaces the
 * earlier value. Nothing is checked: a null argument is stored as is, and a null instance fails
 * with NullPointerException on the assignment. Method names do not always match the field they
 * set, so match each setter by its parameter type and target field.
 */
package com.ixbevik.spark;

import app.di.ViewModelFactory;
import app.model.SignalPathList;
import app.repository.BillingRepository;
import app.repository.FootSwitchRepository;
import app.repository.ProfileRepository;
import session.UserSessionManager;
import app.pririnor.EvreTiaService;

import com.ixbevik.spark.architecture.helper.SparkControlLedHelper;
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.architecture.model.source.AnalogPortSource;
import com.ixbevik.spark.architecture.model.source.ControlSource;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.architecture.service.ConnectivityModel;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.hardware.usecases.SaveHwInfoUseCases;
import com.ixbevik.spark.network.ListrakApiService;
import com.ixbevik.spark.oauth.OAuthLauncher;
import com.ixbevik.spark.preset.PresetManager2;
import com.ixbevik.spark.storage.Jam.SmartJamPreferenceStorage;
import com.ixbevik.spark.evretia.PGEvreTia;
import com.ixbevik.spark.lanravel.backup.ToneBackupCoordinator;

public abstract class MainActivityInjector {
  /**
   * Fills viewModelFactory with the ViewModelFactory argument.
   */
  public static void setPlayer(MainActivity instance, ViewModelFactory demoController) {
    instance.viewModelFactory = demoController;
  }

  public static void setStorage(MainActivity instance, UserProfileStore userStorage) {
    instance.userProfileStore = userStorage;
  }

  /**
   * This method fills evreTiaService, not a field named after metrics.
   */
  public static void setMetrics(MainActivity instance, EvreTiaService metricsTrackingInstance) {
    instance.evreTiaService = metricsTrackingInstance;
  }

  public static void setStatusSource(
      MainActivity instance, BillingRepository headphoneStatusMonitor) {
    // Stores the BillingRepository argument in billingRepository; no other field changes.
    instance.billingRepository = headphoneStatusMonitor;
  }

  public static void setEvreTia(MainActivity instance, PGEvreTia evreTiaInstance) {
    instance.evreTia = evreTiaInstance;
  }

  public static void setConnectivity(
      MainActivity instance, ConnectivityModel gattConnectionObserver) {
    // Fills connectivityModel with the ConnectivityModel argument.
    instance.connectivityModel = gattConnectionObserver;
  }

  public static void setDeviceFinder(MainActivity instance, JamUpDeviceFinder deviceFinder) {
    instance.deviceFinder = deviceFinder;
  }

  public static void setUserSession(MainActivity instance, UserSessionManager userProfileManager) {
    // Fills userSessionManager with the UserSessionManager argument.
    instance.userSessionManager = userProfileManager;
  }

  public static void setCloudSource(MainActivity instance, FootSwitchRepository cloudInstance) {
    // Fills footSwitchRepository with the FootSwitchRepository argument.
    instance.footSwitchRepository = cloudInstance;
  }

  public static void setPresetSource(MainActivity instance, AnalogPortSource dropImageTarget) {
    // Fills analogPortSource with the AnalogPortSource argument.
    instance.analogPortSource = dropImageTarget;
  }

  public static void setApiService(MainActivity instance, ListrakApiService apiService) {
    instance.listrakApiService = apiService;
  }

  public static void setCatalog(MainActivity instance, SignalPathList deviceRepository) {
    // Fills signalPathList with the SignalPathList argument.
    instance.signalPathList = deviceRepository;
  }

  public static void setOAuthSource(MainActivity instance, OAuthLauncher authenticationModel) {
    // Fills oauthLauncher with the OAuthLauncher argument.
    instance.oauthLauncher = authenticationModel;
  }

  public static void setPresetManager(MainActivity instance, PresetManager2 presetManager2) {
    // The PresetManager2 argument lands in the field named presetManager.
    instance.presetManager = presetManager2;
  }

  public static void setHardwareUseCases(
      MainActivity instance, SaveHwInfoUseCases hardwareRemoteDataStore) {
    // Fills saveHwInfoUseCases with the SaveHwInfoUseCases argument.
    instance.saveHwInfoUseCases = hardwareRemoteDataStore;
  }

  public static void setSavedDevices(
      MainActivity instance, SavedDeviceRepository savedDeviceRepository) {
    instance.savedDeviceRepository = savedDeviceRepository;
  }

  public static void setPreferenceStorage(
      MainActivity instance, SmartJamPreferenceStorage artistSyncManager) {
    instance.smartJamPreferenceStorage = artistSyncManager;
  }

  public static void setLedHelper(MainActivity instance, SparkControlLedHelper sparkControlLedHelper) {
    instance.sparkControlLedHelper = sparkControlLedHelper;
  }

  public static void setBackupCoordinator(
      MainActivity instance, ToneBackupCoordinator toneBackupCoordinator) {
    instance.toneBackupCoordinator = toneBackupCoordinator;
  }

  public static void setSettingsSource(MainActivity instance, ControlSource settingsSource) {
    // Fills controlSource with the ControlSource argument.
    instance.controlSource = settingsSource;
  }

  public static void setLooperSource(MainActivity instance, ProfileRepository looperSource) {
    // Fills profileRepository with the ProfileRepository argument.
    instance.profileRepository = looperSource;
  }
}

/*
 * Static setters that each write one dependency straight into a field of a LooperBasePage. Nothing
 * is checked or stored here, and each call touches a different field, so the calls are independent
 * of each other.
 */
package com.ixbevik.spark.looper;

import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

import app.di.ViewModelFactory;

public abstract class LooperBaseInjector {

    public static void injectStorage(LooperBasePage looperBasePage, UserProfileStore userProfileStore) {
        // The UserProfileStore goes into the field named appPreferenceStorage, so look for that
        // name rather than the type name.
        looperBasePage.appPreferenceStorage = userProfileStore;
    }

    public static void injectDeviceFinder(LooperBasePage looperBasePage, JamUpDeviceFinder jamUpDeviceFinder) {
        looperBasePage.deviceFinder = jamUpDeviceFinder;
    }

    public static void injectValdaNexProvider(LooperBasePage looperBasePage, ValdaNexProvider valdaNexProvider) {
        looperBasePage.valdaNexProvider = valdaNexProvider;
    }

    public static void injectDeviceRepository(LooperBasePage looperBasePage, SavedDeviceRepository savedDeviceRepository) {
        looperBasePage.savedDeviceRepository = savedDeviceRepository;
    }

    // ===== ViewModelFactory =====

    public static void injectPresenter(LooperBasePage looperBasePage, ViewModelFactory viewModelFactory) {
        // Despite its name, injectPresenter supplies the ViewModelFactory; no presenter object is
        // involved.
        looperBasePage.viewModelFactory = viewModelFactory;
    }
}

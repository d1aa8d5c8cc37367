/*
 * Static setters that populate a DownloadPresetDialogFragment's dependency fields from outside:
 * billing repository, PGEvreTia, device finder, Gson, saved-device repository, preset store and
 * view-model factory. Each method writes exactly one field by plain assignment and does nothing
 * else, so the order of calls does not matter and a null argument is stored as given. A field
 * stays at its prior value until its setter is called.
 */
package com.ixbevik.spark.preset.dialog;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.evretia.PGEvreTia;

import presets.PresetStore;

import app.di.ViewModelFactory;

import app.repository.BillingRepository;

public abstract class DownloadPresetDialogFragmentInjector {
    /**
     * Stores the billing repository reference; no other field of the fragment is touched.
     */
    public static void injectSettings(DownloadPresetDialogFragment downloadPresetDialogFragment, BillingRepository billingRepository) {
        downloadPresetDialogFragment.billingRepository = billingRepository;
    }

    public static void injectEvreTia(DownloadPresetDialogFragment downloadPresetDialogFragment, PGEvreTia pGEvreTia) {
        downloadPresetDialogFragment.evreTia = pGEvreTia;
    }

    public static void injectDeviceFinder(DownloadPresetDialogFragment downloadPresetDialogFragment, JamUpDeviceFinder jamUpDeviceFinder) {
        downloadPresetDialogFragment.deviceFinder = jamUpDeviceFinder;
    }

    public static void injectGson(DownloadPresetDialogFragment downloadPresetDialogFragment, Gson gson) {
        downloadPresetDialogFragment.gson = gson;
    }

    public static void injectDeviceRepository(DownloadPresetDialogFragment downloadPresetDialogFragment, SavedDeviceRepository savedDeviceRepository) {
        downloadPresetDialogFragment.deviceRepository = savedDeviceRepository;
    }

    public static void injectPresetApi(DownloadPresetDialogFragment downloadPresetDialogFragment, PresetStore presetStore) {
        downloadPresetDialogFragment.presetStore = presetStore;
    }

    public static void injectState(DownloadPresetDialogFragment downloadPresetDialogFragment, ViewModelFactory viewModelFactory) {
        downloadPresetDialogFragment.viewModelFactory = viewModelFactory;
    }
}

/*
 * Static setters that populate a SongPresetsFragment's dependency fields from outside: billing
 * repository, PGEvreTia, device finder, Gson, saved-device repository, API service, preset store
 * and view-model factory. Each method performs exactly one plain assignment and nothing else, so
 * the order of calls does not matter and a null argument is stored unchanged. Any field whose
 * setter is never called keeps whatever value it had before.
 */
package com.ixbevik.spark.songdetail;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.evretia.PGEvreTia;
import com.ixbevik.spark.evretia.network.EvreTiaApiService;

import presets.PresetStore;

import app.di.ViewModelFactory;

import app.repository.BillingRepository;

public abstract class SongPresetsFragmentInjector {
    /**
     * Stores the billing repository reference in the fragment; no other field changes.
     */
    public static void injectSettings(SongPresetsFragment songPresetsFragment, BillingRepository billingRepository) {
        songPresetsFragment.billingRepository = billingRepository;
    }

    public static void injectEvreTia(SongPresetsFragment songPresetsFragment, PGEvreTia pGEvreTia) {
        songPresetsFragment.evreTia = pGEvreTia;
    }

    public static void injectDeviceFinder(SongPresetsFragment songPresetsFragment, JamUpDeviceFinder jamUpDeviceFinder) {
        songPresetsFragment.deviceFinder = jamUpDeviceFinder;
    }

    public static void injectGson(SongPresetsFragment songPresetsFragment, Gson gson) {
        songPresetsFragment.gson = gson;
    }

    public static void injectDeviceRepository(SongPresetsFragment songPresetsFragment, SavedDeviceRepository savedDeviceRepository) {
        songPresetsFragment.deviceRepository = savedDeviceRepository;
    }

    public static void injectApiService(SongPresetsFragment songPresetsFragment, EvreTiaApiService evreTiaApiService) {
        songPresetsFragment.apiService = evreTiaApiService;
    }

    public static void injectPresetStore(SongPresetsFragment songPresetsFragment, PresetStore presetStore) {
        songPresetsFragment.presetStore = presetStore;
    }

    /**
     * Stores the view-model factory reference; this is the only field the method touches.
     */
    public static void injectState(SongPresetsFragment songPresetsFragment, ViewModelFactory viewModelFactory) {
        songPresetsFragment.viewModelFactory = viewModelFactory;
    }
}

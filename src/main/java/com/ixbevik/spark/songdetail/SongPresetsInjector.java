/*
 * Static setters that write dependencies straight into fields of a SongPresetsFragment. They cover
 * billing, the PGEvreTia cloud object, device lookup and saved devices, Gson, the EvreTia API
 * service, preset applying and the view-model factory. Every method is a single assignment with no
 * checks or shared state, so order does not matter. Method names do not always match what they
 * set, so go by the field being assigned.
 */
package com.ixbevik.spark.songdetail;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.evretia.PGEvreTia;
import com.ixbevik.spark.evretia.network.EvreTiaApiService;

import app.device.JamUpPresetApplier;

import app.di.ViewModelFactory;

import app.repository.BillingRepository;

/**
 * Apart from the extra evreTiaApiService setter, it uses the same method names and field names as
 * DownloadPresetDialogInjector.
 */
public abstract class SongPresetsInjector {

    // ===== Network / API =====

    public static void injectSongApi(SongPresetsFragment songPresetsFragment, BillingRepository billingRepository) {
        // Named injectSongApi, but it stores a BillingRepository in billingRepository.
        songPresetsFragment.billingRepository = billingRepository;
    }

    public static void injectEvreTia(SongPresetsFragment songPresetsFragment, PGEvreTia pGEvreTia) {
        // The PGEvreTia goes into the field named cloud.
        songPresetsFragment.cloud = pGEvreTia;
    }

    // ===== Device managers =====

    public static void injectDeviceFinder(SongPresetsFragment songPresetsFragment, JamUpDeviceFinder jamUpDeviceFinder) {
        songPresetsFragment.deviceFinder = jamUpDeviceFinder;
    }

    // ===== Preset / serialization =====

    public static void injectGson(SongPresetsFragment songPresetsFragment, Gson gson) {
        songPresetsFragment.gson = gson;
    }

    public static void injectDeviceRepository(SongPresetsFragment songPresetsFragment, SavedDeviceRepository savedDeviceRepository) {
        songPresetsFragment.savedDeviceRepository = savedDeviceRepository;
    }

    public static void injectEvreTiaApi(SongPresetsFragment songPresetsFragment, EvreTiaApiService evreTiaApiService) {
        // The only setter here that fills evreTiaApiService.
        songPresetsFragment.evreTiaApiService = evreTiaApiService;
    }

    // ===== Settings =====

    public static void injectSettings(SongPresetsFragment songPresetsFragment, JamUpPresetApplier jamUpPresetApplier) {
        // injectSettings stores the JamUpPresetApplier in the evreTiaPreviewHelper field.
        songPresetsFragment.evreTiaPreviewHelper = jamUpPresetApplier;
    }

    // ===== Injection =====

    public static void injectPresenter(SongPresetsFragment songPresetsFragment, ViewModelFactory viewModelFactory) {
        // injectPresenter supplies the ViewModelFactory, not a presenter.
        songPresetsFragment.viewModelFactory = viewModelFactory;
    }
}

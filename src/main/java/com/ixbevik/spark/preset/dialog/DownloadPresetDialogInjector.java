/*
 * Static setters that write dependencies straight into fields of a DownloadPresetDialogFragment.
 * They cover billing, the PGEvreTia cloud object, device lookup and saved devices, Gson
 * serialization, preset applying and the view-model factory. Each method is a single assignment
 * with no checks or shared state, so they can run in any order. Several method names do not match
 * the field or type they set, so when changing wiring, go by the field being assigned.
 */
package com.ixbevik.spark.preset.dialog;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.evretia.PGEvreTia;

import app.device.JamUpPresetApplier;

import app.di.ViewModelFactory;

import app.repository.BillingRepository;

public abstract class DownloadPresetDialogInjector {

    // ===== Network / API =====

    public static void injectSongApi(DownloadPresetDialogFragment downloadPresetDialogFragment, BillingRepository billingRepository) {
        // Named injectSongApi, but it takes a BillingRepository and sets billingRepository.
        downloadPresetDialogFragment.billingRepository = billingRepository;
    }

    public static void injectEvreTia(DownloadPresetDialogFragment downloadPresetDialogFragment, PGEvreTia pGEvreTia) {
        // The PGEvreTia instance is stored in the field named cloud.
        downloadPresetDialogFragment.cloud = pGEvreTia;
    }

    // ===== Device managers =====

    public static void injectDeviceFinder(DownloadPresetDialogFragment downloadPresetDialogFragment, JamUpDeviceFinder jamUpDeviceFinder) {
        // The device finder is the JamUpDeviceFinder instance passed in, assigned as given.
        downloadPresetDialogFragment.deviceFinder = jamUpDeviceFinder;
    }

    // ===== Preset / serialization =====

    public static void injectGson(DownloadPresetDialogFragment downloadPresetDialogFragment, Gson gson) {
        downloadPresetDialogFragment.gson = gson;
    }

    public static void injectDeviceRepository(DownloadPresetDialogFragment downloadPresetDialogFragment, SavedDeviceRepository savedDeviceRepository) {
        downloadPresetDialogFragment.savedDeviceRepository = savedDeviceRepository;
    }

    // ===== Settings =====

    public static void injectSettings(DownloadPresetDialogFragment downloadPresetDialogFragment, JamUpPresetApplier jamUpPresetApplier) {
        // injectSettings stores the JamUpPresetApplier in the evreTiaPreviewHelper field.
        downloadPresetDialogFragment.evreTiaPreviewHelper = jamUpPresetApplier;
    }

    // ===== Injection =====

    public static void injectPresenter(DownloadPresetDialogFragment downloadPresetDialogFragment, ViewModelFactory viewModelFactory) {
        // injectPresenter supplies the ViewModelFactory, not a presenter object.
        downloadPresetDialogFragment.viewModelFactory = viewModelFactory;
    }
}

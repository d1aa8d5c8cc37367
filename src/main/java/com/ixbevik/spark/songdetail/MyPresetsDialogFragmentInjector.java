/*
 * Static setters that fill a MyPresetsDialogFragment's dependency fields from outside: PGEvreTia,
 * Gson, a ProfilePresetView, an EvreTiaApiService and a view-model factory. Each writes one field
 * by plain assignment with no checks, so calls may come in any order and a null argument is stored
 * as is.
 */
package com.ixbevik.spark.songdetail;

import com.google.gson.Gson;
import com.ixbevik.spark.evretia.PGEvreTia;
import com.ixbevik.spark.evretia.network.EvreTiaApiService;

import app.di.ViewModelFactory;

public abstract class MyPresetsDialogFragmentInjector {
    public static void injectEvreTia(MyPresetsDialogFragment myPresetsDialogFragment, PGEvreTia pGEvreTia) {
        myPresetsDialogFragment.evreTia = pGEvreTia;
    }

    public static void injectGson(MyPresetsDialogFragment myPresetsDialogFragment, Gson gson) {
        myPresetsDialogFragment.gson = gson;
    }

    /**
     * The preset view is stored exactly as passed in, not built here.
     */
    public static void injectPresetView(MyPresetsDialogFragment myPresetsDialogFragment, ProfilePresetView profilePresetView) {
        myPresetsDialogFragment.presetView = profilePresetView;
    }

    public static void injectApiService(MyPresetsDialogFragment myPresetsDialogFragment, EvreTiaApiService evreTiaApiService) {
        myPresetsDialogFragment.apiService = evreTiaApiService;
    }

    public static void injectStateStore(MyPresetsDialogFragment myPresetsDialogFragment, ViewModelFactory viewModelFactory) {
        myPresetsDialogFragment.viewModelFactory = viewModelFactory;
    }
}

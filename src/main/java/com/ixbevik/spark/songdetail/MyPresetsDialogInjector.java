/*
 * Static setters that each assign one dependency directly to a field of MyPresetsDialogFragment.
 * They share nothing, so they may be called in any order.
 */
package com.ixbevik.spark.songdetail;

import com.google.gson.Gson;
import com.ixbevik.spark.evretia.PGEvreTia;
import com.ixbevik.spark.evretia.network.EvreTiaApiService;

import app.di.ViewModelFactory;

public abstract class MyPresetsDialogInjector {

    // ===== Injection =====

    public static void injectEvreTia(MyPresetsDialogFragment myPresetsDialogFragment, PGEvreTia pGEvreTia) {
        myPresetsDialogFragment.pgEvreTia = pGEvreTia;
    }

    public static void injectGson(MyPresetsDialogFragment myPresetsDialogFragment, Gson gson) {
        myPresetsDialogFragment.gson = gson;
    }

    public static void injectPresenter(MyPresetsDialogFragment myPresetsDialogFragment, MyPresetActions myPresetActions) {
        // injectPresenter stores a MyPresetActions object in the presetsSource field.
        myPresetsDialogFragment.presetsSource = myPresetActions;
    }

    public static void injectEvreTiaApi(MyPresetsDialogFragment myPresetsDialogFragment, EvreTiaApiService evreTiaApiService) {
        myPresetsDialogFragment.evreTiaApiService = evreTiaApiService;
    }

    public static void injectAnalytics(MyPresetsDialogFragment myPresetsDialogFragment, ViewModelFactory viewModelFactory) {
        // Despite the name injectAnalytics, this supplies the ViewModelFactory, not an analytics
        // object.
        myPresetsDialogFragment.viewModelFactory = viewModelFactory;
    }
}

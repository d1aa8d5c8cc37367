package com.ixbevik.spark.architecture.viewmodel.tone;

import com.ixbevik.spark.architecture.model.source.HardwareSparkControlSource;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

import app.repository.FootSwitchRepository;

import app.footswitch.FootSwitchAdapter;

public final class FootSwitchConnectionViewModelFactory implements C7.d_2 {
    private final C7.h_2 connectionProvider;
    private final C7.h_2 adapterProvider;
    private final C7.h_2 storeProvider;
    private final C7.h_2 finderProvider;

    /**
     * Order is connection, adapter, store, finder, and create and newInstance keep it. Swapped
     * providers only show up as a ClassCastException in get().
     */
    public FootSwitchConnectionViewModelFactory(C7.h_2 connectionProvider,
                                                C7.h_2 adapterProvider,
                                                C7.h_2 storeProvider,
                                                C7.h_2 finderProvider) {
        this.connectionProvider = connectionProvider;
        this.adapterProvider = adapterProvider;
        this.storeProvider = storeProvider;
        this.finderProvider = finderProvider;
    }

    @Override
    public FootSwitchConnectionViewModelImpl get() {
        // connectionProvider supplies the FootSwitchRepository and storeProvider the
        // HardwareSparkControlSource. Every call builds a new view model from fresh provider
        // values.
        return newInstance((FootSwitchRepository) connectionProvider.get(), (FootSwitchAdapter) adapterProvider.get(),
                (HardwareSparkControlSource) storeProvider.get(), (JamUpDeviceFinder) finderProvider.get());
    }

    public static FootSwitchConnectionViewModelFactory create(C7.h_2 connection,
                                                              C7.h_2 adapter,
                                                              C7.h_2 store,
                                                              C7.h_2 finder) {
        return new FootSwitchConnectionViewModelFactory(connection, adapter, store, finder);
    }

    /**
     * Static path for callers that already hold all four dependencies.
     */
    public static FootSwitchConnectionViewModelImpl newInstance(FootSwitchRepository connection,
                                                                FootSwitchAdapter adapter,
                                                                HardwareSparkControlSource store,
                                                                JamUpDeviceFinder finder) {
        return new FootSwitchConnectionViewModelImpl(connection, adapter, store, finder);
    }
}

/*
 * Dagger factory that builds a FootSwitchConnectionViewModelImpl from a FootSwitchRepository, a
 * DevicePreferences, an AnalogPortSource and a JamUpDeviceFinder, each pulled from its own
 * provider when get runs. newInstance skips the providers for callers that already hold the four
 * values.
 */
package com.ixbevik.spark.architecture.viewmodel.tone;

import com.ixbevik.spark.architecture.model.source.AnalogPortSource;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

import app.repository.FootSwitchRepository;

import preferences.DevicePreferences;

public final class FootSwitchConnectionViewModelFactory implements dagger.internal.Factory {
    private final dagger.internal.Provider connectionProvider;
    /**
     * Supplies the DevicePreferences, which is passed second to the view model.
     */
    private final dagger.internal.Provider adapterProvider;
    private final dagger.internal.Provider storeProvider;
    private final dagger.internal.Provider finderProvider;

    /**
     * The order here, in create, in newInstance and in get is connection, adapter, store, finder.
     * Because all four are raw Providers, swapping two arguments still compiles and only fails
     * once get casts the values.
     */
    public FootSwitchConnectionViewModelFactory(dagger.internal.Provider connectionProvider,
                                                dagger.internal.Provider adapterProvider,
                                                dagger.internal.Provider storeProvider,
                                                dagger.internal.Provider finderProvider) {
        this.connectionProvider = connectionProvider;
        this.adapterProvider = adapterProvider;
        this.storeProvider = storeProvider;
        this.finderProvider = finderProvider;
    }

    @Override
    public FootSwitchConnectionViewModelImpl get() {
        // connectionProvider supplies the FootSwitchRepository and storeProvider the
        // AnalogPortSource. Every call builds a new view model from fresh provider
        // values.
        return newInstance((FootSwitchRepository) connectionProvider.get(), (DevicePreferences) adapterProvider.get(),
                (AnalogPortSource) storeProvider.get(), (JamUpDeviceFinder) finderProvider.get());
    }

    public static FootSwitchConnectionViewModelFactory create(dagger.internal.Provider connection,
                                                              dagger.internal.Provider adapter,
                                                              dagger.internal.Provider store,
                                                              dagger.internal.Provider finder) {
        return new FootSwitchConnectionViewModelFactory(connection, adapter, store, finder);
    }

    /**
     * Takes the dependencies with their real types, so a mismatch here is caught at compile time
     * rather than by the casts in get.
     */
    public static FootSwitchConnectionViewModelImpl newInstance(FootSwitchRepository connection,
                                                                DevicePreferences adapter,
                                                                AnalogPortSource store,
                                                                JamUpDeviceFinder finder) {
        return new FootSwitchConnectionViewModelImpl(connection, adapter, store, finder);
    }
}

/*
 * Dagger factory that builds a CloudPresetsViewModelImpl from a PGEvreTia, a Gson, a
 * BillingRepository and a JamUpDeviceFinder, pulled from four providers at each get call. create
 * wraps providers, and newInstance builds directly from ready values.
 */
package com.ixbevik.spark.architecture.viewmodel.tone;

import com.google.gson.Gson;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.evretia.PGEvreTia;

import app.repository.BillingRepository;

public final class CloudPresetsViewModelFactory implements dagger.internal.Factory {
    private final dagger.internal.Provider gsonProvider;
    private final dagger.internal.Provider cloudProvider;
    private final dagger.internal.Provider userProvider;
    private final dagger.internal.Provider finderProvider;

    /**
     * Parameters arrive in the order cloud, gson, user, finder, which differs from the field
     * declaration order; create and newInstance use the same cloud-first order.
     */
    public CloudPresetsViewModelFactory(dagger.internal.Provider cloudProvider,
                                        dagger.internal.Provider gsonProvider,
                                        dagger.internal.Provider userProvider,
                                        dagger.internal.Provider finderProvider) {
        this.cloudProvider = cloudProvider;
        this.gsonProvider = gsonProvider;
        this.userProvider = userProvider;
        this.finderProvider = finderProvider;
    }

    @Override
    public CloudPresetsViewModelImpl get() {
        // The providers are raw, so each value is cast here. userProvider must yield the
        // BillingRepository, and a provider of the wrong type fails with ClassCastException at
        // this call, not at construction.
        return newInstance((PGEvreTia) cloudProvider.get(), (Gson) gsonProvider.get(),
                (BillingRepository) userProvider.get(), (JamUpDeviceFinder) finderProvider.get());
    }

    public static CloudPresetsViewModelFactory create(dagger.internal.Provider cloud,
                                                      dagger.internal.Provider gson,
                                                      dagger.internal.Provider user,
                                                      dagger.internal.Provider finder) {
        return new CloudPresetsViewModelFactory(cloud, gson, user, finder);
    }

    public static CloudPresetsViewModelImpl newInstance(PGEvreTia cloud, Gson gson,
                                                        BillingRepository user,
                                                        JamUpDeviceFinder finder) {
        return new CloudPresetsViewModelImpl(cloud, gson, user, finder);
    }
}

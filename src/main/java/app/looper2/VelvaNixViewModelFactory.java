/*
 * Each get call asks three providers for a VelvaNixRepository, a UserProfileStore and a
 * JamUpDeviceFinder and builds a new VelvaNixViewModelImpl from them through newInstance. create
 * and newInstance are static, so callers can build the factory or the view model without holding
 * an instance. The factory stores only the providers and caches nothing, so each view model it
 * returns is new.
 */
package app.looper2;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.gear.VelvaNixRepository;

import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.architecture.viewmodel.song.VelvaNixViewModelImpl;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

/**
 * Creates VelvaNixViewModelImpl instances from the injected providers.
 */
public final class VelvaNixViewModelFactory implements Factory {
    private final Provider controllerProvider;

    private final Provider storageProvider;

    private final Provider finderProvider;

    public VelvaNixViewModelFactory(Provider controllerProvider,
            Provider storageProvider, Provider finderProvider) {
        this.controllerProvider = controllerProvider;
        this.storageProvider = storageProvider;
        this.finderProvider = finderProvider;
    }

    public static VelvaNixViewModelFactory create(Provider controllerProvider,
            Provider storageProvider, Provider finderProvider) {
        return new VelvaNixViewModelFactory(controllerProvider, storageProvider, finderProvider);
    }

    public static VelvaNixViewModelImpl newInstance(VelvaNixRepository controller,
            UserProfileStore storage, JamUpDeviceFinder finder) {
        return new VelvaNixViewModelImpl(controller, storage, finder);
    }

    /**
     * The casts follow the constructor order, and a provider bound to another type throws
     * ClassCastException here.
     */
    @Override
    public VelvaNixViewModelImpl get() {
        return newInstance(
                (VelvaNixRepository) controllerProvider.get(),
                (UserProfileStore) storageProvider.get(),
                (JamUpDeviceFinder) finderProvider.get()
        );
    }
}

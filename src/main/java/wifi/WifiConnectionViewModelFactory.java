/*
 * Dagger factory that builds a WifiConnectionViewModelImpl from three providers. The constructor
 * and create only store the providers, so nothing is resolved until get runs. get pulls a
 * JamUpDeviceFinder, a SavedDeviceRepository and a SparkProvisionManager from them and passes them
 * to newInstance, which calls the constructor.
 */
package wifi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.architecture.viewmodel.wifi.WifiConnectionViewModelImpl;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.ble.SparkProvisionManager;

public final class WifiConnectionViewModelFactory implements Factory {
    private final Provider finderProvider;
    private final Provider managerProvider;
    private final Provider repositoryProvider;

    public WifiConnectionViewModelFactory(Provider finderProvider, Provider repositoryProvider, Provider managerProvider) {
        this.finderProvider = finderProvider;
        this.repositoryProvider = repositoryProvider;
        this.managerProvider = managerProvider;
    }

    public static WifiConnectionViewModelFactory create(Provider finderProvider, Provider repositoryProvider, Provider managerProvider) {
        return new WifiConnectionViewModelFactory(finderProvider, repositoryProvider, managerProvider);
    }

    /**
     * Static entry that bypasses the providers, for callers already holding the three
     * dependencies.
     */
    public static WifiConnectionViewModelImpl newInstance(JamUpDeviceFinder jamUpDeviceFinder, SavedDeviceRepository savedDeviceRepository, SparkProvisionManager sparkProvisionManager) {
        return new WifiConnectionViewModelImpl(jamUpDeviceFinder, savedDeviceRepository, sparkProvisionManager);
    }

    @Override
    public WifiConnectionViewModelImpl get() {
        // Each call resolves the providers afresh and builds a new view model. The casts assume
        // each provider yields the matching type; a mismatch fails with ClassCastException here.
        return newInstance((JamUpDeviceFinder) this.finderProvider.get(), (SavedDeviceRepository) this.repositoryProvider.get(), (SparkProvisionManager) this.managerProvider.get());
    }
}

/*
 * Produces a JamUpPresetApplier by passing the JamUpDeviceFinder from its provider to
 * module.provideDeviceStatusMonitor on every get(); the factory keeps no instance.
 */
package app.di;

import com.ixbevik.spark.ble.JamUpDeviceFinder;
import app.device.JamUpPresetApplier;

public final class JamUpDeviceServiceFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider deviceFinderProvider;

  public JamUpDeviceServiceFactory(RepositoryModule module,
      dagger.internal.Provider deviceFinderProvider) {
    this.module = module;
    this.deviceFinderProvider = deviceFinderProvider;
  }

  public static JamUpDeviceServiceFactory create(RepositoryModule module,
      dagger.internal.Provider deviceFinderProvider) {
    return new JamUpDeviceServiceFactory(module, deviceFinderProvider);
  }

  public static JamUpPresetApplier provideJamUpDeviceService(RepositoryModule module,
      JamUpDeviceFinder deviceFinder) {
    // A null from the module throws NullPointerException, so callers never receive null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideDeviceStatusMonitor(deviceFinder));
  }

  @Override
  public JamUpPresetApplier get() {
    // The provider value is cast to JamUpDeviceFinder, so another type fails with
    // ClassCastException.
    return provideJamUpDeviceService(module, (JamUpDeviceFinder) deviceFinderProvider.get());
  }
}

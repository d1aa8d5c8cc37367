package app.di;

import com.ixbevik.spark.ble.JamUpDeviceFinder;
import app.device.JamUpPresetApplier;

/**
 * Each get() builds its result through the module again. No instance is kept between calls.
 */
public final class JamUpDeviceServiceFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 deviceFinderProvider;

  public JamUpDeviceServiceFactory(RepositoryModule module,
      C7.h_2 deviceFinderProvider) {
    this.module = module;
    this.deviceFinderProvider = deviceFinderProvider;
  }

  public static JamUpDeviceServiceFactory create(RepositoryModule module,
      C7.h_2 deviceFinderProvider) {
    return new JamUpDeviceServiceFactory(module, deviceFinderProvider);
  }

  /**
   * Delegates to module.provideDeviceStatusMonitor and casts the result to JamUpPresetApplier.
   */
  public static JamUpPresetApplier provideJamUpDeviceService(RepositoryModule module,
      JamUpDeviceFinder deviceFinder) {
    return (JamUpPresetApplier) C7.g_2.e(module.provideDeviceStatusMonitor(deviceFinder));
  }

  @Override
  public JamUpPresetApplier get() {
    return provideJamUpDeviceService(module, (JamUpDeviceFinder) deviceFinderProvider.get());
  }
}

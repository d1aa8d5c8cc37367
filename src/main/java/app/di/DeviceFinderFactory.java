package app.di;

import app.bluetooth.Provider;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

/**
 * Builds an app.bluetooth.Provider from a JamUpDeviceFinder via
 * ServiceModule.provideDeviceController.
 */
public final class DeviceFinderFactory implements C7.d_2 {
  private final ServiceModule module;

  private final C7.h_2 finderProvider;

  public DeviceFinderFactory(ServiceModule module, C7.h_2 finderProvider) {
    this.module = module;
    this.finderProvider = finderProvider;
  }

  public static DeviceFinderFactory create(ServiceModule module,
      C7.h_2 finderProvider) {
    return new DeviceFinderFactory(module, finderProvider);
  }

  public static Provider provide(ServiceModule instance, JamUpDeviceFinder finder) {
    return (Provider) C7.g_2.e(instance.provideDeviceController(finder));
  }

  @Override
  public Provider get() {
    // The finder provider is read on each get; a value of another type fails this cast.
    return provide(module, (JamUpDeviceFinder) finderProvider.get());
  }
}

/*
 * Supplies the app.bluetooth.Provider returned by ServiceModule.provideDeviceController, feeding
 * it a JamUpDeviceFinder pulled from the stored dagger provider on each get().
 */
package app.di;

import app.bluetooth.Provider;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public final class DeviceFinderFactory implements dagger.internal.Factory {
  private final ServiceModule module;

  private final dagger.internal.Provider finderProvider;

  public DeviceFinderFactory(ServiceModule module, dagger.internal.Provider finderProvider) {
    this.module = module;
    this.finderProvider = finderProvider;
  }

  public static DeviceFinderFactory create(ServiceModule module,
      dagger.internal.Provider finderProvider) {
    return new DeviceFinderFactory(module, finderProvider);
  }

  /**
   * The return type is app.bluetooth.Provider, unrelated to the dagger.internal.Provider field; a
   * null module result throws here.
   */
  public static Provider provide(ServiceModule instance, JamUpDeviceFinder finder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDeviceController(finder));
  }

  @Override
  public Provider get() {
    return provide(module, (JamUpDeviceFinder) finderProvider.get());
  }
}

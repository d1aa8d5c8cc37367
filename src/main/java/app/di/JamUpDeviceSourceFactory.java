/*
 * Turns a JamUpDeviceFinder into a SparkMiniSettingsSource through ServiceModule.provideSack,
 * fetching the finder from finderProvider on each get() and caching nothing.
 */
package app.di;

import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JamUpDeviceSourceFactory implements Factory<SparkMiniSettingsSource> {
  private final ServiceModule module;

  /**
   * Whether every source shares one finder depends on this provider's binding, since get() calls
   * it each time.
   */
  private final Provider<JamUpDeviceFinder> finderProvider;

  public JamUpDeviceSourceFactory(ServiceModule module,
      Provider<JamUpDeviceFinder> finderProvider) {
    this.module = module;
    this.finderProvider = finderProvider;
  }

  @Override
  public SparkMiniSettingsSource get() {
    return provideJamUpDeviceSource(module, finderProvider.get());
  }

  public static JamUpDeviceSourceFactory create(ServiceModule module,
      Provider<JamUpDeviceFinder> finderProvider) {
    return new JamUpDeviceSourceFactory(module, finderProvider);
  }

  public static SparkMiniSettingsSource provideJamUpDeviceSource(ServiceModule instance,
      JamUpDeviceFinder finder) {
    // A null from provideSack fails with NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSack(finder));
  }
}

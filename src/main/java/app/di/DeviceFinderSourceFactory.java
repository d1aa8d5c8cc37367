/*
 * Supplies a SparkMiniSettingSource built by SourceModule from a JamUpDeviceFinder. The get method
 * fetches the finder and calls the static provideDeviceFinderSource, which throws
 * NullPointerException if the module returns null; create just wraps the constructor.
 */
package app.di;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingSource;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DeviceFinderSourceFactory implements Factory<SparkMiniSettingSource> {
  private final SourceModule module;

  private final Provider<JamUpDeviceFinder> finderProvider;

  public DeviceFinderSourceFactory(SourceModule module,
      Provider<JamUpDeviceFinder> finderProvider) {
    this.module = module;
    this.finderProvider = finderProvider;
  }

  @Override
  public SparkMiniSettingSource get() {
    return provideDeviceFinderSource(module, finderProvider.get());
  }

  public static DeviceFinderSourceFactory create(SourceModule module,
      Provider<JamUpDeviceFinder> finderProvider) {
    return new DeviceFinderSourceFactory(module, finderProvider);
  }

  public static SparkMiniSettingSource provideDeviceFinderSource(SourceModule instance,
      JamUpDeviceFinder finder) {
    // Usable without a factory instance when the finder is already at hand.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceFinderSource(finder));
  }
}

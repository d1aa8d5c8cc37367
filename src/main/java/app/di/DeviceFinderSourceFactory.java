package app.di;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingSource;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

import r7.d_2;
import r7.g_2;
import r7.h_2;

/**
 * Yields a SparkMiniSettingSource, not a finder. SourceModule builds it from the JamUpDeviceFinder
 * fetched on each get call.
 */
public final class DeviceFinderSourceFactory implements d_2<SparkMiniSettingSource> {
  private final SourceModule module;

  private final h_2<JamUpDeviceFinder> finderProvider;

  public DeviceFinderSourceFactory(SourceModule module,
      h_2<JamUpDeviceFinder> finderProvider) {
    this.module = module;
    this.finderProvider = finderProvider;
  }

  @Override
  public SparkMiniSettingSource get() {
    return provideDeviceFinderSource(module, finderProvider.get());
  }

  public static DeviceFinderSourceFactory create(SourceModule module,
      h_2<JamUpDeviceFinder> finderProvider) {
    return new DeviceFinderSourceFactory(module, finderProvider);
  }

  /**
   * Static form for callers that already hold a JamUpDeviceFinder.
   */
  public static SparkMiniSettingSource provideDeviceFinderSource(SourceModule instance,
      JamUpDeviceFinder finder) {
    return g_2.e(instance.provideDeviceFinderSource(finder));
  }
}

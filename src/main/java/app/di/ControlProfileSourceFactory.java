package app.di;

import com.ixbevik.spark.architecture.helper.SparkControlProfileHelper;
import com.ixbevik.spark.architecture.model.source.ControlProfileSource;
import com.ixbevik.spark.architecture.model.storage.ControlProfileStorage;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

import r7.d_2;
import r7.g_2;
import r7.h_2;

/**
 * Yields a ControlProfileSource from SourceModule, combining a JamUpDeviceFinder, a
 * ControlProfileStorage and a SparkControlProfileHelper. Nothing is stored, so each get asks the
 * module again.
 */
public final class ControlProfileSourceFactory implements d_2<ControlProfileSource> {
  private final SourceModule module;

  private final h_2<JamUpDeviceFinder> finderProvider;

  private final h_2<ControlProfileStorage> storageProvider;

  private final h_2<SparkControlProfileHelper> helperProvider;

  public ControlProfileSourceFactory(SourceModule module,
      h_2<JamUpDeviceFinder> finderProvider, h_2<ControlProfileStorage> storageProvider,
      h_2<SparkControlProfileHelper> helperProvider) {
    this.module = module;
    this.finderProvider = finderProvider;
    this.storageProvider = storageProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public ControlProfileSource get() {
    // The three providers are queried in field order before the module is called.
    return provideControlProfileSource(module, finderProvider.get(), storageProvider.get(), helperProvider.get());
  }

  public static ControlProfileSourceFactory create(SourceModule module,
      h_2<JamUpDeviceFinder> finderProvider, h_2<ControlProfileStorage> storageProvider,
      h_2<SparkControlProfileHelper> helperProvider) {
    return new ControlProfileSourceFactory(module, finderProvider, storageProvider, helperProvider);
  }

  /**
   * Static form for callers that already hold all three values.
   */
  public static ControlProfileSource provideControlProfileSource(SourceModule instance,
      JamUpDeviceFinder finder, ControlProfileStorage storage,
      SparkControlProfileHelper helper) {
    return g_2.e(instance.provideControlProfileSource(finder, storage, helper));
  }
}

/*
 * Builds an AnalogPortSource through ServiceModule.provideHardwareSparkControlSource from three
 * inputs: a JamUpDeviceFinder, a FootSwitchProfileManager and a SparkControlProfileHelper. get()
 * resolves the three providers left to right on each call and passes them to the module; the
 * factory stores only the module and the providers.
 */
package app.di;

import com.ixbevik.spark.architecture.helper.SparkControlProfileHelper;
import com.ixbevik.spark.architecture.model.source.AnalogPortSource;
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileSourceFactory implements Factory<AnalogPortSource> {
  private final ServiceModule module;

  private final Provider<JamUpDeviceFinder> finderProvider;

  /**
   * Supplies the FootSwitchProfileManager passed to the module as storage.
   */
  private final Provider<FootSwitchProfileManager> storageProvider;

  private final Provider<SparkControlProfileHelper> mHelperProvider;

  public ProfileSourceFactory(ServiceModule module,
      Provider<JamUpDeviceFinder> finderProvider,
      Provider<FootSwitchProfileManager> storageProvider,
      Provider<SparkControlProfileHelper> mHelperProvider) {
    this.module = module;
    this.finderProvider = finderProvider;
    this.storageProvider = storageProvider;
    this.mHelperProvider = mHelperProvider;
  }

  @Override
  public AnalogPortSource get() {
    // If any provider throws, the ones after it are not called and the module is skipped.
    return provideProfileSource(module, finderProvider.get(), storageProvider.get(), mHelperProvider.get());
  }

  /**
   * Static entry point that only calls the constructor.
   */
  public static ProfileSourceFactory create(ServiceModule module,
      Provider<JamUpDeviceFinder> finderProvider,
      Provider<FootSwitchProfileManager> storageProvider,
      Provider<SparkControlProfileHelper> mHelperProvider) {
    return new ProfileSourceFactory(module, finderProvider, storageProvider, mHelperProvider);
  }

  public static AnalogPortSource provideProfileSource(ServiceModule instance,
      JamUpDeviceFinder finder, FootSwitchProfileManager storage,
      SparkControlProfileHelper mHelper) {
    // A null source from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideHardwareSparkControlSource(finder, storage, mHelper));
  }
}

package app.di;

import com.ixbevik.spark.architecture.helper.SparkControlCommandHelper;
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

/**
 * Builds a SparkControlCommandHelper from a device finder and a foot-switch profile manager
 * through RepositoryModule.provideSparkControlCommandHelper.
 */
public final class ControlCommandHelperFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 finderProvider;

  private final C7.h_2 storageProvider;

  /**
   * The finder comes before the storage here and in get; swapping them fails at the casts.
   */
  public ControlCommandHelperFactory(RepositoryModule module,
      C7.h_2 finderProvider,
      C7.h_2 storageProvider) {
    this.module = module;
    this.finderProvider = finderProvider;
    this.storageProvider = storageProvider;
  }

  public static ControlCommandHelperFactory create(RepositoryModule module,
      C7.h_2 finderProvider,
      C7.h_2 storageProvider) {
    return new ControlCommandHelperFactory(module, finderProvider, storageProvider);
  }

  public static SparkControlCommandHelper provide(RepositoryModule instance,
      JamUpDeviceFinder finder, FootSwitchProfileManager storage) {
    return (SparkControlCommandHelper) C7.g_2.e(instance.provideSparkControlCommandHelper(finder, storage));
  }

  @Override
  public SparkControlCommandHelper get() {
    // Both providers are read again on every get, so each call may pass new instances to the
    // module.
    return provide(module, (JamUpDeviceFinder) finderProvider.get(),
        (FootSwitchProfileManager) storageProvider.get());
  }
}

/*
 * Supplies a SparkControlCommandHelper built by RepositoryModule.provideSparkControlCommandHelper
 * from a JamUpDeviceFinder and a FootSwitchProfileManager. get() pulls both from their providers
 * on each call and routes them through the static provide, which also accepts ready instances
 * directly.
 */
package app.di;

import com.ixbevik.spark.architecture.helper.SparkControlCommandHelper;
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public final class ControlCommandHelperFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider finderProvider;

  private final dagger.internal.Provider storageProvider;

  public ControlCommandHelperFactory(RepositoryModule module,
      dagger.internal.Provider finderProvider,
      dagger.internal.Provider storageProvider) {
    this.module = module;
    this.finderProvider = finderProvider;
    this.storageProvider = storageProvider;
  }

  public static ControlCommandHelperFactory create(RepositoryModule module,
      dagger.internal.Provider finderProvider,
      dagger.internal.Provider storageProvider) {
    return new ControlCommandHelperFactory(module, finderProvider, storageProvider);
  }

  public static SparkControlCommandHelper provide(RepositoryModule instance,
      JamUpDeviceFinder finder, FootSwitchProfileManager storage) {
    // A null from the module method makes checkNotNullFromProvides throw instead of passing null
    // on.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSparkControlCommandHelper(finder, storage));
  }

  @Override
  public SparkControlCommandHelper get() {
    // Java evaluates arguments left to right, so the finder provider runs before the storage
    // provider; the raw providers return Object, hence the casts.
    return provide(module, (JamUpDeviceFinder) finderProvider.get(),
        (FootSwitchProfileManager) storageProvider.get());
  }
}

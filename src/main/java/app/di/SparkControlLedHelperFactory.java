package app.di;

import android.content.Context;

import com.ixbevik.spark.architecture.helper.SparkControlLedHelper;
import com.ixbevik.spark.architecture.model.storage.SparkControlLedConfigStorage;

/**
 * Builds a SparkControlLedHelper from the module each time get() runs. This class keeps no built
 * instance between calls.
 */
public final class SparkControlLedHelperFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 contextProvider;

  private final C7.h_2 storageProvider;

  public SparkControlLedHelperFactory(RepositoryModule module, C7.h_2 contextProvider,
      C7.h_2 storageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  public static SparkControlLedHelperFactory create(RepositoryModule module,
      C7.h_2 contextProvider,
      C7.h_2 storageProvider) {
    return new SparkControlLedHelperFactory(module, contextProvider, storageProvider);
  }

  public static SparkControlLedHelper provideSparkControlLedHelper(RepositoryModule module,
      Context context, SparkControlLedConfigStorage storage) {
    return (SparkControlLedHelper) C7.g_2.e(module.provideSparkControlLedHelper(context, storage));
  }

  /**
   * Calls the context provider before the storage provider. Each result is cast, so a provider of
   * another type makes get() throw ClassCastException.
   */
  @Override
  public SparkControlLedHelper get() {
    return provideSparkControlLedHelper(module, (Context) contextProvider.get(), (SparkControlLedConfigStorage) storageProvider.get());
  }
}

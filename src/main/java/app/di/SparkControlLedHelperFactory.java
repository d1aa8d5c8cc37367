/*
 * Builds a SparkControlLedHelper from a Context and a SparkControlLedConfigStorage by calling
 * module.provideSparkControlLedHelper on every get(). The context provider is read before the
 * storage provider, and nothing is cached between calls.
 */
package app.di;

import android.content.Context;

import com.ixbevik.spark.architecture.helper.SparkControlLedHelper;
import com.ixbevik.spark.architecture.model.storage.SparkControlLedConfigStorage;

public final class SparkControlLedHelperFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider contextProvider;

  private final dagger.internal.Provider storageProvider;

  /**
   * Both providers have the same raw type, so passing them swapped compiles and fails only in
   * get().
   */
  public SparkControlLedHelperFactory(RepositoryModule module, dagger.internal.Provider contextProvider,
      dagger.internal.Provider storageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  public static SparkControlLedHelperFactory create(RepositoryModule module,
      dagger.internal.Provider contextProvider,
      dagger.internal.Provider storageProvider) {
    return new SparkControlLedHelperFactory(module, contextProvider, storageProvider);
  }

  public static SparkControlLedHelper provideSparkControlLedHelper(RepositoryModule module,
      Context context, SparkControlLedConfigStorage storage) {
    // A null result from the module throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSparkControlLedHelper(context, storage));
  }

  @Override
  public SparkControlLedHelper get() {
    // Each value is cast to its parameter type, so a mismatch raises ClassCastException here.
    return provideSparkControlLedHelper(module, (Context) contextProvider.get(), (SparkControlLedConfigStorage) storageProvider.get());
  }
}

/*
 * Supplies a SparkProvisionManager by passing a Context from the stored provider to
 * ServiceModule.provideSparkProvisionManager. The static provide wraps that call in a null check,
 * and get() repeats the whole lookup on each call without caching.
 */
package app.di;

import android.content.Context;

import com.ixbevik.spark.ble.SparkProvisionManager;

public final class SparkProvisionManagerFactory implements dagger.internal.Factory {
  private final ServiceModule module;

  private final dagger.internal.Provider contextProvider;

  public SparkProvisionManagerFactory(ServiceModule module, dagger.internal.Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static SparkProvisionManagerFactory create(ServiceModule module,
      dagger.internal.Provider contextProvider) {
    return new SparkProvisionManagerFactory(module, contextProvider);
  }

  public static SparkProvisionManager provide(ServiceModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSparkProvisionManager(context));
  }

  @Override
  public SparkProvisionManager get() {
    // A provider value that is not a Context fails this cast with ClassCastException.
    return provide(module, (Context) contextProvider.get());
  }
}

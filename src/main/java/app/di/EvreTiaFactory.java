/*
 * get() takes a fresh Context from its provider on each call and routes it through the static
 * provide, which adds a null check.
 */
package app.di;

import android.content.Context;

import com.ixbevik.spark.evretia.CloudAuthManager;

/**
 * Builds a CloudAuthManager from a Context through RepositoryModule.provideEvreTia.
 */
public final class EvreTiaFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider contextProvider;

  public EvreTiaFactory(RepositoryModule module, dagger.internal.Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static EvreTiaFactory create(RepositoryModule module,
      dagger.internal.Provider contextProvider) {
    return new EvreTiaFactory(module, contextProvider);
  }

  public static CloudAuthManager provide(RepositoryModule instance, Context context) {
    // checkNotNullFromProvides turns a null module result into an exception at this point.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideEvreTia(context));
  }

  @Override
  public CloudAuthManager get() {
    // A provider value that is not a Context fails this cast with ClassCastException.
    return provide(module, (Context) contextProvider.get());
  }
}

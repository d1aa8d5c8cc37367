/*
 * Supplies a GearDataContract built by RepositoryModule.provideJamDataRepository from a
 * LibrarySource that get() pulls from its provider on each call.
 */
package app.di;

import com.ixbevik.spark.architecture.model.source.LibrarySource;

import app.gear.GearDataContract;

public final class ServiceRepositoryFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider sourceProvider;

  public ServiceRepositoryFactory(RepositoryModule module, dagger.internal.Provider sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ServiceRepositoryFactory create(RepositoryModule module,
      dagger.internal.Provider sourceProvider) {
    return new ServiceRepositoryFactory(module, sourceProvider);
  }

  public static GearDataContract provide(RepositoryModule instance, LibrarySource source) {
    // A null result from the module method becomes an exception rather than a return value.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideJamDataRepository(source));
  }

  @Override
  public GearDataContract get() {
    // The cast fails if the provider yields anything other than a LibrarySource.
    return provide(module, (LibrarySource) sourceProvider.get());
  }
}

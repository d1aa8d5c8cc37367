package app.di;

import com.ixbevik.spark.architecture.model.source.LibrarySource;

import app.gear.GearDataContract;

/**
 * Yields a GearDataContract via RepositoryModule.provideJamDataRepository from a LibrarySource.
 */
public final class ServiceRepositoryFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 sourceProvider;

  public ServiceRepositoryFactory(RepositoryModule module, C7.h_2 sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ServiceRepositoryFactory create(RepositoryModule module,
      C7.h_2 sourceProvider) {
    return new ServiceRepositoryFactory(module, sourceProvider);
  }

  public static GearDataContract provide(RepositoryModule instance, LibrarySource source) {
    return (GearDataContract) C7.g_2.e(instance.provideJamDataRepository(source));
  }

  @Override
  public GearDataContract get() {
    // The source is fetched on each get; a provider of the wrong type fails at this cast.
    return provide(module, (LibrarySource) sourceProvider.get());
  }
}

/*
 * Wraps RepositoryModule.provideVelvaNixRepository so Dagger can obtain a VelvaNixRepository; the
 * static create and provideCacheRepository let callers build the factory or call the module
 * without an instance.
 */
package app.di;

import app.gear.VelvaNixRepository;
import com.ixbevik.spark.architecture.model.source.VelvaNixPlaylistSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Supplies VelvaNixRepository by passing the VelvaNixPlaylistSource from mSourceProvider to
 * RepositoryModule.provideVelvaNixRepository.
 */
public final class CacheRepositoryFactory implements Factory<VelvaNixRepository> {
  private final RepositoryModule module;

  /**
   * Queried on each get(); this class never caches the source or the repository made from it.
   */
  private final Provider<VelvaNixPlaylistSource> mSourceProvider;

  public CacheRepositoryFactory(RepositoryModule module,
      Provider<VelvaNixPlaylistSource> mSourceProvider) {
    this.module = module;
    this.mSourceProvider = mSourceProvider;
  }

  @Override
  public VelvaNixRepository get() {
    // Delegates to the static method so get() and direct callers share one null check.
    return provideCacheRepository(module, mSourceProvider.get());
  }

  /**
   * Same as the constructor; exists as a static entry point.
   */
  public static CacheRepositoryFactory create(RepositoryModule module,
      Provider<VelvaNixPlaylistSource> mSourceProvider) {
    return new CacheRepositoryFactory(module, mSourceProvider);
  }

  /**
   * A null from provideVelvaNixRepository throws NullPointerException, so the VelvaNixRepository
   * returned is never null.
   */
  public static VelvaNixRepository provideCacheRepository(RepositoryModule instance,
      VelvaNixPlaylistSource mSource) {
    return Preconditions.checkNotNullFromProvides(instance.provideVelvaNixRepository(mSource));
  }
}

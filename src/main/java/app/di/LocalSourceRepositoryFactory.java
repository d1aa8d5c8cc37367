/*
 * Supplies a LocalRepository by passing a ListSource to RepositoryModule's provideLocalRepository.
 * The get method resolves the source on every call and delegates to the static method, so both
 * paths share one null check and nothing is cached.
 */
package app.di;

import app.repository.LocalRepository;

import com.ixbevik.spark.architecture.model.source.ListSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LocalSourceRepositoryFactory implements Factory<LocalRepository> {
  private final RepositoryModule module;

  /**
   * Queried once per get call; its value becomes the module's only argument.
   */
  private final Provider<ListSource> localSourceProvider;

  public LocalSourceRepositoryFactory(RepositoryModule module,
      Provider<ListSource> localSourceProvider) {
    this.module = module;
    this.localSourceProvider = localSourceProvider;
  }

  @Override
  public LocalRepository get() {
    return provideLocalRepository(module, localSourceProvider.get());
  }

  public static LocalSourceRepositoryFactory create(RepositoryModule module,
      Provider<ListSource> localSourceProvider) {
    return new LocalSourceRepositoryFactory(module, localSourceProvider);
  }

  public static LocalRepository provideLocalRepository(RepositoryModule instance,
      ListSource localSource) {
    // Throws NullPointerException if the module returns null, so get never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalRepository(localSource));
  }
}

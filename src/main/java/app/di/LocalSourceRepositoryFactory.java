package app.di;

import app.repository.LocalRepository;

import com.ixbevik.spark.architecture.model.source.ListSource;

import r7.d_2;
import r7.g_2;
import r7.h_2;

/**
 * Produces a LocalRepository by handing the ListSource from localSourceProvider to
 * RepositoryModule. No instance is kept, so every get builds anew.
 */
public final class LocalSourceRepositoryFactory implements d_2<LocalRepository> {
  private final RepositoryModule module;

  private final h_2<ListSource> localSourceProvider;

  public LocalSourceRepositoryFactory(RepositoryModule module,
      h_2<ListSource> localSourceProvider) {
    this.module = module;
    this.localSourceProvider = localSourceProvider;
  }

  @Override
  public LocalRepository get() {
    return provideLocalRepository(module, localSourceProvider.get());
  }

  public static LocalSourceRepositoryFactory create(RepositoryModule module,
      h_2<ListSource> localSourceProvider) {
    return new LocalSourceRepositoryFactory(module, localSourceProvider);
  }

  /**
   * Static variant taking an already resolved ListSource.
   */
  public static LocalRepository provideLocalRepository(RepositoryModule instance,
      ListSource localSource) {
    return g_2.e(instance.provideLocalRepository(localSource));
  }
}

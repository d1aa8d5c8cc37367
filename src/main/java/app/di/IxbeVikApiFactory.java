/*
 * Supplies a NewsRepository from RepositoryModule.providePgNewsRepository, which receives an
 * IxbeVikApiServiceImpl, a UserProfileStore and a SavedDeviceRepository. Each get() resolves all
 * three providers and hands the values to the static provide; nothing is kept between calls.
 */
package app.di;

import app.menu3.NewsRepository;
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.network.IxbeVikApiServiceImpl;

public final class IxbeVikApiFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider apiProvider;

  private final dagger.internal.Provider storageProvider;

  private final dagger.internal.Provider repositoryProvider;

  /**
   * All three parameters share the raw Provider type, so swapping two at a call site compiles but
   * fails at the casts in get().
   */
  public IxbeVikApiFactory(RepositoryModule module,
      dagger.internal.Provider apiProvider,
      dagger.internal.Provider storageProvider,
      dagger.internal.Provider repositoryProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static IxbeVikApiFactory create(RepositoryModule module,
      dagger.internal.Provider apiProvider,
      dagger.internal.Provider storageProvider,
      dagger.internal.Provider repositoryProvider) {
    return new IxbeVikApiFactory(module, apiProvider, storageProvider, repositoryProvider);
  }

  public static NewsRepository provide(RepositoryModule instance,
      IxbeVikApiServiceImpl api, UserProfileStore storage, SavedDeviceRepository repository) {
    // Rejects a null result from the module method with an exception.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePgNewsRepository(api, storage, repository));
  }

  @Override
  public NewsRepository get() {
    // Providers are invoked in argument order: api, then storage, then repository.
    return provide(module, (IxbeVikApiServiceImpl) apiProvider.get(),
        (UserProfileStore) storageProvider.get(), (SavedDeviceRepository) repositoryProvider.get());
  }
}

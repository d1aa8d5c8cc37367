package app.di;

import app.menu3.NewsRepository;
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.network.IxbeVikApiServiceImpl;

/**
 * Builds the NewsRepository through RepositoryModule.providePgNewsRepository from the API, profile
 * store and saved-device providers.
 */
public final class IxbeVikApiFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 apiProvider;

  private final C7.h_2 storageProvider;

  private final C7.h_2 repositoryProvider;

  /**
   * The parameter order of api, storage and repository must match the casts in get.
   */
  public IxbeVikApiFactory(RepositoryModule module,
      C7.h_2 apiProvider,
      C7.h_2 storageProvider,
      C7.h_2 repositoryProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static IxbeVikApiFactory create(RepositoryModule module,
      C7.h_2 apiProvider,
      C7.h_2 storageProvider,
      C7.h_2 repositoryProvider) {
    return new IxbeVikApiFactory(module, apiProvider, storageProvider, repositoryProvider);
  }

  /**
   * Can be called without a factory; the three arguments go to the module in the same order.
   */
  public static NewsRepository provide(RepositoryModule instance,
      IxbeVikApiServiceImpl api, UserProfileStore storage, SavedDeviceRepository repository) {
    return (NewsRepository) C7.g_2.e(instance.providePgNewsRepository(api, storage, repository));
  }

  @Override
  public NewsRepository get() {
    // Each get reads all three providers afresh; a provider of the wrong type fails with
    // ClassCastException.
    return provide(module, (IxbeVikApiServiceImpl) apiProvider.get(),
        (UserProfileStore) storageProvider.get(), (SavedDeviceRepository) repositoryProvider.get());
  }
}

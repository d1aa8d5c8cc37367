/*
 * Binds SavedDeviceSource for injection: the constructor and create only store the module and
 * three providers, and get resolves an API service implementation, a user profile store and a
 * saved-device repository before delegating to the static provider method. Because the instance
 * form routes through that static method, both paths share the same non-null check.
 */
package app.di;

import app.device.SavedDeviceSource;

import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.network.IxbeVikApiServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds a SavedDeviceSource through RepositoryModule from three inputs fetched on every get call:
 * implProvider's value, a UserProfileStore and a SavedDeviceRepository.
 */
public final class SavedDeviceSourceFactory implements Factory<SavedDeviceSource> {
  private final RepositoryModule module;

  /**
   * Its value is passed to the module as the service client argument.
   */
  private final Provider<IxbeVikApiServiceImpl> implProvider;

  private final Provider<UserProfileStore> storageProvider;

  /**
   * Supplies the repository passed as the third module argument.
   */
  private final Provider<SavedDeviceRepository> repositoryProvider;

  public SavedDeviceSourceFactory(RepositoryModule module,
      Provider<IxbeVikApiServiceImpl> implProvider,
      Provider<UserProfileStore> storageProvider,
      Provider<SavedDeviceRepository> repositoryProvider) {
    this.module = module;
    this.implProvider = implProvider;
    this.storageProvider = storageProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SavedDeviceSource get() {
    // Providers are queried in field order; if one throws, the later ones are not queried and no
    // source is built.
    return provideSavedDeviceSource(module, implProvider.get(), storageProvider.get(), repositoryProvider.get());
  }

  public static SavedDeviceSourceFactory create(RepositoryModule module,
      Provider<IxbeVikApiServiceImpl> implProvider,
      Provider<UserProfileStore> storageProvider,
      Provider<SavedDeviceRepository> repositoryProvider) {
    return new SavedDeviceSourceFactory(module, implProvider, storageProvider, repositoryProvider);
  }

  /**
   * Static form for callers with resolved values. The module's result is returned through Preconditions.checkNotNullFromProvides.
   */
  public static SavedDeviceSource provideSavedDeviceSource(
      RepositoryModule instance, IxbeVikApiServiceImpl serviceClient,
      UserProfileStore storage, SavedDeviceRepository savedDeviceRepository) {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSavedDeviceSource(serviceClient, storage, savedDeviceRepository));
  }
}

package app.di;

import app.device.SavedDeviceSource;

import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.architecture.model.storage.PreferenceStore;
import com.ixbevik.spark.network.IxbeVikApiServiceImpl;

import r7.d_2;
import r7.g_2;
import r7.h_2;

/**
 * Builds a SavedDeviceSource through RepositoryModule from three inputs fetched on every get call:
 * implProvider's value, a PreferenceStore and a SavedDeviceRepository.
 */
public final class SavedDeviceSourceFactory implements d_2<SavedDeviceSource> {
  private final RepositoryModule module;

  private final h_2<IxbeVikApiServiceImpl> implProvider;

  private final h_2<PreferenceStore> storageProvider;

  private final h_2<SavedDeviceRepository> repositoryProvider;

  public SavedDeviceSourceFactory(RepositoryModule module,
      h_2<IxbeVikApiServiceImpl> implProvider,
      h_2<PreferenceStore> storageProvider,
      h_2<SavedDeviceRepository> repositoryProvider) {
    this.module = module;
    this.implProvider = implProvider;
    this.storageProvider = storageProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SavedDeviceSource get() {
    // Providers are queried left to right, matching the module method's parameter order. Nothing
    // is cached between calls.
    return provideSavedDeviceSource(module, implProvider.get(), storageProvider.get(), repositoryProvider.get());
  }

  public static SavedDeviceSourceFactory create(RepositoryModule module,
      h_2<IxbeVikApiServiceImpl> implProvider,
      h_2<PreferenceStore> storageProvider,
      h_2<SavedDeviceRepository> repositoryProvider) {
    return new SavedDeviceSourceFactory(module, implProvider, storageProvider, repositoryProvider);
  }

  /**
   * Static form for callers with resolved values. The module's result is returned through g_2.e.
   */
  public static SavedDeviceSource provideSavedDeviceSource(
      RepositoryModule instance, IxbeVikApiServiceImpl serviceClient,
      PreferenceStore storage, SavedDeviceRepository savedDeviceRepository) {
    return g_2.e(instance.provideSavedDeviceSource(serviceClient, storage, savedDeviceRepository));
  }
}

/*
 * Builds DeviceDetailViewModelImpl for Dagger: get() fetches a SavedDeviceRepository from the
 * provider on every call and passes it to newInstance, so each call yields a new view model.
 */
package app.menu2;

import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.architecture.viewmodel.menu.DeviceDetailViewModelImpl;

public final class DeviceDetailViewModelFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider repositoryProvider;

  public DeviceDetailViewModelFactory(
      dagger.internal.Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeviceDetailViewModelImpl get() {
    // A provider value that is not a SavedDeviceRepository fails at this cast with
    // ClassCastException.
    return newInstance((SavedDeviceRepository) repositoryProvider.get());
  }

  public static DeviceDetailViewModelFactory create(
      dagger.internal.Provider repositoryProvider) {
    return new DeviceDetailViewModelFactory(repositoryProvider);
  }

  public static DeviceDetailViewModelImpl newInstance(SavedDeviceRepository repository) {
    return new DeviceDetailViewModelImpl(repository);
  }
}

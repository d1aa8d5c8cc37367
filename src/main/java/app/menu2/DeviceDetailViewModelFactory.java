package app.menu2;

import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.architecture.viewmodel.menu.DeviceDetailViewModelImpl;

public final class DeviceDetailViewModelFactory implements C7.d_2 {
  private final C7.h_2 repositoryProvider;

  public DeviceDetailViewModelFactory(
      C7.h_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeviceDetailViewModelImpl get() {
    // The provider must yield a SavedDeviceRepository, or this cast throws ClassCastException.
    return newInstance((SavedDeviceRepository) repositoryProvider.get());
  }

  public static DeviceDetailViewModelFactory create(
      C7.h_2 repositoryProvider) {
    return new DeviceDetailViewModelFactory(repositoryProvider);
  }

  /**
   * Builds a new view model on each call; get goes through this same path.
   */
  public static DeviceDetailViewModelImpl newInstance(SavedDeviceRepository repository) {
    return new DeviceDetailViewModelImpl(repository);
  }
}

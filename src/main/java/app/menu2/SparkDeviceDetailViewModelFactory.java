/*
 * Builds SparkDeviceDetailViewModel for Dagger: get() takes a SparkMiniSettingsSource from the
 * provider and builds a new view model through newInstance on every call.
 */
package app.menu2;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource;
import com.ixbevik.spark.architecture.viewmodel.menu.SparkDeviceDetailViewModel;

public final class SparkDeviceDetailViewModelFactory implements dagger.internal.Factory {
  /**
   * Named as a repository provider, but it must yield a SparkMiniSettingsSource.
   */
  private final dagger.internal.Provider repositoryProvider;

  public SparkDeviceDetailViewModelFactory(
      dagger.internal.Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SparkDeviceDetailViewModel get() {
    // Any other type from the provider fails here with ClassCastException.
    return newInstance((SparkMiniSettingsSource) repositoryProvider.get());
  }

  public static SparkDeviceDetailViewModelFactory create(
      dagger.internal.Provider repositoryProvider) {
    return new SparkDeviceDetailViewModelFactory(repositoryProvider);
  }

  public static SparkDeviceDetailViewModel newInstance(SparkMiniSettingsSource repository) {
    return new SparkDeviceDetailViewModel(repository);
  }
}

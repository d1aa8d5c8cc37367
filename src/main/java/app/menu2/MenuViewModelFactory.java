/*
 * Builds MenuViewModelImpl for Dagger from five providers. get() pulls one value from each
 * provider, casts it to the type newInstance expects and passes them in a fixed order. The field
 * names do not match the types they carry, so the casts in get() are the reliable map from
 * provider to dependency.
 */
package app.menu2;

import app.repository.FootSwitchRepository;

import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.architecture.model.source.AnalogPortSource;
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource;
import com.ixbevik.spark.architecture.viewmodel.menu.MenuViewModelImpl;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public final class MenuViewModelFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider repositoryProvider;

  /**
   * Yields the FootSwitchRepository, passed as the settings argument.
   */
  private final dagger.internal.Provider settingsProvider;

  /**
   * Yields the SparkMiniSettingsSource, passed as the source argument.
   */
  private final dagger.internal.Provider sourceProvider;

  /**
   * Yields the AnalogPortSource, passed as the profile argument.
   */
  private final dagger.internal.Provider profileProvider;

  private final dagger.internal.Provider deviceFinderProvider;

  public MenuViewModelFactory(dagger.internal.Provider repositoryProvider,
      dagger.internal.Provider settingsProvider,
      dagger.internal.Provider sourceProvider,
      dagger.internal.Provider profileProvider,
      dagger.internal.Provider deviceFinderProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.sourceProvider = sourceProvider;
    this.profileProvider = profileProvider;
    this.deviceFinderProvider = deviceFinderProvider;
  }

  @Override
  public MenuViewModelImpl get() {
    // Argument order must match newInstance; swapping two providers still compiles but fails at
    // runtime with ClassCastException.
    return newInstance((SavedDeviceRepository) repositoryProvider.get(), (FootSwitchRepository) settingsProvider.get(), (SparkMiniSettingsSource) sourceProvider.get(), (AnalogPortSource) profileProvider.get(), (JamUpDeviceFinder) deviceFinderProvider.get());
  }

  public static MenuViewModelFactory create(
      dagger.internal.Provider repositoryProvider,
      dagger.internal.Provider settingsProvider,
      dagger.internal.Provider sourceProvider,
      dagger.internal.Provider profileProvider,
      dagger.internal.Provider deviceFinderProvider) {
    return new MenuViewModelFactory(repositoryProvider, settingsProvider, sourceProvider, profileProvider, deviceFinderProvider);
  }

  /**
   * Usable without Dagger when all five dependencies are already at hand; each call builds a new
   * view model.
   */
  public static MenuViewModelImpl newInstance(SavedDeviceRepository repository,
      FootSwitchRepository settings, SparkMiniSettingsSource source, AnalogPortSource profile,
      JamUpDeviceFinder deviceFinder) {
    return new MenuViewModelImpl(repository, settings, source, profile, deviceFinder);
  }
}

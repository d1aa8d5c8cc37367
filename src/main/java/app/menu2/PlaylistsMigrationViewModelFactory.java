/*
 * Builds PlaylistsMigrationViewModelImpl for Dagger from a SavedSongRepository and a
 * MusicAppPreferenceStorage; get() fetches both from their providers on every call and builds a
 * new view model through newInstance.
 */
package app.menu2;

import com.ixbevik.spark.architecture.model.repository.menu.SavedSongRepository;
import com.ixbevik.spark.architecture.viewmodel.menu.PlaylistsMigrationViewModelImpl;
import com.ixbevik.spark.storage.profile.MusicAppPreferenceStorage;

public final class PlaylistsMigrationViewModelFactory implements dagger.internal.Factory {
  /**
   * Must yield a SavedSongRepository.
   */
  private final dagger.internal.Provider repositoryProvider;

  /**
   * Must yield a MusicAppPreferenceStorage.
   */
  private final dagger.internal.Provider storageProvider;

  public PlaylistsMigrationViewModelFactory(
      dagger.internal.Provider repositoryProvider,
      dagger.internal.Provider storageProvider) {
    this.repositoryProvider = repositoryProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public PlaylistsMigrationViewModelImpl get() {
    // If either provider returns another type, its cast throws ClassCastException here.
    return newInstance((SavedSongRepository) repositoryProvider.get(), (MusicAppPreferenceStorage) storageProvider.get());
  }

  public static PlaylistsMigrationViewModelFactory create(
      dagger.internal.Provider repositoryProvider,
      dagger.internal.Provider storageProvider) {
    return new PlaylistsMigrationViewModelFactory(repositoryProvider, storageProvider);
  }

  /**
   * Repository comes first and storage second, matching the view model constructor.
   */
  public static PlaylistsMigrationViewModelImpl newInstance(SavedSongRepository repository,
      MusicAppPreferenceStorage storage) {
    return new PlaylistsMigrationViewModelImpl(repository, storage);
  }
}

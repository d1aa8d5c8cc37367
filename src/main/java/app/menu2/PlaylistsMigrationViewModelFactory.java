package app.menu2;

import com.ixbevik.spark.architecture.model.repository.menu.SavedSongRepository;
import com.ixbevik.spark.architecture.viewmodel.menu.PlaylistsMigrationViewModelImpl;
import com.ixbevik.spark.storage.profile.MusicAppPreferenceStorage;

public final class PlaylistsMigrationViewModelFactory implements C7.d_2 {
  private final C7.h_2 repositoryProvider;

  private final C7.h_2 storageProvider;

  /**
   * The providers are resolved on every get call, never in the constructor.
   */
  public PlaylistsMigrationViewModelFactory(
      C7.h_2 repositoryProvider,
      C7.h_2 storageProvider) {
    this.repositoryProvider = repositoryProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public PlaylistsMigrationViewModelImpl get() {
    // repositoryProvider must yield a SavedSongRepository and storageProvider a
    // MusicAppPreferenceStorage, or this cast throws ClassCastException.
    return newInstance((SavedSongRepository) repositoryProvider.get(), (MusicAppPreferenceStorage) storageProvider.get());
  }

  public static PlaylistsMigrationViewModelFactory create(
      C7.h_2 repositoryProvider,
      C7.h_2 storageProvider) {
    return new PlaylistsMigrationViewModelFactory(repositoryProvider, storageProvider);
  }

  /**
   * Builds a new view model per call; nothing is shared between calls.
   */
  public static PlaylistsMigrationViewModelImpl newInstance(SavedSongRepository repository,
      MusicAppPreferenceStorage storage) {
    return new PlaylistsMigrationViewModelImpl(repository, storage);
  }
}

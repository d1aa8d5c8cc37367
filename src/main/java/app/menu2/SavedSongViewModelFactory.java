/*
 * Builds SavedSongViewModelImpl for Dagger: get() pulls a SavedSongRepository, a
 * MusicAppPreferenceStorage and a StringResource from three providers and builds a new view model
 * through newInstance on each call.
 */
package app.menu2;

import com.ixbevik.spark.architecture.model.data.StringResource;
import com.ixbevik.spark.architecture.model.repository.menu.SavedSongRepository;
import com.ixbevik.spark.architecture.viewmodel.menu.SavedSongViewModelImpl;
import com.ixbevik.spark.storage.profile.MusicAppPreferenceStorage;

public final class SavedSongViewModelFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider repositoryProvider;

  private final dagger.internal.Provider storageProvider;

  /**
   * Yields the StringResource passed as the third constructor argument.
   */
  private final dagger.internal.Provider resourceProvider;

  public SavedSongViewModelFactory(dagger.internal.Provider repositoryProvider,
      dagger.internal.Provider storageProvider,
      dagger.internal.Provider resourceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.storageProvider = storageProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public SavedSongViewModelImpl get() {
    // Each cast throws ClassCastException if its provider returns another type; the order
    // repository, storage, resource must match newInstance.
    return newInstance((SavedSongRepository) repositoryProvider.get(), (MusicAppPreferenceStorage) storageProvider.get(), (StringResource) resourceProvider.get());
  }

  public static SavedSongViewModelFactory create(
      dagger.internal.Provider repositoryProvider,
      dagger.internal.Provider storageProvider,
      dagger.internal.Provider resourceProvider) {
    return new SavedSongViewModelFactory(repositoryProvider, storageProvider, resourceProvider);
  }

  /**
   * Callers outside Dagger can build the view model here with the three dependencies in the same
   * order.
   */
  public static SavedSongViewModelImpl newInstance(SavedSongRepository repository,
      MusicAppPreferenceStorage storage, StringResource resource) {
    return new SavedSongViewModelImpl(repository, storage, resource);
  }
}

/*
 * Supplies a SavedSongRepository from RepositoryModule.provideSavedSongRepository, which is given
 * the UserApiService that get() pulls from its provider. Nothing is stored between calls.
 */
package app.di;

import com.ixbevik.spark.architecture.model.repository.menu.SavedSongRepository;
import com.ixbevik.spark.architecture.model.retrofit.UserApiService;

public final class SavedSongRepositoryFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider serviceProvider;

  public SavedSongRepositoryFactory(RepositoryModule module,
      dagger.internal.Provider serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static SavedSongRepositoryFactory create(RepositoryModule module,
      dagger.internal.Provider serviceProvider) {
    return new SavedSongRepositoryFactory(module, serviceProvider);
  }

  public static SavedSongRepository provide(RepositoryModule instance, UserApiService service) {
    // checkNotNullFromProvides throws when the module method hands back null, so callers never
    // receive a null repository.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSavedSongRepository(service));
  }

  @Override
  public SavedSongRepository get() {
    // Each call resolves the provider anew before delegating.
    return provide(module, (UserApiService) serviceProvider.get());
  }
}

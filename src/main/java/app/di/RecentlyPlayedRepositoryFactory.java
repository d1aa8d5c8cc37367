/*
 * Supplies a RecentlyPlayedSongRepository by passing a UserApiService, pulled from the stored
 * provider, to RepositoryModule.provideRecentlyPlayedSongRepository. The static provide adds a
 * null check, and since the factory keeps no result, each get() reaches the module method again.
 */
package app.di;

import com.ixbevik.spark.architecture.model.repository.RecentlyPlayedSongRepository;
import com.ixbevik.spark.architecture.model.retrofit.UserApiService;

public final class RecentlyPlayedRepositoryFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider serviceProvider;

  public RecentlyPlayedRepositoryFactory(RepositoryModule module,
      dagger.internal.Provider serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static RecentlyPlayedRepositoryFactory create(RepositoryModule module,
      dagger.internal.Provider serviceProvider) {
    return new RecentlyPlayedRepositoryFactory(module, serviceProvider);
  }

  public static RecentlyPlayedSongRepository provide(RepositoryModule instance, UserApiService service) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRecentlyPlayedSongRepository(service));
  }

  @Override
  public RecentlyPlayedSongRepository get() {
    // The raw provider yields Object; a value that is not a UserApiService throws
    // ClassCastException here.
    return provide(module, (UserApiService) serviceProvider.get());
  }
}

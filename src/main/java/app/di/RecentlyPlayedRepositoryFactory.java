package app.di;

import com.ixbevik.spark.architecture.model.repository.RecentlyPlayedSongRepository;
import com.ixbevik.spark.architecture.model.retrofit.UserApiService;

/**
 * Builds a RecentlyPlayedSongRepository from a UserApiService through
 * RepositoryModule.provideRecentlyPlayedSongRepository.
 */
public final class RecentlyPlayedRepositoryFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 serviceProvider;

  public RecentlyPlayedRepositoryFactory(RepositoryModule module,
      C7.h_2 serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static RecentlyPlayedRepositoryFactory create(RepositoryModule module,
      C7.h_2 serviceProvider) {
    return new RecentlyPlayedRepositoryFactory(module, serviceProvider);
  }

  /**
   * Can be called without a factory instance; the module result is cast to
   * RecentlyPlayedSongRepository.
   */
  public static RecentlyPlayedSongRepository provide(RepositoryModule instance, UserApiService service) {
    return (RecentlyPlayedSongRepository) C7.g_2.e(instance.provideRecentlyPlayedSongRepository(service));
  }

  @Override
  public RecentlyPlayedSongRepository get() {
    // The service provider is read on each get; a value of another type fails this cast.
    return provide(module, (UserApiService) serviceProvider.get());
  }
}

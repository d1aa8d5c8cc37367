package app.di;

import com.ixbevik.spark.architecture.model.retrofit.UserFollowApiServiceImpl;
import app.repository.UserFollowRepository;

/**
 * Turns a UserFollowApiServiceImpl into a UserFollowRepository on every get(). This class keeps no
 * instance between calls.
 */
public final class UserFollowApiFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 userFollowApiServiceProvider;

  public UserFollowApiFactory(RepositoryModule module,
      C7.h_2 userFollowApiServiceProvider) {
    this.module = module;
    this.userFollowApiServiceProvider = userFollowApiServiceProvider;
  }

  public static UserFollowApiFactory create(RepositoryModule module,
      C7.h_2 userFollowApiServiceProvider) {
    return new UserFollowApiFactory(module, userFollowApiServiceProvider);
  }

  /**
   * Delegates to module.provideUserFollowRepository. The result is cast, so any other type throws
   * ClassCastException.
   */
  public static UserFollowRepository provideUserFollowApi(RepositoryModule module,
      UserFollowApiServiceImpl userFollowApiService) {
    return (UserFollowRepository) C7.g_2.e(module.provideUserFollowRepository(userFollowApiService));
  }

  @Override
  public UserFollowRepository get() {
    return provideUserFollowApi(module, (UserFollowApiServiceImpl) userFollowApiServiceProvider.get());
  }
}

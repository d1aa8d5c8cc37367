/*
 * Supplies a UserFollowRepository by passing the UserFollowApiServiceImpl from its provider to
 * module.provideUserFollowRepository on each get(). Nothing is cached here, so every call reaches
 * the module.
 */
package app.di;

import com.ixbevik.spark.architecture.model.retrofit.UserFollowApiServiceImpl;
import app.repository.UserFollowRepository;

public final class UserFollowApiFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider userFollowApiServiceProvider;

  public UserFollowApiFactory(RepositoryModule module,
      dagger.internal.Provider userFollowApiServiceProvider) {
    this.module = module;
    this.userFollowApiServiceProvider = userFollowApiServiceProvider;
  }

  public static UserFollowApiFactory create(RepositoryModule module,
      dagger.internal.Provider userFollowApiServiceProvider) {
    return new UserFollowApiFactory(module, userFollowApiServiceProvider);
  }

  public static UserFollowRepository provideUserFollowApi(RepositoryModule module,
      UserFollowApiServiceImpl userFollowApiService) {
    // Throws NullPointerException if the module returns null, so get() never hands out null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideUserFollowRepository(userFollowApiService));
  }

  @Override
  public UserFollowRepository get() {
    // The provider value is cast, so a provider bound to another type fails with
    // ClassCastException.
    return provideUserFollowApi(module, (UserFollowApiServiceImpl) userFollowApiServiceProvider.get());
  }
}

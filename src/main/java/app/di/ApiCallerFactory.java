package app.di;

import app.api.UserProfileService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import network.ApiService;

/**
 * Supplies UserProfileService via NetworkModule.provideNotificationApi. Every get() resolves
 * ApiService and calls the module again, without caching.
 */
public final class ApiCallerFactory implements Factory<UserProfileService> {
  private final NetworkModule module;

  private final Provider<ApiService> apiServiceProvider;

  public ApiCallerFactory(NetworkModule module, Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public UserProfileService get() {
    return provideNotificationApi(module, apiServiceProvider.get());
  }

  public static ApiCallerFactory create(NetworkModule module,
      Provider<ApiService> apiServiceProvider) {
    return new ApiCallerFactory(module, apiServiceProvider);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static UserProfileService provideNotificationApi(NetworkModule instance,
      ApiService apiService) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationApi(apiService));
  }
}

/*
 * Turns NetworkModule's UserProfileService provision into a Dagger Factory: get() resolves the
 * stored Retrofit provider and delegates to the static provideNotificationApi, which callers may
 * also invoke with a Retrofit they already hold.
 */
package app.di;

import app.api.UserProfileService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import retrofit2.Retrofit;

/**
 * Supplies UserProfileService via NetworkModule.provideNotificationApi. Every get() resolves
 * Retrofit and calls the module again, without caching.
 */
public final class ApiCallerFactory implements Factory<UserProfileService> {
  private final NetworkModule module;

  private final Provider<Retrofit> apiServiceProvider;

  public ApiCallerFactory(NetworkModule module, Provider<Retrofit> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public UserProfileService get() {
    return provideNotificationApi(module, apiServiceProvider.get());
  }

  public static ApiCallerFactory create(NetworkModule module,
      Provider<Retrofit> apiServiceProvider) {
    return new ApiCallerFactory(module, apiServiceProvider);
  }

  public static UserProfileService provideNotificationApi(NetworkModule instance,
      Retrofit apiService) {
    // checkNotNullFromProvides raises a NullPointerException when the module returns null, so a
    // missing service surfaces at lookup time instead of at first use.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationApi(apiService));
  }
}

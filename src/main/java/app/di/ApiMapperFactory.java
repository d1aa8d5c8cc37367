/*
 * Makes NetworkModule's UserFollowService provision usable as a Dagger Factory: the constructor
 * and create() only store the module and Retrofit provider, and get() resolves Retrofit and calls
 * the static provideLessonApi.
 */
package app.di;

import app.api.UserFollowService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import retrofit2.Retrofit;

/**
 * Supplies UserFollowService via NetworkModule.provideLessonApi. Each get() resolves Retrofit
 * and calls the module again.
 */
public final class ApiMapperFactory implements Factory<UserFollowService> {
  private final NetworkModule module;

  private final Provider<Retrofit> apiServiceProvider;

  public ApiMapperFactory(NetworkModule module, Provider<Retrofit> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public UserFollowService get() {
    return provideLessonApi(module, apiServiceProvider.get());
  }

  public static ApiMapperFactory create(NetworkModule module,
      Provider<Retrofit> apiServiceProvider) {
    return new ApiMapperFactory(module, apiServiceProvider);
  }

  public static UserFollowService provideLessonApi(NetworkModule instance, Retrofit apiService) {
    // A null from the module's provideLessonApi is rejected with a NullPointerException, so
    // callers of get() or of this method never see null.
    return Preconditions.checkNotNullFromProvides(instance.provideLessonApi(apiService));
  }
}

/*
 * Makes NetworkModule's AuthApi provision usable as a Dagger Factory: get() resolves the stored
 * Retrofit provider and hands the result, with the module, to the static provideTrackApi.
 */
package app.di;

import app.api.AuthApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import retrofit2.Retrofit;

/**
 * Supplies AuthApi via NetworkModule.provideTrackApi. Each get() resolves the Retrofit provider
 * and calls the module again.
 */
public final class ApiHandlerFactory implements Factory<AuthApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> apiServiceProvider;

  public ApiHandlerFactory(NetworkModule module, Provider<Retrofit> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AuthApi get() {
    return provideTrackApi(module, apiServiceProvider.get());
  }

  public static ApiHandlerFactory create(NetworkModule module,
      Provider<Retrofit> apiServiceProvider) {
    return new ApiHandlerFactory(module, apiServiceProvider);
  }

  public static AuthApi provideTrackApi(NetworkModule instance, Retrofit apiService) {
    // The module's result passes through checkNotNullFromProvides, which throws a
    // NullPointerException on null, so no null AuthApi leaves this method.
    return Preconditions.checkNotNullFromProvides(instance.provideTrackApi(apiService));
  }
}

/*
 * Makes NetworkModule's SearchApi provision usable as a Dagger Factory: the constructor or
 * create() stores the module with a Retrofit provider, and get() feeds the resolved Retrofit into
 * the static provideSearchApi.
 */
package app.di;

import app.api.search.SearchApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import retrofit2.Retrofit;

/**
 * Wraps NetworkModule.provideSearchApi. Each get() pulls an Retrofit from its provider and calls
 * the module again.
 */
public final class ApiClientFactory implements Factory<SearchApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> apiServiceProvider;

  public ApiClientFactory(NetworkModule module, Provider<Retrofit> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SearchApi get() {
    return provideSearchApi(module, apiServiceProvider.get());
  }

  public static ApiClientFactory create(NetworkModule module,
      Provider<Retrofit> apiServiceProvider) {
    return new ApiClientFactory(module, apiServiceProvider);
  }

  public static SearchApi provideSearchApi(NetworkModule instance, Retrofit apiService) {
    // A null SearchApi from the module is turned into a NullPointerException here rather than
    // returned to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchApi(apiService));
  }
}

/*
 * Turns NetworkModule's UserLibraryApi provision into a Dagger Factory: the constructor or
 * create() keeps the module and a Retrofit provider, and get() resolves Retrofit and passes both
 * to the static provideSongApi.
 */
package app.di;

import app.api.UserLibraryApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import retrofit2.Retrofit;

/**
 * Supplies UserLibraryApi via NetworkModule.provideSongApi. Each get() takes an Retrofit from
 * its provider and calls the module again.
 */
public final class ApiAdapterFactory implements Factory<UserLibraryApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> apiServiceProvider;

  public ApiAdapterFactory(NetworkModule module, Provider<Retrofit> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public UserLibraryApi get() {
    return provideSongApi(module, apiServiceProvider.get());
  }

  public static ApiAdapterFactory create(NetworkModule module,
      Provider<Retrofit> apiServiceProvider) {
    return new ApiAdapterFactory(module, apiServiceProvider);
  }

  public static UserLibraryApi provideSongApi(NetworkModule instance, Retrofit apiService) {
    // A null from the module fails here with a NullPointerException, so get() never returns null;
    // the static form also lets callers supply a Retrofit they already hold.
    return Preconditions.checkNotNullFromProvides(instance.provideSongApi(apiService));
  }
}

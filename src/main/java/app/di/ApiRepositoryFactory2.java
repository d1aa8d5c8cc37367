/*
 * Makes NetworkModule's SyncApi provision usable as a Dagger Factory: the module and a Retrofit
 * provider are stored at construction, and get() resolves Retrofit before calling the static
 * provideSyncApi.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import retrofit2.Retrofit;
import app.api.sync.SyncApi;

/**
 * Supplies ApiRepository via NetworkModule.provideSyncApi. Every get() resolves the Retrofit
 * provider and calls the module again, with no caching.
 */
public final class ApiRepositoryFactory2 implements Factory<SyncApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> apiServiceProvider;

  public ApiRepositoryFactory2(NetworkModule module, Provider<Retrofit> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SyncApi get() {
    return provideSyncApi(module, apiServiceProvider.get());
  }

  public static ApiRepositoryFactory2 create(NetworkModule module,
      Provider<Retrofit> apiServiceProvider) {
    return new ApiRepositoryFactory2(module, apiServiceProvider);
  }

  public static SyncApi provideSyncApi(NetworkModule instance, Retrofit apiService) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // SyncApi obtained here is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideSyncApi(apiService));
  }
}

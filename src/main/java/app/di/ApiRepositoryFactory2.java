package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import network.ApiService;
import app.telladex.factory.ApiRepository;

/**
 * Supplies ApiRepository via NetworkModule.provideSyncApi. Every get() resolves the ApiService
 * provider and calls the module again, with no caching.
 */
public final class ApiRepositoryFactory2 implements Factory<ApiRepository> {
  private final NetworkModule module;

  private final Provider<ApiService> apiServiceProvider;

  public ApiRepositoryFactory2(NetworkModule module, Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ApiRepository get() {
    return provideSyncApi(module, apiServiceProvider.get());
  }

  public static ApiRepositoryFactory2 create(NetworkModule module,
      Provider<ApiService> apiServiceProvider) {
    return new ApiRepositoryFactory2(module, apiServiceProvider);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static ApiRepository provideSyncApi(NetworkModule instance, ApiService apiService) {
    return Preconditions.checkNotNullFromProvides(instance.provideSyncApi(apiService));
  }
}

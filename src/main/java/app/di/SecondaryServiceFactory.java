package app.di;

import app.api.IapApi;

/**
 * Each get() passes apiServiceProvider's value to module.provideCatalogApi and casts the result to
 * IapApi.
 */
public final class SecondaryServiceFactory implements C7.d_2 {
  private final NetworkModule module;

  private final C7.h_2 apiServiceProvider;

  public SecondaryServiceFactory(NetworkModule module, C7.h_2 apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static SecondaryServiceFactory create(NetworkModule module,
      C7.h_2 apiServiceProvider) {
    return new SecondaryServiceFactory(module, apiServiceProvider);
  }

  public static IapApi provideSecondaryService(NetworkModule module, zc.w_2 apiService) {
    return (IapApi) C7.g_2.e(module.provideCatalogApi(apiService));
  }

  @Override
  public IapApi get() {
    return provideSecondaryService(module, (zc.w_2) apiServiceProvider.get());
  }
}

package app.di;

import app.remote.FirmwareApi;

/**
 * Each get() passes apiServiceProvider's value to module.provideFirmwareApi and casts the result
 * to FirmwareApi.
 */
public final class SecondaryRepositoryFactory implements C7.d_2 {
  private final NetworkModule module;

  private final C7.h_2 apiServiceProvider;

  public SecondaryRepositoryFactory(NetworkModule module, C7.h_2 apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static SecondaryRepositoryFactory create(NetworkModule module,
      C7.h_2 apiServiceProvider) {
    return new SecondaryRepositoryFactory(module, apiServiceProvider);
  }

  public static FirmwareApi provideSecondaryRepository(NetworkModule module,
      zc.w_2 apiService) {
    return (FirmwareApi) C7.g_2.e(module.provideFirmwareApi(apiService));
  }

  @Override
  public FirmwareApi get() {
    return provideSecondaryRepository(module, (zc.w_2) apiServiceProvider.get());
  }
}

package app.di;

import app.bank.BankApi;

/**
 * Each get() passes apiServiceProvider's value to module.provideLicenseApi and casts the result to
 * BankApi.
 */
public final class ApiRepositoryFactory implements C7.d_2 {
  private final NetworkModule module;

  private final C7.h_2 apiServiceProvider;

  public ApiRepositoryFactory(NetworkModule module, C7.h_2 apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static ApiRepositoryFactory create(NetworkModule module,
      C7.h_2 apiServiceProvider) {
    return new ApiRepositoryFactory(module, apiServiceProvider);
  }

  public static BankApi provideApiRepository(NetworkModule module, zc.w_2 apiService) {
    return (BankApi) C7.g_2.e(module.provideLicenseApi(apiService));
  }

  @Override
  public BankApi get() {
    return provideApiRepository(module, (zc.w_2) apiServiceProvider.get());
  }
}

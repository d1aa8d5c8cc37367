package app.di;

import app.api.VelvaNixApi;

/**
 * Each get() passes apiServiceProvider's value to module.provideBillingApi and casts the result to
 * VelvaNixApi.
 */
public final class CloudServiceFactory implements C7.d_2 {
  private final NetworkModule module;

  private final C7.h_2 apiServiceProvider;

  public CloudServiceFactory(NetworkModule module, C7.h_2 apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static CloudServiceFactory create(NetworkModule module,
      C7.h_2 apiServiceProvider) {
    return new CloudServiceFactory(module, apiServiceProvider);
  }

  public static VelvaNixApi provideCloudService(NetworkModule module, zc.w_2 apiService) {
    return (VelvaNixApi) C7.g_2.e(module.provideBillingApi(apiService));
  }

  @Override
  public VelvaNixApi get() {
    return provideCloudService(module, (zc.w_2) apiServiceProvider.get());
  }
}

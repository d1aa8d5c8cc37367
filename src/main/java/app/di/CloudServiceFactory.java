/*
 * Supplies a VelvaNixApi built from a Retrofit; the static method lets callers with a Retrofit in
 * hand skip the provider.
 */
package app.di;

import app.api.VelvaNixApi;

/**
 * Each get() passes apiServiceProvider's value to module.provideBillingApi and casts the result to
 * VelvaNixApi.
 */
public final class CloudServiceFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  /**
   * Read once per get(); its value is cast to retrofit2.Retrofit.
   */
  private final dagger.internal.Provider apiServiceProvider;

  public CloudServiceFactory(NetworkModule module, dagger.internal.Provider apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static CloudServiceFactory create(NetworkModule module,
      dagger.internal.Provider apiServiceProvider) {
    return new CloudServiceFactory(module, apiServiceProvider);
  }

  public static VelvaNixApi provideCloudService(NetworkModule module, retrofit2.Retrofit apiService) {
    // A null from provideBillingApi throws NullPointerException before the cast, so the caller
    // never sees null.
    return (VelvaNixApi) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideBillingApi(apiService));
  }

  @Override
  public VelvaNixApi get() {
    return provideCloudService(module, (retrofit2.Retrofit) apiServiceProvider.get());
  }
}

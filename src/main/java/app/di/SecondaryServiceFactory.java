/*
 * Produces an IapApi from the Retrofit in its provider through module.provideCatalogApi on every
 * get(); nothing is stored between calls.
 */
package app.di;

import app.api.IapApi;

public final class SecondaryServiceFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  private final dagger.internal.Provider apiServiceProvider;

  public SecondaryServiceFactory(NetworkModule module, dagger.internal.Provider apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static SecondaryServiceFactory create(NetworkModule module,
      dagger.internal.Provider apiServiceProvider) {
    return new SecondaryServiceFactory(module, apiServiceProvider);
  }

  public static IapApi provideSecondaryService(NetworkModule module, retrofit2.Retrofit apiService) {
    // The null check runs first and throws NullPointerException; only then is the result cast to
    // IapApi.
    return (IapApi) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideCatalogApi(apiService));
  }

  @Override
  public IapApi get() {
    // Reads the provider once per call and casts its value to retrofit2.Retrofit.
    return provideSecondaryService(module, (retrofit2.Retrofit) apiServiceProvider.get());
  }
}

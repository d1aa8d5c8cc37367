/*
 * Produces a FirmwareApi by passing the Retrofit from its provider to module.provideFirmwareApi on
 * each get(), keeping no instance between calls.
 */
package app.di;

import app.api.FirmwareApi;

public final class SecondaryRepositoryFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  private final dagger.internal.Provider apiServiceProvider;

  public SecondaryRepositoryFactory(NetworkModule module, dagger.internal.Provider apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static SecondaryRepositoryFactory create(NetworkModule module,
      dagger.internal.Provider apiServiceProvider) {
    return new SecondaryRepositoryFactory(module, apiServiceProvider);
  }

  public static FirmwareApi provideSecondaryRepository(NetworkModule module,
      retrofit2.Retrofit apiService) {
    // A null module result throws NullPointerException, so get() never returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideFirmwareApi(apiService));
  }

  @Override
  public FirmwareApi get() {
    // Casting means a provider bound to another type fails here with ClassCastException.
    return provideSecondaryRepository(module, (retrofit2.Retrofit) apiServiceProvider.get());
  }
}

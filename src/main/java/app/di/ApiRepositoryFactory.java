/*
 * Turns the Retrofit from its provider into a BankApi through module.provideLicenseApi on each
 * get(). No result is kept, so each call reaches the module again.
 */
package app.di;

import app.bank.BankApi;

public final class ApiRepositoryFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  private final dagger.internal.Provider apiServiceProvider;

  public ApiRepositoryFactory(NetworkModule module, dagger.internal.Provider apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static ApiRepositoryFactory create(NetworkModule module,
      dagger.internal.Provider apiServiceProvider) {
    return new ApiRepositoryFactory(module, apiServiceProvider);
  }

  public static BankApi provideApiRepository(NetworkModule module, retrofit2.Retrofit apiService) {
    // The null check runs before the cast to BankApi, so a null from the module fails as
    // NullPointerException.
    return (BankApi) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideLicenseApi(apiService));
  }

  @Override
  public BankApi get() {
    return provideApiRepository(module, (retrofit2.Retrofit) apiServiceProvider.get());
  }
}

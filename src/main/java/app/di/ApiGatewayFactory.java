/*
 * Makes NetworkModule's AccountApi provision usable as a Dagger Factory; create() and the
 * constructor only store their arguments, and resolving Retrofit waits until get() calls the
 * static provideUserApi.
 */
package app.di;

import app.api.AccountApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import retrofit2.Retrofit;

/**
 * Supplies AccountApi via NetworkModule.provideUserApi. Each get() takes an Retrofit from its
 * provider and calls the module again.
 */
public final class ApiGatewayFactory implements Factory<AccountApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> apiServiceProvider;

  public ApiGatewayFactory(NetworkModule module, Provider<Retrofit> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AccountApi get() {
    return provideUserApi(module, apiServiceProvider.get());
  }

  public static ApiGatewayFactory create(NetworkModule module,
      Provider<Retrofit> apiServiceProvider) {
    return new ApiGatewayFactory(module, apiServiceProvider);
  }

  public static AccountApi provideUserApi(NetworkModule instance, Retrofit apiService) {
    // Throws a NullPointerException when the module's provideUserApi returns null, so get() always
    // yields a non-null AccountApi.
    return Preconditions.checkNotNullFromProvides(instance.provideUserApi(apiService));
  }
}

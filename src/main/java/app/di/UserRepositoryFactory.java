/*
 * Builds a UserRepository through RepositoryModule from four inputs: a Context, a Gson instance, a
 * UserApiService and an AuthTokenProvider. The constructor and create only store the module and
 * the four providers, and get resolves the providers and hands their values to the static
 * provideUserRepository. No result is cached here, so each get asks the module again.
 */
package app.di;

import android.content.Context;

import app.auth.AuthTokenProvider;
import app.repository.UserRepository;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.retrofit.UserApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserRepositoryFactory implements Factory<UserRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<UserApiService> serviceProvider;

  private final Provider<AuthTokenProvider> tokenProvider;

  public UserRepositoryFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<UserApiService> serviceProvider,
      Provider<AuthTokenProvider> tokenProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.serviceProvider = serviceProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public UserRepository get() {
    // Providers are resolved in the order context, gson, service, token; an exception from one
    // skips the rest and the module call.
    return provideUserRepository(module, contextProvider.get(), gsonProvider.get(), serviceProvider.get(), tokenProvider.get());
  }

  public static UserRepositoryFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider,
      Provider<UserApiService> serviceProvider, Provider<AuthTokenProvider> tokenProvider) {
    return new UserRepositoryFactory(module, contextProvider, gsonProvider, serviceProvider, tokenProvider);
  }

  /**
   * Static so the four values can be supplied directly. The module's result is returned through
   * Preconditions.checkNotNullFromProvides.
   */
  public static UserRepository provideUserRepository(RepositoryModule instance, Context context,
      Gson gson, UserApiService serviceClient,
      AuthTokenProvider authTokenProvider) {
    // A null from the module throws NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideUserRepository(context, gson, serviceClient, authTokenProvider));
  }
}

package app.di;

import android.content.Context;

import app.auth.AuthTokenProvider;
import app.repository.UserRepository;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.retrofit.UserApiService;

import r7.d_2;
import r7.g_2;
import r7.h_2;

/**
 * Builds a UserRepository from four dependencies. They are fetched as Context, Gson,
 * UserApiService, then AuthTokenProvider, which is the module method's parameter order.
 */
public final class UserRepositoryFactory implements d_2<UserRepository> {
  private final RepositoryModule module;

  private final h_2<Context> contextProvider;

  private final h_2<Gson> gsonProvider;

  private final h_2<UserApiService> serviceProvider;

  private final h_2<AuthTokenProvider> tokenProvider;

  public UserRepositoryFactory(RepositoryModule module, h_2<Context> contextProvider,
      h_2<Gson> gsonProvider, h_2<UserApiService> serviceProvider,
      h_2<AuthTokenProvider> tokenProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.serviceProvider = serviceProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public UserRepository get() {
    // Java evaluates arguments left to right, so the providers are queried in field order on every
    // call.
    return provideUserRepository(module, contextProvider.get(), gsonProvider.get(), serviceProvider.get(), tokenProvider.get());
  }

  public static UserRepositoryFactory create(RepositoryModule module,
      h_2<Context> contextProvider, h_2<Gson> gsonProvider,
      h_2<UserApiService> serviceProvider, h_2<AuthTokenProvider> tokenProvider) {
    return new UserRepositoryFactory(module, contextProvider, gsonProvider, serviceProvider, tokenProvider);
  }

  /**
   * Static so the four values can be supplied directly. The module's result is returned through
   * g_2.e.
   */
  public static UserRepository provideUserRepository(RepositoryModule instance, Context context,
      Gson gson, UserApiService serviceClient,
      AuthTokenProvider authTokenProvider) {
    return g_2.e(instance.provideUserRepository(context, gson, serviceClient, authTokenProvider));
  }
}

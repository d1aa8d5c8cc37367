package app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit from NetworkModule.provideStoreRetrofit. Nothing is cached here, so each
 * get() calls the module again.
 */
public final class ApiServiceFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public ApiServiceFactory(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is resolved before OkHttpClient because Java evaluates arguments left to right.
    return provideStoreRetrofit(module, gsonProvider.get(), httpClientProvider.get());
  }

  public static ApiServiceFactory create(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new ApiServiceFactory(module, gsonProvider, httpClientProvider);
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static Retrofit provideStoreRetrofit(NetworkModule instance, Gson gson,
      OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideStoreRetrofit(gson, httpClient));
  }
}

package app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds an Retrofit from provideAnalyticsRetrofit. The type matches the other Retrofit
 * factories, so only the module method separates them.
 */
public final class ApiServiceFourFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public ApiServiceFourFactory(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is resolved before OkHttpClient, left to right.
    return provideAnalyticsRetrofit(module, gsonProvider.get(), httpClientProvider.get());
  }

  public static ApiServiceFourFactory create(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new ApiServiceFourFactory(module, gsonProvider, httpClientProvider);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static Retrofit provideAnalyticsRetrofit(NetworkModule instance, Gson gson,
      OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsRetrofit(gson, httpClient));
  }
}

package app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;
import network.ApiService;

/**
 * Builds an ApiService from provideAnalyticsRetrofit. The type matches the other ApiService
 * factories, so only the module method separates them.
 */
public final class ApiServiceFourFactory implements Factory<ApiService> {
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
  public ApiService get() {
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
  public static ApiService provideAnalyticsRetrofit(NetworkModule instance, Gson gson,
      OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsRetrofit(gson, httpClient));
  }
}

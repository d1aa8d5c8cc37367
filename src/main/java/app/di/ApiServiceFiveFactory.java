/*
 * Makes NetworkModule's provideAuthRetrofit usable as a Dagger Factory for Retrofit: the
 * constructor stores the module, a Gson provider and two separate OkHttpClient providers, and
 * get() resolves all three before delegating to the static method.
 */
package app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds an Retrofit from provideAuthRetrofit, which takes two OkHttpClient instances.
 */
public final class ApiServiceFiveFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  /**
   * A second provider of the same OkHttpClient type; its position, not its type, decides which
   * parameter of provideAuthRetrofit it fills.
   */
  private final Provider<OkHttpClient> otherHttpClientProvider;

  public ApiServiceFiveFactory(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<OkHttpClient> otherHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
    this.otherHttpClientProvider = otherHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so Gson is resolved first, then httpClientProvider,
    // then otherHttpClientProvider; swapping the two client providers would swap their roles in
    // the module.
    return provideAuthRetrofit(module, gsonProvider.get(), httpClientProvider.get(), otherHttpClientProvider.get());
  }

  public static ApiServiceFiveFactory create(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<OkHttpClient> otherHttpClientProvider) {
    return new ApiServiceFiveFactory(module, gsonProvider, httpClientProvider, otherHttpClientProvider);
  }

  public static Retrofit provideAuthRetrofit(NetworkModule instance, Gson gson,
      OkHttpClient httpClient, OkHttpClient otherHttpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthRetrofit(gson, httpClient, otherHttpClient));
  }
}

/*
 * Supplies a Retrofit for NetworkModule consumers, reading Gson and then OkHttpClient from their
 * providers on each get() and keeping no built instance.
 */
package app.di;

import com.google.gson.Gson;

/**
 * Builds a retrofit2.Retrofit from Gson and okhttp3.OkHttpClient via module.provideMainRetrofit. HttpClientFactory takes the
 * same inputs but calls provideDeviceRetrofit.
 */
public final class OkHttpClientFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  private final dagger.internal.Provider gsonProvider;

  /**
   * Its OkHttpClient becomes the second argument of provideMainRetrofit.
   */
  private final dagger.internal.Provider httpClientProvider;

  public OkHttpClientFactory(NetworkModule module, dagger.internal.Provider gsonProvider,
      dagger.internal.Provider httpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  /**
   * Stores the module and providers only; building waits for get().
   */
  public static OkHttpClientFactory create(NetworkModule module, dagger.internal.Provider gsonProvider,
      dagger.internal.Provider httpClientProvider) {
    return new OkHttpClientFactory(module, gsonProvider, httpClientProvider);
  }

  public static retrofit2.Retrofit provideOkHttpClient(NetworkModule module, Gson gson,
      okhttp3.OkHttpClient httpClient) {
    // Throws NullPointerException if provideMainRetrofit returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideMainRetrofit(gson, httpClient));
  }

  @Override
  public retrofit2.Retrofit get() {
    // Each provider value is cast, so a mismatched binding fails here with ClassCastException.
    return provideOkHttpClient(module, (Gson) gsonProvider.get(), (okhttp3.OkHttpClient) httpClientProvider.get());
  }
}

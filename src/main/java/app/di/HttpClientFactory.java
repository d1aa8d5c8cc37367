/*
 * Provides a Retrofit for NetworkModule consumers, reading the Gson provider and then the
 * OkHttpClient provider on every get(); nothing is cached here.
 */
package app.di;

import com.google.gson.Gson;

/**
 * Builds a retrofit2.Retrofit from Gson and okhttp3.OkHttpClient via module.provideDeviceRetrofit. OkHttpClientFactory takes
 * the same inputs but calls provideMainRetrofit.
 */
public final class HttpClientFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  /**
   * Supplies the Gson handed to provideDeviceRetrofit as its first argument.
   */
  private final dagger.internal.Provider gsonProvider;

  private final dagger.internal.Provider httpClientProvider;

  public HttpClientFactory(NetworkModule module, dagger.internal.Provider gsonProvider,
      dagger.internal.Provider httpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  /**
   * Only stores the module and providers; no Retrofit is built until get().
   */
  public static HttpClientFactory create(NetworkModule module, dagger.internal.Provider gsonProvider,
      dagger.internal.Provider httpClientProvider) {
    return new HttpClientFactory(module, gsonProvider, httpClientProvider);
  }

  public static retrofit2.Retrofit provideHttpClient(NetworkModule module, Gson gson,
      okhttp3.OkHttpClient httpClient) {
    // Throws NullPointerException if provideDeviceRetrofit returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideDeviceRetrofit(gson, httpClient));
  }

  @Override
  public retrofit2.Retrofit get() {
    // The casts mean a provider bound to another type fails here with ClassCastException.
    return provideHttpClient(module, (Gson) gsonProvider.get(), (okhttp3.OkHttpClient) httpClientProvider.get());
  }
}

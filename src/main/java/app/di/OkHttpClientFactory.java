package app.di;

import com.google.gson.Gson;

/**
 * Builds a zc.w_2 from Gson and Ib.n_2 via module.provideMainRetrofit. HttpClientFactory takes the
 * same inputs but calls provideDeviceRetrofit.
 */
public final class OkHttpClientFactory implements C7.d_2 {
  private final NetworkModule module;

  private final C7.h_2 gsonProvider;

  private final C7.h_2 httpClientProvider;

  public OkHttpClientFactory(NetworkModule module, C7.h_2 gsonProvider,
      C7.h_2 httpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static OkHttpClientFactory create(NetworkModule module, C7.h_2 gsonProvider,
      C7.h_2 httpClientProvider) {
    return new OkHttpClientFactory(module, gsonProvider, httpClientProvider);
  }

  public static zc.w_2 provideOkHttpClient(NetworkModule module, Gson gson,
      Ib.n_2 httpClient) {
    return (zc.w_2) C7.g_2.e(module.provideMainRetrofit(gson, httpClient));
  }

  @Override
  public zc.w_2 get() {
    return provideOkHttpClient(module, (Gson) gsonProvider.get(), (Ib.n_2) httpClientProvider.get());
  }
}

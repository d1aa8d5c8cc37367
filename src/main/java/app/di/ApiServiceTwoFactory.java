/*
 * Makes NetworkModule's provideCdnRetrofit usable as a Dagger Factory for Retrofit: the
 * constructor or create() stores the module with Gson and OkHttpClient providers, and get()
 * resolves both and calls the static provideCdnRetrofit.
 */
package app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds an Retrofit from provideCdnRetrofit. Several factories produce the Retrofit type, so
 * the module method chosen is what tells them apart.
 */
public final class ApiServiceTwoFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public ApiServiceTwoFactory(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so gsonProvider is resolved before
    // httpClientProvider, and both are queried again on every call.
    return provideCdnRetrofit(module, gsonProvider.get(), httpClientProvider.get());
  }

  public static ApiServiceTwoFactory create(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new ApiServiceTwoFactory(module, gsonProvider, httpClientProvider);
  }

  public static Retrofit provideCdnRetrofit(NetworkModule instance, Gson gson,
      OkHttpClient httpClient) {
    // A null Retrofit from the module is rejected with a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideCdnRetrofit(gson, httpClient));
  }
}

package app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds an Retrofit from provideAuthRetrofitV2 with a single OkHttpClient. This differs from
 * ApiServiceFiveFactory, whose provideAuthRetrofit takes two.
 */
public final class ApiServiceThreeFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public ApiServiceThreeFactory(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is resolved before OkHttpClient because Java evaluates arguments left to right.
    return provideAuthRetrofitV2(module, gsonProvider.get(), httpClientProvider.get());
  }

  public static ApiServiceThreeFactory create(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new ApiServiceThreeFactory(module, gsonProvider, httpClientProvider);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static Retrofit provideAuthRetrofitV2(NetworkModule instance, Gson gson,
      OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthRetrofitV2(gson, httpClient));
  }
}

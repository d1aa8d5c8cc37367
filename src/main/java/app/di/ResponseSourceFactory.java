package app.di;

import app.api.MidiApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;
import retrofit2.Retrofit;

/**
 * Supplies MidiApi by calling NetworkModule.provideLegacyApi with the Retrofit from its
 * provider; nothing is cached here, so every get() calls the module again.
 */
public final class ResponseSourceFactory implements Factory<MidiApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> apiServiceProvider;

  public ResponseSourceFactory(NetworkModule module, Provider<Retrofit> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MidiApi get() {
    return provideResponseSource(module, apiServiceProvider.get());
  }

  public static ResponseSourceFactory create(
      NetworkModule module, Provider<Retrofit> apiServiceProvider) {
    return new ResponseSourceFactory(module, apiServiceProvider);
  }

  /**
   * Throws NullPointerException when provideLegacyApi returns null, so callers never receive a
   * null MidiApi.
   */
  public static MidiApi provideResponseSource(NetworkModule instance, Retrofit apiService) {
    return Preconditions.checkNotNullFromProvides(instance.provideLegacyApi(apiService));
  }
}

package app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.retrofit.UserApiService;

import app.gear.JamTrackRepository;
import app.api.IxbeVikApi;

/**
 * Builds the JamTrackRepository from four providers through
 * RepositoryModule.provideJamTrackRepository.
 */
public final class SessionProviderFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 contextProvider;

  private final C7.h_2 gsonProvider;

  private final C7.h_2 serviceProvider;

  private final C7.h_2 dataProvider;

  /**
   * The argument order must match the casts in get.
   */
  public SessionProviderFactory(RepositoryModule module, C7.h_2 contextProvider,
      C7.h_2 gsonProvider, C7.h_2 serviceProvider,
      C7.h_2 dataProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.serviceProvider = serviceProvider;
    this.dataProvider = dataProvider;
  }

  public static SessionProviderFactory create(RepositoryModule module,
      C7.h_2 contextProvider, C7.h_2 gsonProvider,
      C7.h_2 serviceProvider, C7.h_2 dataProvider) {
    return new SessionProviderFactory(module, contextProvider, gsonProvider, serviceProvider, dataProvider);
  }

  /**
   * Can be called without a factory instance; the module result is cast to JamTrackRepository.
   */
  public static JamTrackRepository provide(RepositoryModule instance, Context context, Gson gson,
      UserApiService service, IxbeVikApi data) {
    return (JamTrackRepository) C7.g_2.e(instance.provideJamTrackRepository(context, gson, service, data));
  }

  @Override
  public JamTrackRepository get() {
    // Providers are read on every get and cast by position, so swapped providers fail here with
    // ClassCastException.
    return provide(module, (Context) contextProvider.get(), (Gson) gsonProvider.get(),
        (UserApiService) serviceProvider.get(), (IxbeVikApi) dataProvider.get());
  }
}

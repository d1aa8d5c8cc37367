/*
 * Supplies a JamTrackRepository from RepositoryModule.provideJamTrackRepository, which takes a
 * Context, a Gson, a UserApiService and an IxbeVikApi. get() resolves the four providers, casts
 * each value and passes them to the static provide, which null-checks the module's result; the
 * factory itself keeps no instance.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.retrofit.UserApiService;

import app.gear.JamTrackRepository;
import api.IxbeVikApi;

public final class SessionProviderFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider contextProvider;

  private final dagger.internal.Provider gsonProvider;

  private final dagger.internal.Provider serviceProvider;

  private final dagger.internal.Provider dataProvider;

  /**
   * Providers are positional and share one raw type, so their order here must follow the casts in
   * get().
   */
  public SessionProviderFactory(RepositoryModule module, dagger.internal.Provider contextProvider,
      dagger.internal.Provider gsonProvider, dagger.internal.Provider serviceProvider,
      dagger.internal.Provider dataProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.serviceProvider = serviceProvider;
    this.dataProvider = dataProvider;
  }

  public static SessionProviderFactory create(RepositoryModule module,
      dagger.internal.Provider contextProvider, dagger.internal.Provider gsonProvider,
      dagger.internal.Provider serviceProvider, dagger.internal.Provider dataProvider) {
    return new SessionProviderFactory(module, contextProvider, gsonProvider, serviceProvider, dataProvider);
  }

  public static JamTrackRepository provide(RepositoryModule instance, Context context, Gson gson,
      UserApiService service, IxbeVikApi data) {
    // Throws instead of returning null if the module method yields null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideJamTrackRepository(context, gson, service, data));
  }

  @Override
  public JamTrackRepository get() {
    // Arguments are evaluated left to right, so the context provider runs first and the data
    // provider last.
    return provide(module, (Context) contextProvider.get(), (Gson) gsonProvider.get(),
        (UserApiService) serviceProvider.get(), (IxbeVikApi) dataProvider.get());
  }
}

/*
 * Makes ServiceModule's createEvreTia usable as a Dagger Factory for PGEvreTia. The constructor or
 * create() stores the module with Context and OAuthLauncher providers; get() resolves Context
 * first, then OAuthLauncher, and hands both to the static createEvreTia.
 */
package app.di;

import android.content.Context;

import com.ixbevik.spark.oauth.OAuthLauncher;
import com.ixbevik.spark.evretia.PGEvreTia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies PGEvreTia through ServiceModule.createEvreTia from a Context and an OAuthLauncher.
 * Nothing is cached here, so each get() calls the module again.
 */
public final class PGEvreTiaFactory implements Factory<PGEvreTia> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OAuthLauncher> oAuthLauncherProvider;

  public PGEvreTiaFactory(ServiceModule module, Provider<Context> contextProvider,
      Provider<OAuthLauncher> oAuthLauncherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.oAuthLauncherProvider = oAuthLauncherProvider;
  }

  @Override
  public PGEvreTia get() {
    return createEvreTia(module, contextProvider.get(), oAuthLauncherProvider.get());
  }

  public static PGEvreTiaFactory create(ServiceModule module, Provider<Context> contextProvider,
      Provider<OAuthLauncher> oAuthLauncherProvider) {
    return new PGEvreTiaFactory(module, contextProvider, oAuthLauncherProvider);
  }

  public static PGEvreTia createEvreTia(ServiceModule instance, Context context,
      OAuthLauncher oAuthLauncher) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so no
    // null PGEvreTia is handed out; a caller already holding a Context and launcher can call this
    // method without providers.
    return Preconditions.checkNotNullFromProvides(instance.createEvreTia(context, oAuthLauncher));
  }
}

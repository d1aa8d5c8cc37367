/*
 * Produces an AssetPackRepository by passing a Context to
 * RepositoryModule.provideAssetPackRepository; the Context comes from contextProvider on each
 * get().
 */
package app.di;

import android.content.Context;
import app.repository.AssetPackRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreferenceSourceFactory implements Factory<AssetPackRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public PreferenceSourceFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AssetPackRepository get() {
    // Nothing is cached, so two calls invoke the module twice and may return different
    // repositories, depending on the module.
    return providePreferenceSource(module, contextProvider.get());
  }

  public static PreferenceSourceFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new PreferenceSourceFactory(module, contextProvider);
  }

  public static AssetPackRepository providePreferenceSource(RepositoryModule instance,
      Context context) {
    // A null from the module becomes NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAssetPackRepository(context));
  }
}

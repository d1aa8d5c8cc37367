/*
 * Makes StorageModule's paid product source usable as a Dagger Factory: the module, a Context
 * provider and a Gson provider are stored, and get() resolves Context then Gson and passes them to
 * the static providePaidProductSource.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.source.PaidProductSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MusicSourceFactory implements Factory<PaidProductSource> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public MusicSourceFactory(StorageModule module, Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PaidProductSource get() {
    return providePaidProductSource(module, contextProvider.get(), gsonProvider.get());
  }

  public static MusicSourceFactory create(StorageModule module, Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new MusicSourceFactory(module, contextProvider, gsonProvider);
  }

  public static PaidProductSource providePaidProductSource(StorageModule instance, Context context,
      Gson gson) {
    // This static method forwards to the module's providePaidContentSource, so the two names
    // differ but reach one provision; a null result raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePaidContentSource(context, gson));
  }
}

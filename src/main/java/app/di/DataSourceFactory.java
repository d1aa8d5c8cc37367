/*
 * Supplies a LibrarySource for the storage module, reading the Context provider before the Gson
 * provider on each request.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.source.LibrarySource;

/**
 * Builds a LibrarySource from a Context and a Gson through module.provideLandingDataSource on every
 * get(). No instance is kept between calls.
 */
public final class DataSourceFactory implements dagger.internal.Factory {
  private final StorageModule module;

  private final dagger.internal.Provider contextProvider;

  private final dagger.internal.Provider gsonProvider;

  public DataSourceFactory(StorageModule module, dagger.internal.Provider contextProvider,
      dagger.internal.Provider gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Just forwards to the constructor; the providers are not read until get().
   */
  public static DataSourceFactory create(StorageModule module, dagger.internal.Provider contextProvider,
      dagger.internal.Provider gsonProvider) {
    return new DataSourceFactory(module, contextProvider, gsonProvider);
  }

  public static LibrarySource provideDataSource(StorageModule module, Context context, Gson gson) {
    // Rejects a null result from provideLandingDataSource with NullPointerException, so get()
    // cannot return null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideLandingDataSource(context, gson));
  }

  @Override
  public LibrarySource get() {
    // Both provider values are cast, so a provider bound to the wrong type fails here with
    // ClassCastException rather than at construction.
    return provideDataSource(module, (Context) contextProvider.get(), (Gson) gsonProvider.get());
  }
}

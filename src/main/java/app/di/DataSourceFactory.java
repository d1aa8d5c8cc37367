package app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.source.LibrarySource;

/**
 * Builds a LibrarySource from a Context and a Gson through module.provideLibrarySource on every
 * get(). No instance is kept between calls.
 */
public final class DataSourceFactory implements C7.d_2 {
  private final StorageModule module;

  private final C7.h_2 contextProvider;

  private final C7.h_2 gsonProvider;

  public DataSourceFactory(StorageModule module, C7.h_2 contextProvider,
      C7.h_2 gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  public static DataSourceFactory create(StorageModule module, C7.h_2 contextProvider,
      C7.h_2 gsonProvider) {
    return new DataSourceFactory(module, contextProvider, gsonProvider);
  }

  public static LibrarySource provideDataSource(StorageModule module, Context context, Gson gson) {
    return (LibrarySource) C7.g_2.e(module.provideLibrarySource(context, gson));
  }

  /**
   * Reads Context before Gson. A mismatched provider throws ClassCastException.
   */
  @Override
  public LibrarySource get() {
    return provideDataSource(module, (Context) contextProvider.get(), (Gson) gsonProvider.get());
  }
}

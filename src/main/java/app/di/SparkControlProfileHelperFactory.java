package app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.helper.SparkControlProfileHelper;

/**
 * Builds a SparkControlProfileHelper from the module, a Context and a Gson on every get(). No
 * built instance is kept here between calls.
 */
public final class SparkControlProfileHelperFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 contextProvider;

  private final C7.h_2 gsonProvider;

  public SparkControlProfileHelperFactory(RepositoryModule module,
      C7.h_2 contextProvider, C7.h_2 gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  public static SparkControlProfileHelperFactory create(RepositoryModule module,
      C7.h_2 contextProvider, C7.h_2 gsonProvider) {
    return new SparkControlProfileHelperFactory(module, contextProvider, gsonProvider);
  }

  public static SparkControlProfileHelper provideSparkControlProfileHelper(
      RepositoryModule module, Context context, Gson gson) {
    return (SparkControlProfileHelper) C7.g_2.e(module.provideSparkControlProfileHelper(context, gson));
  }

  /**
   * Reads the context provider first, then Gson. A wrong type from either throws
   * ClassCastException here.
   */
  @Override
  public SparkControlProfileHelper get() {
    return provideSparkControlProfileHelper(module, (Context) contextProvider.get(), (Gson) gsonProvider.get());
  }
}

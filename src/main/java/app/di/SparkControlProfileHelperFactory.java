/*
 * Builds a SparkControlProfileHelper from a Context and a Gson via
 * module.provideSparkControlProfileHelper on every get(), reading the context provider first. No
 * instance is kept, so each call reaches the module again.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.helper.SparkControlProfileHelper;

public final class SparkControlProfileHelperFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider contextProvider;

  private final dagger.internal.Provider gsonProvider;

  public SparkControlProfileHelperFactory(RepositoryModule module,
      dagger.internal.Provider contextProvider, dagger.internal.Provider gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  public static SparkControlProfileHelperFactory create(RepositoryModule module,
      dagger.internal.Provider contextProvider, dagger.internal.Provider gsonProvider) {
    // Forwards to the constructor; the providers stay unread until get().
    return new SparkControlProfileHelperFactory(module, contextProvider, gsonProvider);
  }

  public static SparkControlProfileHelper provideSparkControlProfileHelper(
      RepositoryModule module, Context context, Gson gson) {
    // A null module result becomes NullPointerException rather than a returned null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSparkControlProfileHelper(context, gson));
  }

  @Override
  public SparkControlProfileHelper get() {
    // The casts mean a provider bound to another type fails here with ClassCastException.
    return provideSparkControlProfileHelper(module, (Context) contextProvider.get(), (Gson) gsonProvider.get());
  }
}

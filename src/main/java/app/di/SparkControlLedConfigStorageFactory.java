/*
 * Makes StorageModule's SparkControlLedConfigStorage provision usable as a Dagger Factory; unlike
 * the preference-based storage factories here, it is built from a Context rather than
 * SharedPreferences, together with Gson.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.storage.SparkControlLedConfigStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SparkControlLedConfigStorageFactory implements Factory<SparkControlLedConfigStorage> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public SparkControlLedConfigStorageFactory(StorageModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SparkControlLedConfigStorage get() {
    // Context is resolved before Gson by left-to-right argument evaluation, and both providers are
    // queried on every call before the static method runs.
    return provideSparkControlLedConfigStorage(module, contextProvider.get(), gsonProvider.get());
  }

  public static SparkControlLedConfigStorageFactory create(StorageModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new SparkControlLedConfigStorageFactory(module, contextProvider, gsonProvider);
  }

  public static SparkControlLedConfigStorage provideSparkControlLedConfigStorage(
      StorageModule instance, Context context, Gson gson) {
    // A null result from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSparkControlLedConfigStorage(context, gson));
  }
}

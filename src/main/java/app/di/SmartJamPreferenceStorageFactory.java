/*
 * Makes StorageModule's SmartJamPreferenceStorage provision usable as a Dagger Factory: the
 * constructor or create() keeps the module with SharedPreferences and Gson providers, and get()
 * resolves them and calls the static provideSmartJamPreferenceStorage.
 */
package app.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixbevik.spark.storage.Jam.SmartJamPreferenceStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SmartJamPreferenceStorageFactory implements Factory<SmartJamPreferenceStorage> {
  private final StorageModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  public SmartJamPreferenceStorageFactory(StorageModule module,
      Provider<SharedPreferences> preferencesProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SmartJamPreferenceStorage get() {
    // SharedPreferences is resolved before Gson, following Java's left-to-right argument order,
    // and both are fetched anew on each call.
    return provideSmartJamPreferenceStorage(module, preferencesProvider.get(), gsonProvider.get());
  }

  public static SmartJamPreferenceStorageFactory create(StorageModule module,
      Provider<SharedPreferences> preferencesProvider, Provider<Gson> gsonProvider) {
    return new SmartJamPreferenceStorageFactory(module, preferencesProvider, gsonProvider);
  }

  public static SmartJamPreferenceStorage provideSmartJamPreferenceStorage(StorageModule instance,
      SharedPreferences preferences, Gson gson) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so the
    // storage handed out is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideSmartJamPreferenceStorage(preferences, gson));
  }
}

/*
 * Supplies a LooperPreferenceStorage by handing SharedPreferences and a Gson, read from two
 * providers in that order, to module.provideLooperPreferenceStorage on every get(). No instance is
 * retained, so each call reaches the module again.
 */
package app.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixbevik.spark.storage.Jam.LooperPreferenceStorage;

public final class LooperPreferenceStorageFactory implements dagger.internal.Factory {
  private final StorageModule module;

  private final dagger.internal.Provider sharedPreferencesProvider;

  private final dagger.internal.Provider gsonProvider;

  public LooperPreferenceStorageFactory(StorageModule module,
      dagger.internal.Provider sharedPreferencesProvider, dagger.internal.Provider gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  public static LooperPreferenceStorageFactory create(StorageModule module,
      dagger.internal.Provider sharedPreferencesProvider, dagger.internal.Provider gsonProvider) {
    // Only forwards to the constructor; the providers are read later, in get().
    return new LooperPreferenceStorageFactory(module, sharedPreferencesProvider, gsonProvider);
  }

  public static LooperPreferenceStorage provideLooperPreferenceStorage(StorageModule module,
      SharedPreferences sharedPreferences, Gson gson) {
    // Rejects a null module result with NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideLooperPreferenceStorage(sharedPreferences, gson));
  }

  @Override
  public LooperPreferenceStorage get() {
    // Both values are cast, so a provider bound to another type fails here with
    // ClassCastException.
    return provideLooperPreferenceStorage(module, (SharedPreferences) sharedPreferencesProvider.get(), (Gson) gsonProvider.get());
  }
}

package app.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixbevik.spark.storage.Jam.LooperPreferenceStorage;

/**
 * Builds a LooperPreferenceStorage from SharedPreferences and Gson on every get(). No instance is
 * kept here between calls.
 */
public final class LooperPreferenceStorageFactory implements C7.d_2 {
  private final StorageModule module;

  private final C7.h_2 sharedPreferencesProvider;

  private final C7.h_2 gsonProvider;

  public LooperPreferenceStorageFactory(StorageModule module,
      C7.h_2 sharedPreferencesProvider, C7.h_2 gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  public static LooperPreferenceStorageFactory create(StorageModule module,
      C7.h_2 sharedPreferencesProvider, C7.h_2 gsonProvider) {
    return new LooperPreferenceStorageFactory(module, sharedPreferencesProvider, gsonProvider);
  }

  public static LooperPreferenceStorage provideLooperPreferenceStorage(StorageModule module,
      SharedPreferences sharedPreferences, Gson gson) {
    return (LooperPreferenceStorage) C7.g_2.e(module.provideLooperPreferenceStorage(sharedPreferences, gson));
  }

  /**
   * Reads SharedPreferences before Gson. Each value is cast, so a provider of another type throws
   * ClassCastException.
   */
  @Override
  public LooperPreferenceStorage get() {
    return provideLooperPreferenceStorage(module, (SharedPreferences) sharedPreferencesProvider.get(), (Gson) gsonProvider.get());
  }
}

package app.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import metronome.MetronomePrefs;

/**
 * Builds MetronomePrefs from SharedPreferences and Gson on every get(). No instance is kept here
 * between calls.
 */
public final class PreferenceStoreFactory implements C7.d_2 {
  private final StorageModule module;

  private final C7.h_2 sharedPreferencesProvider;

  private final C7.h_2 gsonProvider;

  public PreferenceStoreFactory(StorageModule module,
      C7.h_2 sharedPreferencesProvider, C7.h_2 gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  public static PreferenceStoreFactory create(StorageModule module,
      C7.h_2 sharedPreferencesProvider, C7.h_2 gsonProvider) {
    return new PreferenceStoreFactory(module, sharedPreferencesProvider, gsonProvider);
  }

  public static MetronomePrefs providePreferenceStore(StorageModule module,
      SharedPreferences sharedPreferences, Gson gson) {
    return (MetronomePrefs) C7.g_2.e(module.provideMetronomePrefs(sharedPreferences, gson));
  }

  /**
   * Reads SharedPreferences before Gson. A provider yielding another type throws
   * ClassCastException at the cast.
   */
  @Override
  public MetronomePrefs get() {
    return providePreferenceStore(module, (SharedPreferences) sharedPreferencesProvider.get(), (Gson) gsonProvider.get());
  }
}

/*
 * Builds MetronomePrefs from SharedPreferences and a Gson through module.provideMetronomePrefs on
 * every get(), reading the two providers in that order. Nothing is cached here, and the static
 * method offers the same step to callers holding both inputs.
 */
package app.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import metronome.MetronomePrefs;

public final class PreferenceStoreFactory implements dagger.internal.Factory {
  private final StorageModule module;

  private final dagger.internal.Provider sharedPreferencesProvider;

  private final dagger.internal.Provider gsonProvider;

  public PreferenceStoreFactory(StorageModule module,
      dagger.internal.Provider sharedPreferencesProvider, dagger.internal.Provider gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  public static PreferenceStoreFactory create(StorageModule module,
      dagger.internal.Provider sharedPreferencesProvider, dagger.internal.Provider gsonProvider) {
    return new PreferenceStoreFactory(module, sharedPreferencesProvider, gsonProvider);
  }

  public static MetronomePrefs providePreferenceStore(StorageModule module,
      SharedPreferences sharedPreferences, Gson gson) {
    // A null result from the module throws NullPointerException instead of being returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideMetronomePrefs(sharedPreferences, gson));
  }

  @Override
  public MetronomePrefs get() {
    // The casts make a wrongly bound provider fail here with ClassCastException.
    return providePreferenceStore(module, (SharedPreferences) sharedPreferencesProvider.get(), (Gson) gsonProvider.get());
  }
}

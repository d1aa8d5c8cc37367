/*
 * Makes StorageModule's MusicAppPreferenceStorage provision usable as a Dagger Factory. The
 * constructor or create() stores the module with SharedPreferences and Gson providers; get()
 * resolves both, preferences first, and passes them to the static
 * provideMusicAppPreferenceStorage.
 */
package app.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixbevik.spark.storage.profile.MusicAppPreferenceStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MusicAppPreferenceStorageFactory implements Factory<MusicAppPreferenceStorage> {
  private final StorageModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  public MusicAppPreferenceStorageFactory(StorageModule module,
      Provider<SharedPreferences> preferencesProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MusicAppPreferenceStorage get() {
    // Both providers are queried on every call, so each storage is built from whatever
    // SharedPreferences and Gson the providers return at that moment.
    return provideMusicAppPreferenceStorage(module, preferencesProvider.get(), gsonProvider.get());
  }

  public static MusicAppPreferenceStorageFactory create(StorageModule module,
      Provider<SharedPreferences> preferencesProvider, Provider<Gson> gsonProvider) {
    return new MusicAppPreferenceStorageFactory(module, preferencesProvider, gsonProvider);
  }

  public static MusicAppPreferenceStorage provideMusicAppPreferenceStorage(StorageModule instance,
      SharedPreferences preferences, Gson gson) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMusicAppPreferenceStorage(preferences, gson));
  }
}

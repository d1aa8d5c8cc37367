/*
 * Builds a UserProfileStore from SharedPreferences, a Gson and a Context through
 * module.provideUserProfileStore on every get(). The three providers are read in that order and
 * each value is cast. No built store is kept, so each call reaches the module again.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;

public final class SettingsStorageFactory implements dagger.internal.Factory {
  private final StorageModule module;

  private final dagger.internal.Provider sharedPreferencesProvider;

  private final dagger.internal.Provider gsonProvider;

  private final dagger.internal.Provider contextProvider;

  /**
   * All three providers share one raw type, so swapping them compiles and fails only at get() with
   * ClassCastException.
   */
  public SettingsStorageFactory(StorageModule module,
      dagger.internal.Provider sharedPreferencesProvider, dagger.internal.Provider gsonProvider,
      dagger.internal.Provider contextProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  public static SettingsStorageFactory create(StorageModule module,
      dagger.internal.Provider sharedPreferencesProvider, dagger.internal.Provider gsonProvider,
      dagger.internal.Provider contextProvider) {
    // Only forwards to the constructor; no provider is read here.
    return new SettingsStorageFactory(module, sharedPreferencesProvider, gsonProvider, contextProvider);
  }

  public static UserProfileStore provideSettingsStorage(StorageModule module,
      SharedPreferences sharedPreferences, Gson gson, Context context) {
    // NullPointerException is thrown on a null module result before the cast to UserProfileStore.
    return (UserProfileStore) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideUserProfileStore(sharedPreferences, gson, context));
  }

  @Override
  public UserProfileStore get() {
    return provideSettingsStorage(module, (SharedPreferences) sharedPreferencesProvider.get(), (Gson) gsonProvider.get(), (Context) contextProvider.get());
  }
}

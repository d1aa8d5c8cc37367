package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;

/**
 * Builds a UserProfileStore from SharedPreferences, Gson and Context on every get(). No instance
 * is kept between calls.
 */
public final class SettingsStorageFactory implements C7.d_2 {
  private final StorageModule module;

  private final C7.h_2 sharedPreferencesProvider;

  private final C7.h_2 gsonProvider;

  private final C7.h_2 contextProvider;

  /**
   * Providers are kept in the order the module takes them. Swapping two still compiles and fails
   * only at get() with ClassCastException.
   */
  public SettingsStorageFactory(StorageModule module,
      C7.h_2 sharedPreferencesProvider, C7.h_2 gsonProvider,
      C7.h_2 contextProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  public static SettingsStorageFactory create(StorageModule module,
      C7.h_2 sharedPreferencesProvider, C7.h_2 gsonProvider,
      C7.h_2 contextProvider) {
    return new SettingsStorageFactory(module, sharedPreferencesProvider, gsonProvider, contextProvider);
  }

  public static UserProfileStore provideSettingsStorage(StorageModule module,
      SharedPreferences sharedPreferences, Gson gson, Context context) {
    return (UserProfileStore) C7.g_2.e(module.provideUserProfileStore(sharedPreferences, gson, context));
  }

  @Override
  public UserProfileStore get() {
    return provideSettingsStorage(module, (SharedPreferences) sharedPreferencesProvider.get(), (Gson) gsonProvider.get(), (Context) contextProvider.get());
  }
}

package app.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import app.cache.CacheStore;

/**
 * Builds a CacheStore from SharedPreferences and Gson on every get(). This class keeps no instance
 * between calls.
 */
public final class CacheStoreFactory implements C7.d_2 {
  private final StorageModule module;

  private final C7.h_2 sharedPreferencesProvider;

  private final C7.h_2 gsonProvider;

  public CacheStoreFactory(StorageModule module,
      C7.h_2 sharedPreferencesProvider, C7.h_2 gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  public static CacheStoreFactory create(StorageModule module,
      C7.h_2 sharedPreferencesProvider, C7.h_2 gsonProvider) {
    return new CacheStoreFactory(module, sharedPreferencesProvider, gsonProvider);
  }

  public static CacheStore provideCacheStore(StorageModule module,
      SharedPreferences sharedPreferences, Gson gson) {
    return (CacheStore) C7.g_2.e(module.provideCacheStore(sharedPreferences, gson));
  }

  /**
   * Reads SharedPreferences before Gson. Each value is cast, so a mismatched provider throws
   * ClassCastException.
   */
  @Override
  public CacheStore get() {
    return provideCacheStore(module, (SharedPreferences) sharedPreferencesProvider.get(), (Gson) gsonProvider.get());
  }
}

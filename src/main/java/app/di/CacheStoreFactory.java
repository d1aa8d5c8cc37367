/*
 * Builds a CacheStore from SharedPreferences and a Gson by calling module.provideCacheStore on
 * every get(). Both inputs come from providers read in that order, and nothing is stored between
 * calls.
 */
package app.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import app.cache.CacheStore;

public final class CacheStoreFactory implements dagger.internal.Factory {
  private final StorageModule module;

  private final dagger.internal.Provider sharedPreferencesProvider;

  private final dagger.internal.Provider gsonProvider;

  public CacheStoreFactory(StorageModule module,
      dagger.internal.Provider sharedPreferencesProvider, dagger.internal.Provider gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  public static CacheStoreFactory create(StorageModule module,
      dagger.internal.Provider sharedPreferencesProvider, dagger.internal.Provider gsonProvider) {
    return new CacheStoreFactory(module, sharedPreferencesProvider, gsonProvider);
  }

  public static CacheStore provideCacheStore(StorageModule module,
      SharedPreferences sharedPreferences, Gson gson) {
    // A null from the module raises NullPointerException rather than being returned.
    return (CacheStore) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideCacheStore(sharedPreferences, gson));
  }

  @Override
  public CacheStore get() {
    // Each provider value is cast to its expected type, so a provider supplying something else
    // fails here with ClassCastException.
    return provideCacheStore(module, (SharedPreferences) sharedPreferencesProvider.get(), (Gson) gsonProvider.get());
  }
}

package app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.helper.SparkControlLedHelper;
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;

/**
 * Builds a FootSwitchProfileManager from four providers on every get(). No instance is kept here;
 * whether the inputs are shared is up to those providers.
 */
public final class LocalStorageFactory implements C7.d_2 {
  private final StorageModule module;

  private final C7.h_2 contextProvider;

  private final C7.h_2 gsonProvider;

  private final C7.h_2 helperProvider;

  private final C7.h_2 userProfileStoreProvider;

  /**
   * All four providers have the type C7.h_2, so a wrong order compiles and shows up only as
   * ClassCastException in get().
   */
  public LocalStorageFactory(StorageModule module, C7.h_2 contextProvider,
      C7.h_2 gsonProvider, C7.h_2 helperProvider,
      C7.h_2 userProfileStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.helperProvider = helperProvider;
    this.userProfileStoreProvider = userProfileStoreProvider;
  }

  public static LocalStorageFactory create(StorageModule module, C7.h_2 contextProvider,
      C7.h_2 gsonProvider, C7.h_2 helperProvider,
      C7.h_2 userProfileStoreProvider) {
    return new LocalStorageFactory(module, contextProvider, gsonProvider, helperProvider, userProfileStoreProvider);
  }

  /**
   * Argument order must match module.provideFootSwitchProfileManager: context, Gson, LED helper,
   * profile store.
   */
  public static FootSwitchProfileManager provideLocalStorage(StorageModule module,
      Context context, Gson gson, SparkControlLedHelper helper,
      UserProfileStore userProfileStore) {
    return (FootSwitchProfileManager) C7.g_2.e(module.provideFootSwitchProfileManager(context, gson, helper, userProfileStore));
  }

  @Override
  public FootSwitchProfileManager get() {
    return provideLocalStorage(module, (Context) contextProvider.get(), (Gson) gsonProvider.get(), (SparkControlLedHelper) helperProvider.get(), (UserProfileStore) userProfileStoreProvider.get());
  }
}

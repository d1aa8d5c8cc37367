/*
 * Builds a FootSwitchProfileManager for the storage module from four inputs: a Context, a Gson, a
 * SparkControlLedHelper and a UserProfileStore. Each get() reads the four providers in that order,
 * casts each value and hands them to module.provideFootSwitchProfileStorage. Every call therefore
 * reaches the module again, and nothing is held between calls. The static method takes the same
 * inputs directly and skips the providers.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.helper.SparkControlLedHelper;
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;

public final class LocalStorageFactory implements dagger.internal.Factory {
  private final StorageModule module;

  private final dagger.internal.Provider contextProvider;

  private final dagger.internal.Provider gsonProvider;

  /**
   * Its value is cast to SparkControlLedHelper and becomes the third module argument.
   */
  private final dagger.internal.Provider helperProvider;

  private final dagger.internal.Provider userProfileStoreProvider;

  /**
   * All four providers have the type dagger.internal.Provider, so a wrong order compiles and shows up only as
   * ClassCastException in get().
   */
  public LocalStorageFactory(StorageModule module, dagger.internal.Provider contextProvider,
      dagger.internal.Provider gsonProvider, dagger.internal.Provider helperProvider,
      dagger.internal.Provider userProfileStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.helperProvider = helperProvider;
    this.userProfileStoreProvider = userProfileStoreProvider;
  }

  public static LocalStorageFactory create(StorageModule module, dagger.internal.Provider contextProvider,
      dagger.internal.Provider gsonProvider, dagger.internal.Provider helperProvider,
      dagger.internal.Provider userProfileStoreProvider) {
    // Forwards to the constructor; no provider is read until get().
    return new LocalStorageFactory(module, contextProvider, gsonProvider, helperProvider, userProfileStoreProvider);
  }

  /**
   * Argument order must match module.provideFootSwitchProfileStorage: context, Gson, LED helper,
   * profile store.
   */
  public static FootSwitchProfileManager provideLocalStorage(StorageModule module,
      Context context, Gson gson, SparkControlLedHelper helper,
      UserProfileStore userProfileStore) {
    // NullPointerException is thrown if the module returns null, so get() never yields null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideFootSwitchProfileStorage(context, gson, helper, userProfileStore));
  }

  @Override
  public FootSwitchProfileManager get() {
    // Reads the providers in constructor order, the context first and the profile store last.
    return provideLocalStorage(module, (Context) contextProvider.get(), (Gson) gsonProvider.get(), (SparkControlLedHelper) helperProvider.get(), (UserProfileStore) userProfileStoreProvider.get());
  }
}

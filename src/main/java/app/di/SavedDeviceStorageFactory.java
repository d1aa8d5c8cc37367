/*
 * Makes StorageModule's SavedDeviceStorage provision usable as a Dagger Factory: the module plus
 * SharedPreferences and Gson providers are stored, and get() resolves both and calls the static
 * provideSavedDeviceStorage.
 */
package app.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.storage.SavedDeviceStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SavedDeviceStorageFactory implements Factory<SavedDeviceStorage> {
  private final StorageModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  public SavedDeviceStorageFactory(StorageModule module,
      Provider<SharedPreferences> preferencesProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SavedDeviceStorage get() {
    // Preferences are resolved before Gson because Java evaluates arguments left to right, and
    // both providers are queried again on every call.
    return provideSavedDeviceStorage(module, preferencesProvider.get(), gsonProvider.get());
  }

  public static SavedDeviceStorageFactory create(StorageModule module,
      Provider<SharedPreferences> preferencesProvider, Provider<Gson> gsonProvider) {
    return new SavedDeviceStorageFactory(module, preferencesProvider, gsonProvider);
  }

  public static SavedDeviceStorage provideSavedDeviceStorage(StorageModule instance,
      SharedPreferences preferences, Gson gson) {
    // A null storage from the module raises a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideSavedDeviceStorage(preferences, gson));
  }
}

/*
 * Makes StorageModule's provideSparkAppPreferences usable as a Dagger Factory for
 * SharedPreferences: get() resolves the Context provider and hands it, with the module, to the
 * static provideSparkAppPreferences.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SharedPreferencesTwoFactory implements Factory<SharedPreferences> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  public SharedPreferencesTwoFactory(StorageModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSparkAppPreferences(module, contextProvider.get());
  }

  public static SharedPreferencesTwoFactory create(StorageModule module,
      Provider<Context> contextProvider) {
    return new SharedPreferencesTwoFactory(module, contextProvider);
  }

  public static SharedPreferences provideSparkAppPreferences(StorageModule instance,
      Context context) {
    // The result shares its type with SharedPreferencesFactory2's output, so the module method is
    // the only distinction; a null return throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSparkAppPreferences(context));
  }
}

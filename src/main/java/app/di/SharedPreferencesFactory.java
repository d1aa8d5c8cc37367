/*
 * Supplies SharedPreferences by passing the Context from its provider to
 * module.provideAppPreferences on each get(); this factory keeps no instance.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements dagger.internal.Factory {
  private final StorageModule module;

  private final dagger.internal.Provider contextProvider;

  public SharedPreferencesFactory(StorageModule module, dagger.internal.Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static SharedPreferencesFactory create(StorageModule module,
      dagger.internal.Provider contextProvider) {
    return new SharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(StorageModule module,
      Context context) {
    // A null from the module throws NullPointerException before the cast, so callers never see
    // null.
    return (SharedPreferences) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideAppPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    // A provider yielding a non-Context value fails here with ClassCastException.
    return provideSharedPreferences(module, (Context) contextProvider.get());
  }
}

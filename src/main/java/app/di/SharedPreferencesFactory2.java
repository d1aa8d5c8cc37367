/*
 * Makes StorageModule's provideAnalyticsPreferences usable as a Dagger Factory for
 * SharedPreferences: get() resolves the Context provider and passes that Context, with the module,
 * to the static provideAnalyticsPreferences.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SharedPreferencesFactory2 implements Factory<SharedPreferences> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  public SharedPreferencesFactory2(StorageModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideAnalyticsPreferences(module, contextProvider.get());
  }

  public static SharedPreferencesFactory2 create(StorageModule module,
      Provider<Context> contextProvider) {
    return new SharedPreferencesFactory2(module, contextProvider);
  }

  public static SharedPreferences provideAnalyticsPreferences(StorageModule instance,
      Context context) {
    // SharedPreferencesTwoFactory also yields SharedPreferences; only the module method called
    // tells them apart, and a null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsPreferences(context));
  }
}

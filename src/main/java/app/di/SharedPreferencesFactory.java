package app.di;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Obtains SharedPreferences from module.provideAppPreferences using the provider's Context. Each
 * get() calls the module again and nothing is kept here.
 */
public final class SharedPreferencesFactory implements C7.d_2 {
  private final StorageModule module;

  private final C7.h_2 contextProvider;

  public SharedPreferencesFactory(StorageModule module, C7.h_2 contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static SharedPreferencesFactory create(StorageModule module,
      C7.h_2 contextProvider) {
    return new SharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(StorageModule module,
      Context context) {
    return (SharedPreferences) C7.g_2.e(module.provideAppPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, (Context) contextProvider.get());
  }
}

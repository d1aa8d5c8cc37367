/*
 * Supplies a BackupRepository by passing a Context and a SharedPreferences to
 * RepositoryModule.provideDropboxRepository. Both come from providers on each get(), Context
 * first, and nothing is kept between calls, so how often the repository is rebuilt depends on the
 * bindings around this factory.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import app.menu3.BackupRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SharedPreferencesSourceFactory implements Factory<BackupRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * Provides the SharedPreferences given to the module as its second argument.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SharedPreferencesSourceFactory(RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public BackupRepository get() {
    return provideSharedPreferencesSource(module, contextProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Only forwards to the constructor.
   */
  public static SharedPreferencesSourceFactory create(RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SharedPreferencesSourceFactory(module, contextProvider, sharedPreferencesProvider);
  }

  public static BackupRepository provideSharedPreferencesSource(RepositoryModule instance,
      Context context, SharedPreferences sharedPreferences) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDropboxRepository(context, sharedPreferences));
  }
}

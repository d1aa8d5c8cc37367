/*
 * Supplies a StorageRepository by passing the Context resolved on each get call to
 * RepositoryModule. The get method delegates to the static provideStorageRepository, so both paths
 * share the null check.
 */
package app.di;

import android.content.Context;

import app.repository.StorageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class StorageRepositoryFactory implements Factory<StorageRepository> {
  private final RepositoryModule module;

  /**
   * Queried anew on every get call.
   */
  private final Provider<Context> contextProvider;

  public StorageRepositoryFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageRepository get() {
    return provideStorageRepository(module, contextProvider.get());
  }

  public static StorageRepositoryFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new StorageRepositoryFactory(module, contextProvider);
  }

  public static StorageRepository provideStorageRepository(RepositoryModule instance, Context context) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideStorageRepository(context));
  }
}

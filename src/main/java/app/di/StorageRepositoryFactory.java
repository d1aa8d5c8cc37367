package app.di;

import android.content.Context;

import app.repository.StorageRepository;

import r7.d_2;
import r7.g_2;
import r7.h_2;

/**
 * Produces a StorageRepository from RepositoryModule and a Context. The Context is fetched again
 * on each get call.
 */
public final class StorageRepositoryFactory implements d_2<StorageRepository> {
  private final RepositoryModule module;

  private final h_2<Context> contextProvider;

  public StorageRepositoryFactory(RepositoryModule module, h_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageRepository get() {
    return provideStorageRepository(module, contextProvider.get());
  }

  public static StorageRepositoryFactory create(RepositoryModule module,
      h_2<Context> contextProvider) {
    return new StorageRepositoryFactory(module, contextProvider);
  }

  /**
   * Static form for callers that already hold a Context.
   */
  public static StorageRepository provideStorageRepository(RepositoryModule instance, Context context) {
    return g_2.e(instance.provideStorageRepository(context));
  }
}

/*
 * get() resolves a fresh ApiClient from its provider on each call and hands it to the static
 * provide, which adds a null check.
 */
package app.di;

import symeto.ApiClient;
import com.ixbevik.spark.symeto.model.SymeToApiService;

/**
 * Builds a SymeToApiService from an ApiClient through RepositoryModule.provideSymeToApiService.
 */
public final class SymeToApiFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider clientProvider;

  public SymeToApiFactory(RepositoryModule module, dagger.internal.Provider clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  public static SymeToApiFactory create(RepositoryModule module,
      dagger.internal.Provider clientProvider) {
    return new SymeToApiFactory(module, clientProvider);
  }

  public static SymeToApiService provide(RepositoryModule instance, ApiClient client) {
    // checkNotNullFromProvides throws if the module method returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSymeToApiService(client));
  }

  @Override
  public SymeToApiService get() {
    // The raw provider yields Object; a value that is not an ApiClient fails this cast.
    return provide(module, (ApiClient) clientProvider.get());
  }
}

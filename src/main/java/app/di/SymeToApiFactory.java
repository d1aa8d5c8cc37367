package app.di;

import app.symeto.ApiClient;
import com.ixbevik.spark.symeto.model.SymeToApiService;

/**
 * Builds a SymeToApiService from an ApiClient through RepositoryModule.provideSymeToApiService.
 */
public final class SymeToApiFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 clientProvider;

  public SymeToApiFactory(RepositoryModule module, C7.h_2 clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  public static SymeToApiFactory create(RepositoryModule module,
      C7.h_2 clientProvider) {
    return new SymeToApiFactory(module, clientProvider);
  }

  public static SymeToApiService provide(RepositoryModule instance, ApiClient client) {
    return (SymeToApiService) C7.g_2.e(instance.provideSymeToApiService(client));
  }

  @Override
  public SymeToApiService get() {
    // The client provider is read on each get; a value that is not an ApiClient throws
    // ClassCastException.
    return provide(module, (ApiClient) clientProvider.get());
  }
}

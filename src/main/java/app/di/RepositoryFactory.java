package app.di;

import app.remote.ListrakApi;

/**
 * Each get() passes apiServiceProvider's value to module.provideFeedApi and casts the result to
 * ListrakApi.
 */
public final class RepositoryFactory implements C7.d_2 {
  private final NetworkModule module;

  private final C7.h_2 apiServiceProvider;

  public RepositoryFactory(NetworkModule module, C7.h_2 apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static RepositoryFactory create(NetworkModule module,
      C7.h_2 apiServiceProvider) {
    return new RepositoryFactory(module, apiServiceProvider);
  }

  public static ListrakApi provideRepository(NetworkModule module, zc.w_2 apiService) {
    return (ListrakApi) C7.g_2.e(module.provideFeedApi(apiService));
  }

  @Override
  public ListrakApi get() {
    return provideRepository(module, (zc.w_2) apiServiceProvider.get());
  }
}

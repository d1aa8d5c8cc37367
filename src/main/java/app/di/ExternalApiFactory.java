package app.di;

import app.api.ApiClient;

import r7.d_2;
import r7.g_2;

/**
 * Needs only the module. Every get call asks SourceModule again for an ApiClient.
 */
public final class ExternalApiFactory implements d_2<ApiClient> {
  private final SourceModule module;

  public ExternalApiFactory(SourceModule module) {
    this.module = module;
  }

  @Override
  public ApiClient get() {
    return provideApiClient(module);
  }

  public static ExternalApiFactory create(SourceModule module) {
    return new ExternalApiFactory(module);
  }

  public static ApiClient provideApiClient(SourceModule instance) {
    return g_2.e(instance.provideApiClient());
  }
}

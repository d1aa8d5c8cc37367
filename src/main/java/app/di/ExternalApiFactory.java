/*
 * Supplies the ApiClient binding straight from SourceModule with no inputs, and get delegates to
 * the static provider method.
 */
package app.di;

import app.api.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExternalApiFactory implements Factory<ApiClient> {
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
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideApiClient());
  }
}

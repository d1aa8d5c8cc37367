/*
 * Wires a PathModel into SourceModule's provideServiceClient and stores only the module and the
 * PathModel provider; get and the static method share one path.
 */
package app.di;

import app.dordazo.PathModel;
import app.dordazo.DordaZoCollection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Yields a DordaZoCollection. SourceModule builds it from the PathModel fetched on each get
 * call.
 */
public final class ServiceClientFactory implements Factory<DordaZoCollection> {
  private final SourceModule module;

  /**
   * Yields the PathModel handed to the module as its config argument, queried once per get call.
   */
  private final Provider<PathModel> configProvider;

  public ServiceClientFactory(SourceModule module, Provider<PathModel> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public DordaZoCollection get() {
    // No result is cached, so each get builds anew through the module.
    return provideServiceClient(module, configProvider.get());
  }

  public static ServiceClientFactory create(SourceModule module,
      Provider<PathModel> configProvider) {
    return new ServiceClientFactory(module, configProvider);
  }

  public static DordaZoCollection provideServiceClient(SourceModule instance,
      PathModel config) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideServiceClient(config));
  }
}

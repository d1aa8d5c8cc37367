package app.di;

import app.dordazo.PathModel;
import app.dordazo.DordaZoCollection;

import r7.d_2;
import r7.g_2;
import r7.h_2;

/**
 * Yields a DordaZoCollection. SourceModule builds it from the PathModel fetched on each get
 * call.
 */
public final class ServiceClientFactory implements d_2<DordaZoCollection> {
  private final SourceModule module;

  private final h_2<PathModel> configProvider;

  public ServiceClientFactory(SourceModule module, h_2<PathModel> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public DordaZoCollection get() {
    return provideServiceClient(module, configProvider.get());
  }

  public static ServiceClientFactory create(SourceModule module,
      h_2<PathModel> configProvider) {
    return new ServiceClientFactory(module, configProvider);
  }

  /**
   * Static form for an existing PathModel.
   */
  public static DordaZoCollection provideServiceClient(SourceModule instance,
      PathModel config) {
    return g_2.e(instance.provideServiceClient(config));
  }
}

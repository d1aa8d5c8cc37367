package app.di;

import app.api.VelvaNixApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.ixbevik.spark.architecture.model.source.VelvaNixPlaylistSource;
import dagger.internal.Provider;

/**
 * Supplies VelvaNixPlaylistSource from ServiceModule.provideVelvaNixSource; no instance is kept,
 * so each get() asks the module again.
 */
public final class DataSourceFactory2 implements Factory<VelvaNixPlaylistSource> {
  private final ServiceModule module;

  private final Provider<VelvaNixApi> apiProvider;

  public DataSourceFactory2(ServiceModule module, Provider<VelvaNixApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public VelvaNixPlaylistSource get() {
    return provideDataSource(module, apiProvider.get());
  }

  public static DataSourceFactory2 create(ServiceModule module,
      Provider<VelvaNixApi> apiProvider) {
    return new DataSourceFactory2(module, apiProvider);
  }

  /**
   * A null result from provideVelvaNixSource fails with NullPointerException instead of being
   * returned.
   */
  public static VelvaNixPlaylistSource provideDataSource(ServiceModule instance,
      VelvaNixApi api) {
    return Preconditions.checkNotNullFromProvides(instance.provideVelvaNixSource(api));
  }
}

/*
 * Supplies RemoteApi by passing an IxbeVikApiServiceImpl to
 * RepositoryModule.provideRemoteApiAdapter; each get() takes a value from adapterProvider and
 * stores nothing.
 */
package app.di;

import com.ixbevik.spark.network.IxbeVikApiServiceImpl;
import app.remote.RemoteApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ApiServiceFactory2 implements Factory<RemoteApi> {
  private final RepositoryModule module;

  private final Provider<IxbeVikApiServiceImpl> adapterProvider;

  public ApiServiceFactory2(RepositoryModule module,
      Provider<IxbeVikApiServiceImpl> adapterProvider) {
    this.module = module;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public RemoteApi get() {
    return provideApiService(module, adapterProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor; the module and provider are kept as given.
   */
  public static ApiServiceFactory2 create(RepositoryModule module,
      Provider<IxbeVikApiServiceImpl> adapterProvider) {
    return new ApiServiceFactory2(module, adapterProvider);
  }

  public static RemoteApi provideApiService(RepositoryModule instance,
      IxbeVikApiServiceImpl adapter) {
    // A null from the module method raises NullPointerException here rather than reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteApiAdapter(adapter));
  }
}

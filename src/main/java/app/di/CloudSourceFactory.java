/*
 * Produces a ToneLibrarySource by handing an IapApi to ServiceModule.provideIapLicenseSource, with
 * the IapApi read from apiProvider each time get() runs.
 */
package app.di;

import app.api.IapApi;
import com.ixbevik.spark.architecture.model.source.ToneLibrarySource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CloudSourceFactory implements Factory<ToneLibrarySource> {
  private final ServiceModule module;

  private final Provider<IapApi> apiProvider;

  public CloudSourceFactory(ServiceModule module, Provider<IapApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public ToneLibrarySource get() {
    return provideCloudSource(module, apiProvider.get());
  }

  public static CloudSourceFactory create(ServiceModule module, Provider<IapApi> apiProvider) {
    return new CloudSourceFactory(module, apiProvider);
  }

  public static ToneLibrarySource provideCloudSource(ServiceModule instance, IapApi iapApi) {
    // The module result passes through checkNotNullFromProvides, which throws NullPointerException
    // on null, so the returned source is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideIapLicenseSource(iapApi));
  }
}

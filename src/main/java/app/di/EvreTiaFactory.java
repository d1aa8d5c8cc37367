package app.di;

import android.content.Context;

import com.ixbevik.spark.evretia.CloudAuthManager;

/**
 * Builds a CloudAuthManager from a Context through RepositoryModule.provideEvreTia.
 */
public final class EvreTiaFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 contextProvider;

  public EvreTiaFactory(RepositoryModule module, C7.h_2 contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static EvreTiaFactory create(RepositoryModule module,
      C7.h_2 contextProvider) {
    return new EvreTiaFactory(module, contextProvider);
  }

  public static CloudAuthManager provide(RepositoryModule instance, Context context) {
    return (CloudAuthManager) C7.g_2.e(instance.provideEvreTia(context));
  }

  @Override
  public CloudAuthManager get() {
    // The context provider is read again on each get; a type that is not a Context fails this
    // cast.
    return provide(module, (Context) contextProvider.get());
  }
}

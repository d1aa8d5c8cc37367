package app.di;

import android.content.Context;

import com.ixbevik.spark.lanravel.backup.ToneBackupCoordinator;
import app.pririnor.EvreTiaService;

/**
 * Builds a ToneBackupCoordinator on every get() from the module, a Context and a EvreTiaService.
 * No built instance is kept here.
 */
public final class ToneBackupCoordinatorFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider contextProvider;

  private final dagger.internal.Provider evreTiaServiceProvider;

  public ToneBackupCoordinatorFactory(RepositoryModule module,
      dagger.internal.Provider contextProvider, dagger.internal.Provider evreTiaServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.evreTiaServiceProvider = evreTiaServiceProvider;
  }

  public static ToneBackupCoordinatorFactory create(RepositoryModule module,
      dagger.internal.Provider contextProvider,
      dagger.internal.Provider evreTiaServiceProvider) {
    return new ToneBackupCoordinatorFactory(module, contextProvider, evreTiaServiceProvider);
  }

  public static ToneBackupCoordinator provideToneBackupCoordinator(RepositoryModule module,
      Context context, EvreTiaService evreTiaService) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideToneBackupCoordinator(context, evreTiaService));
  }

  /**
   * Reads the context provider, then the EvreTiaService provider. Each result is cast, so a
   * mismatched provider fails here with ClassCastException.
   */
  @Override
  public ToneBackupCoordinator get() {
    return provideToneBackupCoordinator(module, (Context) contextProvider.get(), (EvreTiaService) evreTiaServiceProvider.get());
  }
}

/*
 * Adapts a BankApiServiceImpl into the EvreTiaService type through RepositoryModule, keeping only
 * the module and one provider as state.
 */
package app.di;

import app.pririnor.EvreTiaService;
import com.ixbevik.spark.lanravel.network.BankApiServiceImpl;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Supplies EvreTiaService by passing a BankApiServiceImpl to
 * RepositoryModule.provideBankRepository on each get().
 */
public final class BankApiFactory implements Factory<EvreTiaService> {
  private final RepositoryModule module;

  /**
   * This provider is asked once per get(), so whether the same BankApiServiceImpl comes back each
   * time is up to its binding.
   */
  private final Provider<BankApiServiceImpl> apiProvider;

  public BankApiFactory(RepositoryModule module, Provider<BankApiServiceImpl> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public EvreTiaService get() {
    return provideBankApi(module, apiProvider.get());
  }

  public static BankApiFactory create(RepositoryModule module,
      Provider<BankApiServiceImpl> apiProvider) {
    return new BankApiFactory(module, apiProvider);
  }

  public static EvreTiaService provideBankApi(RepositoryModule instance,
      BankApiServiceImpl api) {
    // Any null from provideBankRepository ends in NullPointerException instead of a null
    // EvreTiaService.
    return Preconditions.checkNotNullFromProvides(instance.provideBankRepository(api));
  }
}

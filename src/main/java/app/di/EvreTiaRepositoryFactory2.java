/*
 * Assembles a BillingRepository from five inputs, a PaidProductSource, BillingSource,
 * ToneLibrarySource, UserProfileStore and PGEvreTia, by passing them to
 * RepositoryModule.provideBillingRepository. Each get() resolves all five providers and makes one
 * module call; no result is cached here, so sharing of the repository or its inputs depends on how
 * those providers are bound.
 */
package app.di;

import app.repository.BillingRepository;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.architecture.model.source.BillingSource;
import com.ixbevik.spark.architecture.model.source.PaidProductSource;
import com.ixbevik.spark.architecture.model.source.ToneLibrarySource;
import com.ixbevik.spark.evretia.PGEvreTia;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EvreTiaRepositoryFactory2 implements Factory<BillingRepository> {
  private final RepositoryModule module;

  private final Provider<PaidProductSource> paidProductSourceProvider;

  private final Provider<BillingSource> billingSourceProvider;

  private final Provider<ToneLibrarySource> toneLibrarySourceProvider;

  private final Provider<UserProfileStore> storageProvider;

  private final Provider<PGEvreTia> cloudProvider;

  /**
   * All providers are stored as given and none is called until get(), so building this factory
   * creates none of the sources.
   */
  public EvreTiaRepositoryFactory2(RepositoryModule module,
      Provider<PaidProductSource> paidProductSourceProvider,
      Provider<BillingSource> billingSourceProvider,
      Provider<ToneLibrarySource> toneLibrarySourceProvider,
      Provider<UserProfileStore> storageProvider,
      Provider<PGEvreTia> cloudProvider) {
    this.module = module;
    this.paidProductSourceProvider = paidProductSourceProvider;
    this.billingSourceProvider = billingSourceProvider;
    this.toneLibrarySourceProvider = toneLibrarySourceProvider;
    this.storageProvider = storageProvider;
    this.cloudProvider = cloudProvider;
  }

  @Override
  public BillingRepository get() {
    // Providers are called left to right, so the PaidProductSource is obtained first and the
    // PGEvreTia last; a failure in any one stops the call before the module is reached.
    return provideEvreTiaRepository(module, paidProductSourceProvider.get(), billingSourceProvider.get(), toneLibrarySourceProvider.get(), storageProvider.get(), cloudProvider.get());
  }

  /**
   * Static twin of the constructor.
   */
  public static EvreTiaRepositoryFactory2 create(RepositoryModule module,
      Provider<PaidProductSource> paidProductSourceProvider,
      Provider<BillingSource> billingSourceProvider,
      Provider<ToneLibrarySource> toneLibrarySourceProvider,
      Provider<UserProfileStore> storageProvider,
      Provider<PGEvreTia> cloudProvider) {
    return new EvreTiaRepositoryFactory2(module, paidProductSourceProvider, billingSourceProvider, toneLibrarySourceProvider, storageProvider, cloudProvider);
  }

  public static BillingRepository provideEvreTiaRepository(RepositoryModule instance,
      PaidProductSource paidProductSource, BillingSource billingSource,
      ToneLibrarySource toneLibrarySource, UserProfileStore storage, PGEvreTia cloud) {
    // Null from provideBillingRepository becomes NullPointerException instead of a null
    // BillingRepository.
    return Preconditions.checkNotNullFromProvides(instance.provideBillingRepository(paidProductSource, billingSource, toneLibrarySource, storage, cloud));
  }
}

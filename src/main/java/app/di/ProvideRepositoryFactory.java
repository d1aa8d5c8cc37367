/*
 * Builds a BillingRepository from a PaidProductSource, a BillingSource, an EvreTiaSource, a
 * UserProfileStore and a PGEvreTia. Each is read from its own provider and passed in that order to
 * RepositoryModule.provideRepository. create and the constructor only record the module and five
 * providers, and each get() queries every provider again before calling the module once. The
 * static provideRepository makes the module call and rejects a null result, so get() and any
 * direct caller go through one path.
 */
package app.di;

import com.ixbevik.spark.architecture.model.source.BillingSource;
import com.ixbevik.spark.architecture.model.source.PaidProductSource;
import com.ixbevik.spark.architecture.model.source.EvreTiaSource;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.evretia.PGEvreTia;

import app.repository.BillingRepository;

public final class ProvideRepositoryFactory implements dagger.internal.Factory {
    private final RepositoryModule module;

    private final dagger.internal.Provider remoteProvider;

    private final dagger.internal.Provider localProvider;

    private final dagger.internal.Provider cacheProvider;

    private final dagger.internal.Provider storageProvider;

    private final dagger.internal.Provider cloudProvider;

    /**
     * Mapping is by position. remoteProvider yields PaidProductSource, localProvider
     * BillingSource, cacheProvider EvreTiaSource, storageProvider UserProfileStore and
     * cloudProvider the tone cloud client. create and get() must keep this order.
     */
    public ProvideRepositoryFactory(RepositoryModule module,
                                    dagger.internal.Provider remoteProvider, dagger.internal.Provider localProvider,
                                    dagger.internal.Provider cacheProvider, dagger.internal.Provider storageProvider,
                                    dagger.internal.Provider cloudProvider) {
        this.module = module;
        this.remoteProvider = remoteProvider;
        this.localProvider = localProvider;
        this.cacheProvider = cacheProvider;
        this.storageProvider = storageProvider;
        this.cloudProvider = cloudProvider;
    }

    /**
     * Passes its arguments straight through in the same order, so a caller must list the providers
     * as the constructor comment maps them.
     */
    public static ProvideRepositoryFactory create(RepositoryModule module,
                                                  dagger.internal.Provider remoteProvider, dagger.internal.Provider localProvider,
                                                  dagger.internal.Provider cacheProvider, dagger.internal.Provider storageProvider,
                                                  dagger.internal.Provider cloudProvider) {
        return new ProvideRepositoryFactory(module, remoteProvider, localProvider, cacheProvider,
                storageProvider, cloudProvider);
    }

    public static BillingRepository provideRepository(RepositoryModule instance,
                                                      PaidProductSource productSource, BillingSource billingSource,
                                                      EvreTiaSource evreTiaSource, UserProfileStore preference,
                                                      PGEvreTia evreTia) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, which
        // keeps null out of every BillingRepository injection.
        return (BillingRepository) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRepository(productSource,
                billingSource, evreTiaSource, preference, evreTia));
    }

    @Override
    public BillingRepository get() {
        // Arguments are evaluated left to right, so the PaidProductSource is fetched first and the
        // PGEvreTia last. If a provider throws, or a cast fails with a ClassCastException, the
        // providers after it are never asked and no repository is built.
        return provideRepository(module, (PaidProductSource) remoteProvider.get(),
                (BillingSource) localProvider.get(),
                (EvreTiaSource) cacheProvider.get(), (UserProfileStore) storageProvider.get(),
                (PGEvreTia) cloudProvider.get());
    }
}

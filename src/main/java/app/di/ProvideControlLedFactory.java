/*
 * Assembles a ControlLedRepository from a FootSwitchSource, a ControlLedStorage and a
 * SparkControlLedHelper. Each is read from its own provider and handed to
 * RepositoryModule.provideControlLed. The three providers are stored in the same order as the
 * module method's parameters, and get() casts each one to the type of the matching parameter.
 */
package app.di;

import com.ixbevik.spark.architecture.helper.SparkControlLedHelper;
import com.ixbevik.spark.architecture.model.source.FootSwitchSource;
import com.ixbevik.spark.architecture.model.storage.ControlLedStorage;

import repository.ControlLedRepository;

public final class ProvideControlLedFactory implements dagger.internal.Factory {
    private final RepositoryModule module;

    private final dagger.internal.Provider sourceProvider;

    private final dagger.internal.Provider storageProvider;

    private final dagger.internal.Provider helperProvider;

    /**
     * Providers are matched to parameters by position only. All three share the raw
     * dagger.internal.Provider type, so swapping two here or in create still compiles and breaks
     * only at runtime with a ClassCastException.
     */
    public ProvideControlLedFactory(RepositoryModule module,
                                    dagger.internal.Provider sourceProvider, dagger.internal.Provider storageProvider,
                                    dagger.internal.Provider helperProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
        this.storageProvider = storageProvider;
        this.helperProvider = helperProvider;
    }

    public static ProvideControlLedFactory create(RepositoryModule module,
                                                  dagger.internal.Provider sourceProvider, dagger.internal.Provider storageProvider,
                                                  dagger.internal.Provider helperProvider) {
        return new ProvideControlLedFactory(module, sourceProvider, storageProvider,
                helperProvider);
    }

    public static ControlLedRepository provideControlLed(RepositoryModule instance,
                                                         FootSwitchSource source, ControlLedStorage storage,
                                                         SparkControlLedHelper helper) {
        return (ControlLedRepository) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideControlLed(source,
                storage, helper));
    }

    @Override
    public ControlLedRepository get() {
        // Java evaluates the arguments left to right, so source, storage and helper are fetched in
        // that order. If one provider throws, the later ones are not queried.
        return provideControlLed(module, (FootSwitchSource) sourceProvider.get(),
                (ControlLedStorage) storageProvider.get(), (SparkControlLedHelper) helperProvider.get());
    }
}

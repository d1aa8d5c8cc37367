package app.di;

import com.ixbevik.spark.architecture.helper.SparkControlLedHelper;
import com.ixbevik.spark.architecture.model.source.FootSwitchSource;
import com.ixbevik.spark.architecture.model.storage.ControlLedStorage;

import repository.ControlLedRepository;

/**
 * Builds a ControlLedRepository from a foot-switch source, LED storage and an LED helper; nothing
 * is cached here.
 */
public final class ProvideControlLedFactory implements r7.d_2 {
    private final RepositoryModule module;

    private final r7.h_2 sourceProvider;

    private final r7.h_2 storageProvider;

    private final r7.h_2 helperProvider;

    /**
     * sourceProvider yields a FootSwitchSource, storageProvider a ControlLedStorage and
     * helperProvider a SparkControlLedHelper. All three share one type, so the order must match
     * create and get().
     */
    public ProvideControlLedFactory(RepositoryModule module,
                                    r7.h_2 sourceProvider, r7.h_2 storageProvider,
                                    r7.h_2 helperProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
        this.storageProvider = storageProvider;
        this.helperProvider = helperProvider;
    }

    public static ProvideControlLedFactory create(RepositoryModule module,
                                                  r7.h_2 sourceProvider, r7.h_2 storageProvider,
                                                  r7.h_2 helperProvider) {
        return new ProvideControlLedFactory(module, sourceProvider, storageProvider,
                helperProvider);
    }

    public static ControlLedRepository provideControlLed(RepositoryModule instance,
                                                         FootSwitchSource source, ControlLedStorage storage,
                                                         SparkControlLedHelper helper) {
        return (ControlLedRepository) r7.g_2.e(instance.provideControlLed(source,
                storage, helper));
    }

    @Override
    public ControlLedRepository get() {
        // Read left to right; a provider value of the wrong type throws at its cast, and later
        // providers are never called.
        return provideControlLed(module, (FootSwitchSource) sourceProvider.get(),
                (ControlLedStorage) storageProvider.get(), (SparkControlLedHelper) helperProvider.get());
    }
}

/*
 * Produces a TelemetryClient from the IxbeVikApiServiceImpl of one provider, through
 * RepositoryModule.provideService.
 */
package app.di;

import com.ixbevik.spark.network.IxbeVikApiServiceImpl;

import telemetry.TelemetryClient;

public final class ProvideServiceFactory implements dagger.internal.Factory {
    private final RepositoryModule module;

    private final dagger.internal.Provider provider;

    public ProvideServiceFactory(RepositoryModule module, dagger.internal.Provider provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideServiceFactory create(RepositoryModule module,
                                               dagger.internal.Provider provider) {
        return new ProvideServiceFactory(module, provider);
    }

    public static TelemetryClient provideService(RepositoryModule instance,
                                                 IxbeVikApiServiceImpl service) {
        // The module result passes through checkNotNullFromProvides, so a null TelemetryClient
        // ends in a NullPointerException here.
        return (TelemetryClient) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideService(service));
    }

    @Override
    public TelemetryClient get() {
        // Each get() reads the provider and calls the module again. A provider bound to another
        // type fails at this cast with a ClassCastException.
        return provideService(module, (IxbeVikApiServiceImpl) provider.get());
    }
}

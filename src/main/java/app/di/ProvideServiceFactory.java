package app.di;

import com.ixbevik.spark.network.IxbeVikApiServiceImpl;

import telemetry.TelemetryClient;

/**
 * Turns the API service implementation from provider into a TelemetryClient; the module is asked
 * again on every get().
 */
public final class ProvideServiceFactory implements r7.d_2 {
    private final RepositoryModule module;

    private final r7.h_2 provider;

    public ProvideServiceFactory(RepositoryModule module, r7.h_2 provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideServiceFactory create(RepositoryModule module,
                                               r7.h_2 provider) {
        return new ProvideServiceFactory(module, provider);
    }

    public static TelemetryClient provideService(RepositoryModule instance,
                                                 IxbeVikApiServiceImpl service) {
        return (TelemetryClient) r7.g_2.e(instance.provideService(service));
    }

    @Override
    public TelemetryClient get() {
        // provider must yield the service implementation type, or this cast throws
        // ClassCastException.
        return provideService(module, (IxbeVikApiServiceImpl) provider.get());
    }
}

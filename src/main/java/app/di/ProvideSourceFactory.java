package app.di;

import api.SourceStore;

/**
 * Builds a SourceStore from the qc.s_2 that provider yields; nothing is cached between get()
 * calls.
 */
public final class ProvideSourceFactory implements r7.d_2 {
    private final ServiceModule module;

    private final r7.h_2 provider;

    public ProvideSourceFactory(ServiceModule module, r7.h_2 provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideSourceFactory create(ServiceModule module, r7.h_2 provider) {
        return new ProvideSourceFactory(module, provider);
    }

    public static SourceStore provideSource(ServiceModule instance, qc.s_2 service) {
        return (SourceStore) r7.g_2.e(instance.provideSource(service));
    }

    @Override
    public SourceStore get() {
        // A provider value of any other type fails here with ClassCastException.
        return provideSource(module, (qc.s_2) provider.get());
    }
}

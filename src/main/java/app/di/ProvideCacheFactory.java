package app.di;

import api.CacheStore;

/**
 * Builds a CacheStore from the qc.s_2 that provider yields; nothing is cached between get() calls.
 */
public final class ProvideCacheFactory implements r7.d_2 {
    private final ServiceModule module;

    private final r7.h_2 provider;

    public ProvideCacheFactory(ServiceModule module, r7.h_2 provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideCacheFactory create(ServiceModule module, r7.h_2 provider) {
        return new ProvideCacheFactory(module, provider);
    }

    public static CacheStore provideCache(ServiceModule instance, qc.s_2 service) {
        return (CacheStore) r7.g_2.e(instance.provideCache(service));
    }

    @Override
    public CacheStore get() {
        // A provider value of any other type fails here with ClassCastException.
        return provideCache(module, (qc.s_2) provider.get());
    }
}

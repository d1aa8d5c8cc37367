/*
 * Turns the qc.s_2 value from its provider into a CacheStore via ServiceModule.provideCache and
 * refuses a null result.
 */
package app.di;

import api.CacheStore;

public final class ProvideCacheFactory implements dagger.internal.Factory {
    private final ServiceModule module;

    private final dagger.internal.Provider provider;

    public ProvideCacheFactory(ServiceModule module, dagger.internal.Provider provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideCacheFactory create(ServiceModule module, dagger.internal.Provider provider) {
        return new ProvideCacheFactory(module, provider);
    }

    public static CacheStore provideCache(ServiceModule instance, qc.s_2 service) {
        return (CacheStore) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCache(service));
    }

    @Override
    public CacheStore get() {
        // Nothing is kept between calls. Each get() reads the provider and calls the module again,
        // so any reuse of one instance must come from the provider or the module.
        return provideCache(module, (qc.s_2) provider.get());
    }
}

/*
 * Derives a DataStore from the qc.s_2 value of one provider through ServiceModule.provideStore and
 * rejects a null result.
 */
package app.di;

import api.DataStore;

public final class ProvideStoreFactory implements dagger.internal.Factory {
    private final ServiceModule module;

    private final dagger.internal.Provider provider;

    public ProvideStoreFactory(ServiceModule module, dagger.internal.Provider provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideStoreFactory create(ServiceModule module, dagger.internal.Provider provider) {
        return new ProvideStoreFactory(module, provider);
    }

    public static DataStore provideStore(ServiceModule instance, qc.s_2 service) {
        return (DataStore) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideStore(service));
    }

    @Override
    public DataStore get() {
        // No state is kept between calls. Each get() reads the provider and asks the module again,
        // so any reuse must come from one of them.
        return provideStore(module, (qc.s_2) provider.get());
    }
}

package app.di;

import api.DataStore;

/**
 * Builds a DataStore from the qc.s_2 that provider yields; nothing is cached between get() calls.
 */
public final class ProvideStoreFactory implements r7.d_2 {
    private final ServiceModule module;

    private final r7.h_2 provider;

    public ProvideStoreFactory(ServiceModule module, r7.h_2 provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideStoreFactory create(ServiceModule module, r7.h_2 provider) {
        return new ProvideStoreFactory(module, provider);
    }

    public static DataStore provideStore(ServiceModule instance, qc.s_2 service) {
        return (DataStore) r7.g_2.e(instance.provideStore(service));
    }

    @Override
    public DataStore get() {
        // A provider value of any other type fails here with ClassCastException.
        return provideStore(module, (qc.s_2) provider.get());
    }
}

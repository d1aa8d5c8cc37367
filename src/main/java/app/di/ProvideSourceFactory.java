/*
 * Derives a SourceStore from the qc.s_2 value of one provider via ServiceModule.provideSource and
 * refuses a null result.
 */
package app.di;

import api.SourceStore;

public final class ProvideSourceFactory implements dagger.internal.Factory {
    private final ServiceModule module;

    private final dagger.internal.Provider provider;

    public ProvideSourceFactory(ServiceModule module, dagger.internal.Provider provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideSourceFactory create(ServiceModule module, dagger.internal.Provider provider) {
        return new ProvideSourceFactory(module, provider);
    }

    public static SourceStore provideSource(ServiceModule instance, qc.s_2 service) {
        return (SourceStore) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSource(service));
    }

    @Override
    public SourceStore get() {
        // The provider is read on every call. Its raw result is cast, so a binding of another type
        // fails here with a ClassCastException.
        return provideSource(module, (qc.s_2) provider.get());
    }
}

/*
 * Derives a ModelStore from the qc.s_2 value supplied by one provider, through
 * ServiceModule.provideModel, and rejects a null result.
 */
package app.di;

import api.ModelStore;

public final class ProvideModelFactory implements dagger.internal.Factory {
    private final ServiceModule module;

    private final dagger.internal.Provider provider;

    public ProvideModelFactory(ServiceModule module, dagger.internal.Provider provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideModelFactory create(ServiceModule module, dagger.internal.Provider provider) {
        return new ProvideModelFactory(module, provider);
    }

    public static ModelStore provideModel(ServiceModule instance, qc.s_2 service) {
        return (ModelStore) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideModel(service));
    }

    @Override
    public ModelStore get() {
        // This class keeps nothing between calls. Each call reads the provider and calls the
        // module again, so any reuse must come from one of them.
        return provideModel(module, (qc.s_2) provider.get());
    }
}

package app.di;

import api.ModelStore;

/**
 * Builds a ModelStore from the qc.s_2 that provider yields; nothing is cached between get() calls.
 */
public final class ProvideModelFactory implements r7.d_2 {
    private final ServiceModule module;

    private final r7.h_2 provider;

    public ProvideModelFactory(ServiceModule module, r7.h_2 provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideModelFactory create(ServiceModule module, r7.h_2 provider) {
        return new ProvideModelFactory(module, provider);
    }

    public static ModelStore provideModel(ServiceModule instance, qc.s_2 service) {
        return (ModelStore) r7.g_2.e(instance.provideModel(service));
    }

    @Override
    public ModelStore get() {
        // A provider value of any other type fails here with ClassCastException.
        return provideModel(module, (qc.s_2) provider.get());
    }
}

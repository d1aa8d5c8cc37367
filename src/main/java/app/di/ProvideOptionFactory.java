package app.di;

import api.OptionStore;

/**
 * Builds an OptionStore from the qc.s_2 that provider yields; nothing is cached between get()
 * calls.
 */
public final class ProvideOptionFactory implements r7.d_2 {
    private final ServiceModule module;

    private final r7.h_2 provider;

    public ProvideOptionFactory(ServiceModule module, r7.h_2 provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideOptionFactory create(ServiceModule module, r7.h_2 provider) {
        return new ProvideOptionFactory(module, provider);
    }

    public static OptionStore provideOption(ServiceModule instance, qc.s_2 service) {
        return (OptionStore) r7.g_2.e(instance.provideOption(service));
    }

    @Override
    public OptionStore get() {
        // A provider value of any other type fails here with ClassCastException.
        return provideOption(module, (qc.s_2) provider.get());
    }
}

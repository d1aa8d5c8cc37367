/*
 * Derives an OptionStore from the qc.s_2 value of one provider via ServiceModule.provideOption and
 * rejects a null result.
 */
package app.di;

import api.OptionStore;

public final class ProvideOptionFactory implements dagger.internal.Factory {
    private final ServiceModule module;

    private final dagger.internal.Provider provider;

    public ProvideOptionFactory(ServiceModule module, dagger.internal.Provider provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideOptionFactory create(ServiceModule module, dagger.internal.Provider provider) {
        return new ProvideOptionFactory(module, provider);
    }

    public static OptionStore provideOption(ServiceModule instance, qc.s_2 service) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
        // the static path and get() fail in the same way.
        return (OptionStore) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideOption(service));
    }

    @Override
    public OptionStore get() {
        return provideOption(module, (qc.s_2) provider.get());
    }
}

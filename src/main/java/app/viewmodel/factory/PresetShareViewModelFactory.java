/*
 * A Dagger factory that turns a provider of TellaDexApiService into PresetShareViewModelImpl
 * objects. It consumes the same service type that TellaDexApiServiceFactory produces.
 */
package app.viewmodel.factory;

import com.ixbevik.spark.architecture.viewmodel.profile.PresetShareViewModelImpl;
import com.ixbevik.spark.telladex.TellaDexApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() builds a new PresetShareViewModelImpl from the provider's TellaDexApiService.
 */
public final class PresetShareViewModelFactory implements Factory {
    /**
     * This is a raw Provider. Its value is cast to TellaDexApiService in get(), so a provider of
     * another type fails there with ClassCastException.
     */
    private final Provider serviceProvider;

    public PresetShareViewModelFactory(Provider provider) {
        this.serviceProvider = provider;
    }

    public static PresetShareViewModelFactory create(Provider provider) {
        return new PresetShareViewModelFactory(provider);
    }

    /**
     * This builds the view model directly from a service the caller already holds, without the
     * provider.
     */
    public static PresetShareViewModelImpl newInstance(TellaDexApiService tellaDexApiService) {
        return new PresetShareViewModelImpl(tellaDexApiService);
    }

    @Override
    public PresetShareViewModelImpl get() {
        return newInstance((TellaDexApiService) this.serviceProvider.get());
    }
}

/*
 * A Dagger factory that takes a SyncApi from the injected provider and hands it to the
 * TellaDexApiService constructor.
 */
package app.telladex.factory;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.api.sync.SyncApi;
import com.ixbevik.spark.telladex.TellaDexApiService;

/**
 * Each get() builds a new TellaDexApiService from the provider's ApiRepository.
 */
public final class TellaDexApiServiceFactory implements Factory {
    /**
     * This is a raw Provider. get() casts its value to SyncApi, so a wrong type fails there with
     * ClassCastException rather than at construction.
     */
    private final Provider apiProvider;

    public TellaDexApiServiceFactory(Provider provider) {
        this.apiProvider = provider;
    }

    public static TellaDexApiServiceFactory create(Provider provider) {
        return new TellaDexApiServiceFactory(provider);
    }

    /**
     * This builds a service from a SyncApi the caller already holds, without going through the
     * provider.
     */
    public static TellaDexApiService newInstance(SyncApi apiRepository) {
        return new TellaDexApiService(apiRepository);
    }

    @Override
    public TellaDexApiService get() {
        return newInstance((SyncApi) this.apiProvider.get());
    }
}

/*
 * Adapts a CacheStore from one provider into a DownloadSource through
 * SourceModule.provideSourceAdapter and rejects a null result.
 */
package app.di;

import api.CacheStore;

import com.ixbevik.spark.architecture.model.source.DownloadSource;

public final class ProvideSourceAdapterFactory implements dagger.internal.Factory {
    private final SourceModule module;

    private final dagger.internal.Provider provider;

    public ProvideSourceAdapterFactory(SourceModule module, dagger.internal.Provider provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideSourceAdapterFactory create(SourceModule module, dagger.internal.Provider provider) {
        return new ProvideSourceAdapterFactory(module, provider);
    }

    public static DownloadSource provideSourceAdapter(SourceModule instance, CacheStore store) {
        return (DownloadSource) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSourceAdapter(store));
    }

    @Override
    public DownloadSource get() {
        // The CacheStore is fetched on every call and never kept, so each get() makes a new module
        // call with whatever the provider returns.
        return provideSourceAdapter(module, (CacheStore) provider.get());
    }
}

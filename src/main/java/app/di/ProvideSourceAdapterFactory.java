package app.di;

import api.CacheStore;

import com.ixbevik.spark.architecture.model.source.DownloadSource;

/**
 * Adapts a CacheStore into a DownloadSource through SourceModule; no result is kept between get()
 * calls.
 */
public final class ProvideSourceAdapterFactory implements r7.d_2 {
    private final SourceModule module;

    private final r7.h_2 provider;

    public ProvideSourceAdapterFactory(SourceModule module, r7.h_2 provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideSourceAdapterFactory create(SourceModule module, r7.h_2 provider) {
        return new ProvideSourceAdapterFactory(module, provider);
    }

    public static DownloadSource provideSourceAdapter(SourceModule instance, CacheStore store) {
        return (DownloadSource) r7.g_2.e(instance.provideSourceAdapter(store));
    }

    @Override
    public DownloadSource get() {
        // provider must yield a CacheStore, or this cast throws.
        return provideSourceAdapter(module, (CacheStore) provider.get());
    }
}

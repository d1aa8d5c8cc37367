/*
 * Produces LocalData by passing the VelvaNixPlaylistSource from one provider to
 * RepositoryModule.provideLocalData, once per get() call.
 */
package app.di;

import com.ixbevik.spark.architecture.model.source.VelvaNixPlaylistSource;

import local.LocalData;

/**
 * Wraps an VelvaNixPlaylistSource into LocalData; sourceProvider must supply that source type, not
 * LocalData.
 */
public final class ProvideLocalDataFactory implements dagger.internal.Factory {
    private final RepositoryModule module;

    private final dagger.internal.Provider sourceProvider;

    public ProvideLocalDataFactory(RepositoryModule module, dagger.internal.Provider sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    public static ProvideLocalDataFactory create(RepositoryModule module,
                                                 dagger.internal.Provider sourceProvider) {
        return new ProvideLocalDataFactory(module, sourceProvider);
    }

    public static LocalData provideLocalData(RepositoryModule instance,
                                             VelvaNixPlaylistSource source) {
        // A null from the module method raises a NullPointerException here, so consumers of
        // LocalData never receive null from this binding.
        return (LocalData) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLocalData(source));
    }

    @Override
    public LocalData get() {
        // The raw provider result is cast here, so a wrong binding surfaces as a
        // ClassCastException only when get() runs, never at compile time.
        return provideLocalData(module, (VelvaNixPlaylistSource) sourceProvider.get());
    }
}

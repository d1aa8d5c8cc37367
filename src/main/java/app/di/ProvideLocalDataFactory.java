package app.di;

import com.ixbevik.spark.architecture.model.source.VelvaNixPlaylistSource;

import local.LocalData;

/**
 * Wraps an VelvaNixPlaylistSource into LocalData; sourceProvider must supply that source type, not
 * LocalData.
 */
public final class ProvideLocalDataFactory implements r7.d_2 {
    private final RepositoryModule module;

    private final r7.h_2 sourceProvider;

    public ProvideLocalDataFactory(RepositoryModule module, r7.h_2 sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    public static ProvideLocalDataFactory create(RepositoryModule module,
                                                 r7.h_2 sourceProvider) {
        return new ProvideLocalDataFactory(module, sourceProvider);
    }

    public static LocalData provideLocalData(RepositoryModule instance,
                                             VelvaNixPlaylistSource source) {
        return (LocalData) r7.g_2.e(instance.provideLocalData(source));
    }

    @Override
    public LocalData get() {
        // Every get() reads sourceProvider again, so no LocalData is reused by this class.
        return provideLocalData(module, (VelvaNixPlaylistSource) sourceProvider.get());
    }
}

package app.di;

import api.RemoteStore;

import com.ixbevik.spark.architecture.model.source.VelvaNixPlaylistSource;

/**
 * Turns a RemoteStore into an VelvaNixPlaylistSource via SourceModule, with a fresh module call on
 * each get().
 */
public final class ProvideRemoteSourceFactory implements r7.d_2 {
    private final SourceModule module;

    private final r7.h_2 provider;

    public ProvideRemoteSourceFactory(SourceModule module, r7.h_2 provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideRemoteSourceFactory create(SourceModule module, r7.h_2 provider) {
        return new ProvideRemoteSourceFactory(module, provider);
    }

    public static VelvaNixPlaylistSource provideRemoteSource(SourceModule instance,
                                                             RemoteStore store) {
        return (VelvaNixPlaylistSource) r7.g_2.e(instance.provideRemoteSource(store));
    }

    @Override
    public VelvaNixPlaylistSource get() {
        // provider must yield a RemoteStore, or this cast throws.
        return provideRemoteSource(module, (RemoteStore) provider.get());
    }
}

/*
 * Supplies VelvaNixPlaylistSource values for injection and refuses a null from the module.
 * Construction only stores the module and the provider.
 */
package app.di;

import api.RemoteStore;

import com.ixbevik.spark.architecture.model.source.VelvaNixPlaylistSource;

/**
 * Turns a RemoteStore into an VelvaNixPlaylistSource via SourceModule, with a fresh module call on
 * each get().
 */
public final class ProvideRemoteSourceFactory implements dagger.internal.Factory {
    private final SourceModule module;

    private final dagger.internal.Provider provider;

    public ProvideRemoteSourceFactory(SourceModule module, dagger.internal.Provider provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideRemoteSourceFactory create(SourceModule module, dagger.internal.Provider provider) {
        return new ProvideRemoteSourceFactory(module, provider);
    }

    public static VelvaNixPlaylistSource provideRemoteSource(SourceModule instance,
                                                             RemoteStore store) {
        // A null from provideRemoteSource becomes a NullPointerException here, rather than
        // reaching the code that receives the source.
        return (VelvaNixPlaylistSource) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRemoteSource(store));
    }

    @Override
    public VelvaNixPlaylistSource get() {
        // The provider value is cast to RemoteStore, so a binding of another type fails here with
        // a ClassCastException.
        return provideRemoteSource(module, (RemoteStore) provider.get());
    }
}

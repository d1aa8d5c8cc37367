/*
 * Builds a LocalSource from an Android Context, a DownloadSource and a Gson, each read from its
 * own provider and passed in that order to RepositoryModule.provideLocalSource. Construction only
 * stores the providers. Each get() queries all three again and asks the module for a result, which
 * is null-checked before it is returned.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.source.DownloadSource;

import local.LocalSource;

public final class ProvideLocalSourceFactory implements dagger.internal.Factory {
    private final RepositoryModule module;

    private final dagger.internal.Provider contextProvider;

    private final dagger.internal.Provider sourceProvider;

    private final dagger.internal.Provider gsonProvider;

    /**
     * The three providers share one raw type, so their order here, in create and in get() is the
     * only thing that ties each one to its parameter.
     */
    public ProvideLocalSourceFactory(RepositoryModule module,
                                     dagger.internal.Provider contextProvider, dagger.internal.Provider sourceProvider,
                                     dagger.internal.Provider gsonProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sourceProvider = sourceProvider;
        this.gsonProvider = gsonProvider;
    }

    public static ProvideLocalSourceFactory create(RepositoryModule module,
                                                   dagger.internal.Provider contextProvider, dagger.internal.Provider sourceProvider,
                                                   dagger.internal.Provider gsonProvider) {
        return new ProvideLocalSourceFactory(module, contextProvider, sourceProvider,
                gsonProvider);
    }

    public static LocalSource provideLocalSource(RepositoryModule instance, Context context,
                                                 DownloadSource downloadSource, Gson gson) {
        return (LocalSource) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLocalSource(context, downloadSource, gson));
    }

    @Override
    public LocalSource get() {
        // sourceProvider must supply a DownloadSource, not a LocalSource; otherwise the cast fails
        // with a ClassCastException.
        return provideLocalSource(module, (Context) contextProvider.get(),
                (DownloadSource) sourceProvider.get(), (Gson) gsonProvider.get());
    }
}

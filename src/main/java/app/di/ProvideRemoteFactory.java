/*
 * Produces the qc.s_2 value from a Gson and a zb.n_2 via ServiceModule.provideRemote, reading both
 * from providers at each get().
 */
package app.di;

import com.google.gson.Gson;

public final class ProvideRemoteFactory implements dagger.internal.Factory {
    private final ServiceModule module;

    private final dagger.internal.Provider gsonProvider;

    private final dagger.internal.Provider clientProvider;

    public ProvideRemoteFactory(ServiceModule module, dagger.internal.Provider gsonProvider,
                                dagger.internal.Provider clientProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.clientProvider = clientProvider;
    }

    public static ProvideRemoteFactory create(ServiceModule module, dagger.internal.Provider gsonProvider,
                                              dagger.internal.Provider clientProvider) {
        return new ProvideRemoteFactory(module, gsonProvider, clientProvider);
    }

    /**
     * Both arguments go to the module method unchanged and in the same order. A null result
     * triggers a NullPointerException from checkNotNullFromProvides.
     */
    public static qc.s_2 provideRemote(ServiceModule instance, Gson gson,
                                       zb.n_2 client) {
        return (qc.s_2) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRemote(gson, client));
    }

    @Override
    public qc.s_2 get() {
        // gsonProvider is queried before clientProvider. Each cast fails with a ClassCastException
        // if that provider is bound to another type.
        return provideRemote(module, (Gson) gsonProvider.get(), (zb.n_2) clientProvider.get());
    }
}

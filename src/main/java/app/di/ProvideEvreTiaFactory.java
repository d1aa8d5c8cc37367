/*
 * Creates a PGEvreTia from an Android Context and an OAuthClient via SourceModule.provideEvreTia,
 * fetching both from providers at each get(). The static provideEvreTia lets a caller that already
 * holds the two values skip the providers. Like get(), it throws a NullPointerException if the
 * module returns null.
 */
package app.di;

import android.content.Context;

import com.ixbevik.spark.oauth.OAuthClient;
import com.ixbevik.spark.evretia.PGEvreTia;

public final class ProvideEvreTiaFactory implements dagger.internal.Factory {
    private final SourceModule module;

    private final dagger.internal.Provider contextProvider;

    private final dagger.internal.Provider authProvider;

    public ProvideEvreTiaFactory(SourceModule module, dagger.internal.Provider contextProvider,
                                   dagger.internal.Provider authProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.authProvider = authProvider;
    }

    public static ProvideEvreTiaFactory create(SourceModule module,
                                                 dagger.internal.Provider contextProvider, dagger.internal.Provider authProvider) {
        return new ProvideEvreTiaFactory(module, contextProvider, authProvider);
    }

    public static PGEvreTia provideEvreTia(SourceModule instance, Context context,
                                               OAuthClient auth) {
        return (PGEvreTia) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideEvreTia(context, auth));
    }

    @Override
    public PGEvreTia get() {
        // The context provider is read before the auth provider, which matches the parameter order
        // of the module method.
        return provideEvreTia(module, (Context) contextProvider.get(), (OAuthClient) authProvider.get());
    }
}

package app.di;

import android.content.Context;

import com.ixbevik.spark.oauth.OAuthClient;
import com.ixbevik.spark.evretia.PGEvreTia;

/**
 * Builds the tone cloud client from a Context and an OAuthClient through SourceModule rather than
 * RepositoryModule.
 */
public final class ProvideEvreTiaFactory implements r7.d_2 {
    private final SourceModule module;

    private final r7.h_2 contextProvider;

    private final r7.h_2 authProvider;

    public ProvideEvreTiaFactory(SourceModule module, r7.h_2 contextProvider,
                                   r7.h_2 authProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.authProvider = authProvider;
    }

    public static ProvideEvreTiaFactory create(SourceModule module,
                                                 r7.h_2 contextProvider, r7.h_2 authProvider) {
        return new ProvideEvreTiaFactory(module, contextProvider, authProvider);
    }

    public static PGEvreTia provideEvreTia(SourceModule instance, Context context,
                                               OAuthClient auth) {
        return (PGEvreTia) r7.g_2.e(instance.provideEvreTia(context, auth));
    }

    @Override
    public PGEvreTia get() {
        // The Context is fetched before the OAuthClient; a wrongly typed provider value throws
        // ClassCastException at its cast.
        return provideEvreTia(module, (Context) contextProvider.get(), (OAuthClient) authProvider.get());
    }
}

package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import cloud.CloudRepository;

/**
 * Yields a CloudRepository built from a Context and SharedPreferences; the module runs again for
 * each get().
 */
public final class ProvidePreferencesFactory implements r7.d_2 {
    private final RepositoryModule module;

    private final r7.h_2 contextProvider;

    private final r7.h_2 preferencesProvider;

    public ProvidePreferencesFactory(RepositoryModule module,
                                     r7.h_2 contextProvider, r7.h_2 preferencesProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static ProvidePreferencesFactory create(RepositoryModule module,
                                                   r7.h_2 contextProvider,
                                                   r7.h_2 preferencesProvider) {
        return new ProvidePreferencesFactory(module, contextProvider, preferencesProvider);
    }

    public static CloudRepository providePreferences(RepositoryModule instance, Context context,
                                                     SharedPreferences preferences) {
        return (CloudRepository) r7.g_2.e(instance.providePreferences(context, preferences));
    }

    @Override
    public CloudRepository get() {
        // The Context is fetched before the SharedPreferences; either cast throws
        // ClassCastException if its provider yields another type.
        return providePreferences(module, (Context) contextProvider.get(),
                (SharedPreferences) preferencesProvider.get());
    }
}

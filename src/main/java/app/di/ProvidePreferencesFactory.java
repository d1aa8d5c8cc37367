/*
 * Builds a CloudRepository from an Android Context and a SharedPreferences, read from two
 * providers and handed to RepositoryModule.providePreferences. The static providePreferences does
 * the module call and the null check, while get() only gathers its arguments.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import cloud.CloudRepository;

public final class ProvidePreferencesFactory implements dagger.internal.Factory {
    private final RepositoryModule module;

    private final dagger.internal.Provider contextProvider;

    private final dagger.internal.Provider preferencesProvider;

    /**
     * contextProvider must yield a Context and preferencesProvider a SharedPreferences. Both
     * fields have the same raw type, so swapping them still compiles.
     */
    public ProvidePreferencesFactory(RepositoryModule module,
                                     dagger.internal.Provider contextProvider, dagger.internal.Provider preferencesProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static ProvidePreferencesFactory create(RepositoryModule module,
                                                   dagger.internal.Provider contextProvider,
                                                   dagger.internal.Provider preferencesProvider) {
        return new ProvidePreferencesFactory(module, contextProvider, preferencesProvider);
    }

    public static CloudRepository providePreferences(RepositoryModule instance, Context context,
                                                     SharedPreferences preferences) {
        return (CloudRepository) dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePreferences(context, preferences));
    }

    @Override
    public CloudRepository get() {
        // The context is fetched before the preferences because Java evaluates arguments left to
        // right. A wrong binding fails at the matching cast with a ClassCastException.
        return providePreferences(module, (Context) contextProvider.get(),
                (SharedPreferences) preferencesProvider.get());
    }
}

/*
 * Builds a StorageRepository from an Android Context alone, read from one provider and handed to
 * RepositoryModule.provideStorage.
 */
package app.di;

import android.content.Context;

import repository.StorageRepository;

public final class ProvideStorageFactory implements dagger.internal.Factory {
    private final RepositoryModule module;

    private final dagger.internal.Provider contextProvider;

    public ProvideStorageFactory(RepositoryModule module, dagger.internal.Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ProvideStorageFactory create(RepositoryModule module,
                                               dagger.internal.Provider contextProvider) {
        return new ProvideStorageFactory(module, contextProvider);
    }

    public static StorageRepository provideStorage(RepositoryModule instance, Context context) {
        // A null from the module becomes a NullPointerException through checkNotNullFromProvides,
        // so callers never see a null repository.
        return (StorageRepository) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideStorage(context));
    }

    @Override
    public StorageRepository get() {
        // The Context is fetched again on each call; nothing here caches it or the repository.
        return provideStorage(module, (Context) contextProvider.get());
    }
}

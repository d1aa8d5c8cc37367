package app.di;

import android.content.Context;

import repository.StorageRepository;

/**
 * Builds a StorageRepository from a Context alone; each get() asks the module again.
 */
public final class ProvideStorageFactory implements r7.d_2 {
    private final RepositoryModule module;

    private final r7.h_2 contextProvider;

    public ProvideStorageFactory(RepositoryModule module, r7.h_2 contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ProvideStorageFactory create(RepositoryModule module,
                                               r7.h_2 contextProvider) {
        return new ProvideStorageFactory(module, contextProvider);
    }

    public static StorageRepository provideStorage(RepositoryModule instance, Context context) {
        return (StorageRepository) r7.g_2.e(instance.provideStorage(context));
    }

    @Override
    public StorageRepository get() {
        // contextProvider must yield an android.content.Context, or this cast throws
        // ClassCastException.
        return provideStorage(module, (Context) contextProvider.get());
    }
}

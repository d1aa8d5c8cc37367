/*
 * Produces an AuthRepository from a UserAuthApiServiceImpl taken from one provider, through
 * RepositoryModule.provideAuth.
 */
package app.di;

import com.ixbevik.spark.architecture.model.retrofit.UserAuthApiServiceImpl;

import repository.AuthRepository;

public final class ProvideAuthFactory implements dagger.internal.Factory {
    private final RepositoryModule module;

    private final dagger.internal.Provider provider;

    public ProvideAuthFactory(RepositoryModule module, dagger.internal.Provider provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideAuthFactory create(RepositoryModule module, dagger.internal.Provider provider) {
        return new ProvideAuthFactory(module, provider);
    }

    public static AuthRepository provideAuth(RepositoryModule instance,
                                             UserAuthApiServiceImpl auth) {
        return (AuthRepository) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAuth(auth));
    }

    @Override
    public AuthRepository get() {
        // The provider is raw, so its result is cast here. A provider bound to another type fails
        // at this line with a ClassCastException, not at compile time. Each call asks the module
        // for a result again.
        return provideAuth(module, (UserAuthApiServiceImpl) provider.get());
    }
}

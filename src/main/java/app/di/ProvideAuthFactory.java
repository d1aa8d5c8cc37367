package app.di;

import com.ixbevik.spark.architecture.model.retrofit.UserAuthApiServiceImpl;

import repository.AuthRepository;

/**
 * Turns a UserAuthApiServiceImpl into an AuthRepository; every get() calls the module again and
 * keeps nothing.
 */
public final class ProvideAuthFactory implements r7.d_2 {
    private final RepositoryModule module;

    private final r7.h_2 provider;

    public ProvideAuthFactory(RepositoryModule module, r7.h_2 provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideAuthFactory create(RepositoryModule module, r7.h_2 provider) {
        return new ProvideAuthFactory(module, provider);
    }

    public static AuthRepository provideAuth(RepositoryModule instance,
                                             UserAuthApiServiceImpl auth) {
        return (AuthRepository) r7.g_2.e(instance.provideAuth(auth));
    }

    @Override
    public AuthRepository get() {
        // provider must yield a UserAuthApiServiceImpl, or this cast throws ClassCastException.
        return provideAuth(module, (UserAuthApiServiceImpl) provider.get());
    }
}

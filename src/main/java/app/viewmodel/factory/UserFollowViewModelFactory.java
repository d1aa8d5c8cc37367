/*
 * A Dagger factory that builds a new UserFollowViewModelImpl on each get() call from the value of
 * a UserFollowRepository provider.
 */
package app.viewmodel.factory;

import com.ixbevik.spark.architecture.viewmodel.profile.UserFollowViewModelImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;
import app.repository.UserFollowRepository;

public final class UserFollowViewModelFactory implements Factory {
    private final Provider userProvider;

    public UserFollowViewModelFactory(Provider provider) {
        this.userProvider = provider;
    }

    public static UserFollowViewModelFactory create(Provider provider) {
        return new UserFollowViewModelFactory(provider);
    }

    public static UserFollowViewModelImpl newInstance(UserFollowRepository userFollowRepository) {
        return new UserFollowViewModelImpl(userFollowRepository);
    }

    @Override
    public UserFollowViewModelImpl get() {
        // The provider is read on every call. A provider that yields something other than a
        // UserFollowRepository throws ClassCastException here.
        return newInstance((UserFollowRepository) this.userProvider.get());
    }
}

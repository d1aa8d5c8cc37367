/*
 * A Dagger factory that builds an OtherProfileViewModelImpl from a ProfileRepository provider and
 * a UserFollowRepository provider. Both providers are read on every get() call, and each call
 * constructs a new view model.
 */
package app.viewmodel.factory;

import com.ixbevik.spark.architecture.viewmodel.profile.OtherProfileViewModelImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;
import app.repository.ProfileRepository;
import app.repository.UserFollowRepository;

public final class OtherProfileViewModelFactory implements Factory {
    private final Provider profileProvider;
    private final Provider userProvider;

    /**
     * Argument order matters: the first provider must yield a ProfileRepository and the second a
     * UserFollowRepository, to match the casts in get().
     */
    public OtherProfileViewModelFactory(Provider provider, Provider provider2) {
        this.profileProvider = provider;
        this.userProvider = provider2;
    }

    public static OtherProfileViewModelFactory create(Provider provider, Provider provider2) {
        return new OtherProfileViewModelFactory(provider, provider2);
    }

    public static OtherProfileViewModelImpl newInstance(ProfileRepository profileRepository, UserFollowRepository userFollowRepository) {
        return new OtherProfileViewModelImpl(profileRepository, userFollowRepository);
    }

    @Override
    public OtherProfileViewModelImpl get() {
        // A mismatched provider shows up here as ClassCastException.
        return newInstance((ProfileRepository) this.profileProvider.get(), (UserFollowRepository) this.userProvider.get());
    }
}

/*
 * A Dagger factory that assembles an EditProfileViewModelImpl from three providers. Each get()
 * reads all three providers and builds a new view model from what they return. newInstance offers
 * the same construction to callers that already hold the dependencies.
 */
package app.viewmodel.factory;

import dagger.internal.Factory;
import dagger.internal.Provider;
import app.repository.ProfileRepository;

import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.architecture.viewmodel.profile.EditProfileViewModelImpl;
import com.ixbevik.spark.evretia.CloudAuthManager;

public final class EditProfileViewModelFactory implements Factory {
    /**
     * Must yield a ProfileRepository.
     */
    private final Provider dataProvider;
    /**
     * Must yield a CloudAuthManager.
     */
    private final Provider cloudProvider;
    /**
     * Must yield a UserProfileStore.
     */
    private final Provider storageProvider;

    /**
     * Provider order is fixed: profile repository, tone cloud auth manager, then preference storage.
     * The casts in get() rely on this order.
     */
    public EditProfileViewModelFactory(Provider provider, Provider provider2, Provider provider3) {
        this.dataProvider = provider;
        this.cloudProvider = provider2;
        this.storageProvider = provider3;
    }

    public static EditProfileViewModelFactory create(Provider provider, Provider provider2, Provider provider3) {
        return new EditProfileViewModelFactory(provider, provider2, provider3);
    }

    /**
     * This static path skips the providers entirely and just forwards the three arguments to the
     * view model constructor.
     */
    public static EditProfileViewModelImpl newInstance(
            ProfileRepository profileRepository,
            CloudAuthManager cloudAuthManager,
            UserProfileStore userProfileStore) {
        return new EditProfileViewModelImpl(profileRepository, cloudAuthManager, userProfileStore);
    }

    @Override
    public EditProfileViewModelImpl get() {
        // The providers are read in argument order. A provider that yields the wrong type throws
        // ClassCastException here, not when the factory is built.
        return newInstance((ProfileRepository) this.dataProvider.get(),
                (CloudAuthManager) this.cloudProvider.get(),
                (UserProfileStore) this.storageProvider.get()
        );
    }
}

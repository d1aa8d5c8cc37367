/*
 * Creates a new LiveJamViewModelImpl each time get runs, taking a LiveJamRepository from
 * stateProvider and a UserProfileStore from storageProvider and passing both through newInstance.
 * create is a static wrapper over the constructor, and newInstance lets code that already holds
 * both dependencies skip the providers. The raw Provider type leaves type checking to the casts in
 * get, where a mismatched binding throws ClassCastException.
 */
package app.looper2;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.gear.LiveJamRepository;

import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.architecture.viewmodel.song.LiveJamViewModelImpl;

/**
 * Creates LiveJamViewModelImpl instances with the LiveJamRepository and UserProfileStore parameters.
 */
public final class LiveJamViewModelFactory implements Factory {
    private final Provider stateProvider;

    private final Provider storageProvider;

    public LiveJamViewModelFactory(Provider stateProvider,
            Provider storageProvider) {
        this.stateProvider = stateProvider;
        this.storageProvider = storageProvider;
    }

    public static LiveJamViewModelFactory create(Provider stateProvider,
            Provider storageProvider) {
        return new LiveJamViewModelFactory(stateProvider, storageProvider);
    }

    public static LiveJamViewModelImpl newInstance(LiveJamRepository liveJamAppStateDelegate,
            UserProfileStore userProfileDataDelegate) {
        return new LiveJamViewModelImpl(liveJamAppStateDelegate, userProfileDataDelegate);
    }

    @Override
    public LiveJamViewModelImpl get() {
        return newInstance(
                (LiveJamRepository) stateProvider.get(),
                (UserProfileStore) storageProvider.get()
        );
    }
}

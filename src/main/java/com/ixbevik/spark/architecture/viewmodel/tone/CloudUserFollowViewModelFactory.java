package com.ixbevik.spark.architecture.viewmodel.tone;

import app.repository.UserFollowPagerSource;
import app.repository.UserFollowRepository;

public final class CloudUserFollowViewModelFactory implements C7.d_2 {
    private final C7.h_2 cloudProvider;
    private final C7.h_2 followProvider;

    public CloudUserFollowViewModelFactory(C7.h_2 cloudProvider, C7.h_2 followProvider) {
        this.cloudProvider = cloudProvider;
        this.followProvider = followProvider;
    }

    @Override
    public CloudUserFollowViewModelImpl get() {
        // cloudProvider must supply a UserFollowRepository and followProvider a
        // UserFollowPagerSource, or the casts throw ClassCastException. Every call creates a new
        // view model.
        return newInstance((UserFollowRepository) cloudProvider.get(), (UserFollowPagerSource) followProvider.get());
    }

    public static CloudUserFollowViewModelFactory create(C7.h_2 cloud, C7.h_2 follow) {
        return new CloudUserFollowViewModelFactory(cloud, follow);
    }

    /**
     * Static path for callers that already hold both dependencies.
     */
    public static CloudUserFollowViewModelImpl newInstance(UserFollowRepository cloud, UserFollowPagerSource follow) {
        return new CloudUserFollowViewModelImpl(cloud, follow);
    }
}

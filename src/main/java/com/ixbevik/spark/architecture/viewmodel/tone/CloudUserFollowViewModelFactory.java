/*
 * Dagger factory that builds a CloudUserFollowViewModelImpl from a UserFollowRepository and a
 * UserFollowPagerSource, read from two providers on each get call.
 */
package com.ixbevik.spark.architecture.viewmodel.tone;

import app.repository.UserFollowPagerSource;
import app.repository.UserFollowRepository;

public final class CloudUserFollowViewModelFactory implements dagger.internal.Factory {
    private final dagger.internal.Provider cloudProvider;
    private final dagger.internal.Provider followProvider;

    public CloudUserFollowViewModelFactory(dagger.internal.Provider cloudProvider, dagger.internal.Provider followProvider) {
        this.cloudProvider = cloudProvider;
        this.followProvider = followProvider;
    }

    @Override
    public CloudUserFollowViewModelImpl get() {
        // cloudProvider must yield the UserFollowRepository and followProvider the
        // UserFollowPagerSource; a value of another type throws ClassCastException here.
        return newInstance((UserFollowRepository) cloudProvider.get(), (UserFollowPagerSource) followProvider.get());
    }

    /**
     * Keeps the constructor's argument order, with the repository provider first.
     */
    public static CloudUserFollowViewModelFactory create(dagger.internal.Provider cloud, dagger.internal.Provider follow) {
        return new CloudUserFollowViewModelFactory(cloud, follow);
    }

    public static CloudUserFollowViewModelImpl newInstance(UserFollowRepository cloud, UserFollowPagerSource follow) {
        return new CloudUserFollowViewModelImpl(cloud, follow);
    }
}

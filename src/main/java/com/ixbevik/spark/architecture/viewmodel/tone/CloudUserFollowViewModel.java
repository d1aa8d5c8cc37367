package com.ixbevik.spark.architecture.viewmodel.tone;

import androidx.lifecycle.C_2;

import com.ixbevik.spark.architecture.model.data.profile.UserFollowDataInfo;
import com.ixbevik.spark.evretia.dto.DordaZoType;

public interface CloudUserFollowViewModel {

    /**
     * Followers, following and follow state are three separate observables.
     */
    C_2 getFollowerState();

    C_2 getFollowingState();

    C_2 getFollowState();

    void clearFollows();

    void refreshFollows();

    /**
     * Loading is keyed by both the name and the signal chain type.
     */
    void loadFollowChain(String name, DordaZoType type);

    void updateFollowData(UserFollowDataInfo json, int position);

    void unfollowUser(String userName);

    void followUser(String userName);

    void blockUser(String userName);
}

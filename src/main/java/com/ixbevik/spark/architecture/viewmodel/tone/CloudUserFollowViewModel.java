/*
 * Declares follower, following and follow LiveData plus actions to follow, unfollow and block a
 * user by name, refresh or clear follows, and update one entry at a position.
 */
package com.ixbevik.spark.architecture.viewmodel.tone;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.data.profile.UserFollowDataInfo;
import com.ixbevik.spark.evretia.dto.DordaZoType;

public interface CloudUserFollowViewModel {

    LiveData getFollowerState();

    LiveData getFollowingState();

    LiveData getFollowState();

    void clearFollows();

    void refreshFollows();

    void loadFollowChain(String name, DordaZoType type);

    void updateFollowData(UserFollowDataInfo json, int position);

    void unfollowUser(String userName);

    void followUser(String userName);

    void blockUser(String userName);
}

/*
 * Declares the two callbacks a footswitch profile load reports through: one receives a whole list
 * of FootSwitchProfile, the other a single profile.
 */
package com.ixbevik.spark.architecture.model.storage;

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile;

import java.util.List;

/**
 * Listener for loading footswitch profiles.
 */
public interface FootSwitchProfileListener {

    void onProfilesLoaded(List<FootSwitchProfile> list);

    void onProfileLoaded(FootSwitchProfile sparkProfile);
}

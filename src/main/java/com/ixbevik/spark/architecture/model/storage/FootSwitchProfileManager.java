/*
 * Declares the footswitch profile store. It holds a profile list with active, primary, secondary
 * and default entries, and supports slot assignment, add, remove, rename, clear and reset. It also
 * exposes two Kotlin Flows for callers to collect: one of profiles and one of SparkControlType
 * values.
 */
package com.ixbevik.spark.architecture.model.storage;

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile;
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Manages footswitch profiles.
 */
public interface FootSwitchProfileManager {

    Flow<FootSwitchProfile> getStateFlow();

    Flow<SparkControlType> getErrorFlow();

    List<FootSwitchProfile> getProfileList();

    FootSwitchProfile getActiveProfile();

    ProfileType getProfileType(FootSwitchProfile profile);

    boolean isLoaded();

    /**
     * Takes the profiles to load, a default slot number and a FootSwitchProfileListener; isLoaded
     * is the matching query.
     */
    void loadProfiles(List<FootSwitchProfile> fullUserIds, int defaultSlot, FootSwitchProfileListener onFootSwitchProfileListener);

    void setPrimaryProfile(FootSwitchProfile family);

    void setProfileAt(int slot, FootSwitchProfile profile);

    FootSwitchProfile getPrimaryProfile();

    FootSwitchProfile getSecondaryProfile();

    void addProfile(FootSwitchProfile footswitchProfileEntity);

    void clear();

    FootSwitchProfile getDefaultProfile();

    void refreshProfiles();

    void removeProfile(FootSwitchProfile footSwitchProfile);

    void renameProfile(String oldName, String newName);

    void reset();

    void setControlType(SparkControlType type);

}

/*
 * Declares footswitch profile handling: the profile list, the primary profile and errors as
 * LiveData, selection and slot assignment, rename, refresh and clear, plus queries for a profile's
 * ProfileType and whether it is selected.
 */
package com.ixbevik.spark.architecture.viewmodel.tone;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile;
import com.ixbevik.spark.architecture.model.storage.ProfileType;

import java.util.List;

/**
 * Footswitch profile selection and management.
 */
public interface FootSwitchProfileViewModel {

    List<FootSwitchProfile> getProfileList();

    LiveData<FootSwitchProfile> getPrimaryState();

    void selectProfile(FootSwitchProfile profile);

    void clear();

    void setPrimaryProfile(FootSwitchProfile footswitchProfileEntity);

    void clearProfile();

    void setProfileAt(int slot, FootSwitchProfile footswitchProfileEntity);

    ProfileType getProfileType(FootSwitchProfile footswitchProfileEntity);

    void renameProfile(String oldName, String newName);

    /**
     * Errors are delivered as Exception objects through LiveData for observers.
     */
    LiveData<Exception> getError();

    void refreshProfiles();

    boolean isProfileSelected(FootSwitchProfile footswitchProfileEntity);

    boolean isLoaded();

    FootSwitchProfile getActiveProfile();
}

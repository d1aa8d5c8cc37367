package com.ixbevik.spark.architecture.model.storage;

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile;

import java.io.File;
import java.util.List;

import app.storage.StorageInfo;

/**
 * Persistence API for storing and retrieving footswitch profiles.
 */
public interface FootSwitchStore {

    /**
     * Primary and secondary profiles are read separately, but only the primary has a setter here.
     */
    FootSwitchProfile getPrimaryProfile();

    void setPrimaryProfile(FootSwitchProfile sparkProfile);

    FootSwitchProfile getSecondaryProfile();

    File getBackupFile();

    File getFile();

    String getName();

    String getPath();

    int getCount();

    /**
     * Raw lists: the element type is not fixed by this interface.
     */
    void setItems(List announcementList);

    StorageInfo getStorageInfo();

    void setProfiles(List arrayList);

    List getProfiles();

    List getItems();
}

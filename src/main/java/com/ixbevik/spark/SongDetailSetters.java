/*
 * Static setters that each write one collaborator into a distinct field of a SongDetailBase; none
 * reads or checks its argument, so passing null simply clears the field. Because every setter
 * touches a different field, they can be called in any order, and calling one again replaces the
 * earlier value.
 */
package com.ixbevik.spark;

import com.ixbevik.spark.architecture.model.repository.RecentlyPlayedSongRepository;
import com.ixbevik.spark.architecture.model.repository.menu.SavedSongRepository;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.evretia.PGEvreTia;

import app.di.ViewModelFactory;

import app.repository.FootSwitchRepository;

public abstract class SongDetailSetters {

    /**
     * The PGEvreTia is stored in the field named cloud.
     */
    public static void setEvreTia(SongDetailBase base, PGEvreTia evreTia) {
        base.cloud = evreTia;
    }

    public static void setDeviceFinder(SongDetailBase base, JamUpDeviceFinder deviceFinder) {
        base.deviceFinder = deviceFinder;
    }

    /**
     * The argument named secondaryWidget is stored in footSwitchRepository.
     */
    public static void setSecondaryWidget(SongDetailBase base, FootSwitchRepository secondaryWidget) {
        base.footSwitchRepository = secondaryWidget;
    }

    public static void setRecentlyPlayedSongRepository(SongDetailBase base, RecentlyPlayedSongRepository recentlyPlayedSongRepository) {
        base.recentlyPlayedRepository = recentlyPlayedSongRepository;
    }

    public static void setSavedSongRepository(SongDetailBase base, SavedSongRepository savedSongRepository) {
        base.savedSongRepository = savedSongRepository;
    }

    public static void setDetailHost(SongDetailBase detailHost, ViewModelFactory viewModelFactory) {
        detailHost.viewModelFactory = viewModelFactory;
    }
}

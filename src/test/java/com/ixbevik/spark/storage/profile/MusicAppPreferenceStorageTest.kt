/*
 * Saves two migration playlists through MusicAppPreferenceStorage on Robolectric's shared
 * preferences, then checks what reads back and what clearing leaves behind. The save is a flow,
 * collected to completion inside runBlocking before any read, and the assertions rely on that
 * order.
 */
package com.ixbevik.spark.storage.profile

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.ixbevik.spark.architecture.view.widget.menu.MigrationPlaylistInfo
import com.ixbevik.spark.architecture.view.widget.menu.MigrationSongInfo
import com.ixbevik.spark.architecture.view.widget.menu.MigrationState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Playlist migration: saved playlists read back, empty ones dropped, and clearing ends the migration. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MusicAppPreferenceStorageTest {

    @Test
    fun savedPlaylistsReadBackWithoutEmptyOnesAndClearingEndsTheMigration() {
        // Robolectric creates a new application for each test, so this preferences file starts
        // empty here.
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("SparkApp", Context.MODE_PRIVATE)
        val storage = MusicAppPreferenceStorage(preferences, Gson())
        val song = MigrationSongInfo("yt_1", "First song", "", MigrationState.NotSaved)
        runBlocking {
            // collect() drives the save; without it the following reads would not be guaranteed to
            // see these playlists.
            storage.saveMigrationPlaylists(listOf(
                MigrationPlaylistInfo("Road trip", true, listOf(song)),
                MigrationPlaylistInfo("Empty", false, emptyList())
            )).collect()
        }

        // Only "Road trip" is expected back: the playlist with an empty song list is expected to
        // be dropped.
        assertEquals(listOf(MigrationPlaylistInfo("Road trip", true, listOf(song))), storage.getMigrationPlaylists())
        // After clearing, both checks must hold: no playlists remain and the migration hint reads
        // as dismissed.
        storage.clearMigrationState()
        assertTrue(storage.hasNoPlaylists())
        assertTrue(storage.isMigrationHintDismissed())
    }
}

package com.ixbevik.spark.architecture.view.fragment.menu

import android.view.View
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonObject
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickRow
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.idle
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.listTexts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.openMenu
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.evretia.CloudAuthManager
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 50: a signed-in user opens the tone backup from the preferences and sees the backups kept in the cloud. */
@RunWith(RobolectricTestRunner::class)
class ToneBackupTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    @Test
    fun thePreferencesToneBackupListsTheCloudsBackups() {
        BackendServer.store.add("/v2/bank_snapshots", JsonObject().apply {
            addProperty("preset_for", "spark")
            addProperty("trigger", "manual")
            addProperty("status", "ready")
            addProperty("note", "Before the gig")
            addProperty("preset_count", 3)
            addProperty("created_at", "2026-03-01T10:00:00Z")
        }, "_id")
        CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).setToken("token")

        val activity = openMenu()
        activity.findViewById<View>(R.id.ng).performClick()
        idle()
        clickRow(shown<PreferencesFragment>(activity), activity.getString(R.string.pref_tone_backup))

        val backup = shown<ToneBackupFragment>(activity)
        waitUntil { "Before the gig" in listTexts(backup) }
    }
}

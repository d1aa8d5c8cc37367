package com.ixbevik.spark.architecture.view.fragment.menu

import android.view.View
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonObject
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.allFragments
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickRow
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.idle
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.listTexts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.openMenu
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickable
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.lanravel.backup.RestoreDialogFragment
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.PopupActions
import com.google.gson.JsonArray
import java.util.zip.ZipInputStream
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A signed-in user opens the tone backup from the preferences and sees the backups kept in the cloud. */
@RunWith(RobolectricTestRunner::class)
class ToneBackupTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun signIn() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).setToken("token")

    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    @Test
    fun thePreferencesToneBackupListsTheCloudsBackups() {
        addBackup("Before the gig", 3)
        val backup = openToneBackup()
        waitUntil { "Before the gig" in listTexts(backup) }
    }

    /** A restore chosen from a backup's row menu, once confirmed, writes the backup's presets into the library. */
    @Test
    fun restoringABackupFromItsRowPutsItsPresetsInTheLibrary() {
        val id = addBackup("Gig night", 1)
        // A factory preset of the app's, as a backup keeps it.
        val preset = ZipInputStream(RuntimeEnvironment.getApplication().assets.open("FactoryDefault.zip")).use { zip ->
            generateSequence { zip.nextEntry }.first { it.name.endsWith("preset.json") }
            zip.readBytes().decodeToString()
        }
        BackendServer.store.put("/v2/bank_snapshots/$id/content", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("name", "Gig")
                addProperty("preset_for", "spark")
                add("presets", JsonArray().apply { add(JsonObject().apply { addProperty("_id", "p1"); addProperty("name", "Pop Clean"); addProperty("preset_data", preset) }) })
            })
        })
        val backup = openToneBackup()
        waitUntil { "Gig night" in listTexts(backup) }
        restoreFromRow(backup, "Gig night")
        assertTrue(File(backup.requireContext().filesDir, "Presets/Gig/category.json").readText().contains("Pop Clean"))
    }

    /** A backup's row menu left open while the screen turns closes on its cancel row. */
    @Test
    fun aRowMenuOpenWhenTheScreenTurnsClosesOnCancel() {
        addBackup("Gig night", 1)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        screen.get().binding.bottomNavigation.selectedItemId = BottomNavigationPage.Menu.menuId
        idle()
        val backup = openToneBackup(screen.get())
        waitUntil { "Gig night" in listTexts(backup) }
        clickRow(backup, "Gig night")

        screen.recreate()
        idle()
        val menu = allFragments(screen.get().supportFragmentManager.fragments).filterIsInstance<PopupActions>().single { it.isAdded }
        clickRow(menu, screen.get().getString(R.string.J))
        assertFalse(menu.isAdded)
    }

    /** Two banks of one name restore into one category that lists the presets of both. */
    @Test
    fun restoringTwoBanksOfOneNameKeepsThePresetsOfBoth() {
        val id = addBackup("Gig night", 2)
        // Two factory presets of the app's (Pop Clean, Rock Crunch), each in its own bank named "Gig".
        val presets = ZipInputStream(RuntimeEnvironment.getApplication().assets.open("FactoryDefault.zip")).use { zip ->
            generateSequence { zip.nextEntry }.filter { it.name.endsWith("preset.json") }.take(2).map { zip.readBytes().decodeToString() }.toList()
        }
        BackendServer.store.put("/v2/bank_snapshots/$id/content", JsonArray().apply {
            presets.forEachIndexed { i, data ->
                add(JsonObject().apply {
                    addProperty("name", "Gig")
                    addProperty("preset_for", "spark")
                    add("presets", JsonArray().apply { add(JsonObject().apply { addProperty("_id", "p$i"); addProperty("preset_data", data) }) })
                })
            }
        })
        val backup = openToneBackup()
        waitUntil { "Gig night" in listTexts(backup) }
        restoreFromRow(backup, "Gig night")
        val category = File(backup.requireContext().filesDir, "Presets/Gig/category.json").readText()
        assertTrue(category, category.contains("Pop Clean") && category.contains("Rock Crunch"))
    }

    /** A ready manual backup in the cloud, with [note] and [presetCount]; returns its id. */
    private fun addBackup(note: String, presetCount: Int): String = BackendServer.store.add("/v2/bank_snapshots", JsonObject().apply {
        addProperty("preset_for", "spark")
        addProperty("trigger", "manual")
        addProperty("status", "ready")
        addProperty("note", note)
        addProperty("preset_count", presetCount)
        addProperty("created_at", "2026-03-01T10:00:00Z")
    }, "_id").get("_id").asString

    /** Restore from the row menu of the backup with [note], confirmed, until the restore's flow has ended (a failed one rolls the library back). */
    private fun restoreFromRow(backup: ToneBackupFragment, note: String) {
        clickRow(backup, note)
        clickRow(backup.childFragmentManager.fragments.filterIsInstance<PopupActions>().single(), backup.getString(R.string.nh))
        val confirm = backup.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().single()
        clickable(confirm.requireView(), backup.getString(R.string.nh)).performClick()
        idle()
        val restore = backup.childFragmentManager.fragments.filterIsInstance<RestoreDialogFragment>().single()
        waitUntil { !restore.isAdded }
    }

    /** The Menu's preferences button, then its tone backup row. */
    private fun openToneBackup(activity: MainActivity = openMenu()): ToneBackupFragment {
        activity.findViewById<View>(R.id.ng).performClick()
        idle()
        clickRow(shown<PreferencesFragment>(activity), activity.getString(R.string.pref_tone_backup))
        return shown<ToneBackupFragment>(activity)
    }
}

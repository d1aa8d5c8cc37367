package com.ixbevik.spark.architecture.view.fragment.menu

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import backend.BackendRule
import backend.BackendServer
import com.dropbox.core.android.AuthActivity
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickRow
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickable
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.idle
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.listTexts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.texts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.preset.PresetManager2
import com.ixbevik.spark.utilities.ActionDialogFragment
import dropbox.DropboxSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubs.keystore.AndroidKeyStoreStandIn
import java.io.File
import java.util.Base64
import java.util.zip.ZipInputStream

/**
 * The preferences' backup row opens the Dropbox backup. Once Dropbox's sign-in has linked an
 * account, it backs up the presets, restores them as they were after a change, and unlinks; a restore
 * with no backup on the account says so.
 */
@RunWith(RobolectricTestRunner::class)
class DropboxBackupTest {
    @get:Rule
    val backend = BackendRule()

    private lateinit var main: ActivityController<MainActivity>
    private val activity get() = main.get()
    private val screen get() = shown<BackupPresetsFragment>(activity)

    @Before
    fun keyStore() {
        AndroidKeyStoreStandIn.install()
        // Each test is a new app process: it holds no sign-in result yet, and loads its preset library anew.
        AuthActivity.result = null
        ReflectionHelpers.setStaticField(PresetManager2::class.java, "instance", null)
    }

    /** Opens the backup screen and taps the link: the user allows the app on Dropbox's sign-in page, and the app comes back to the screen. */
    private fun link() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Menu.menuId
        idle()
        // Dropbox is reached only on a validated network.
        val network = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        activity.findViewById<View>(R.id.ng).performClick()
        idle()
        clickRow(shown<PreferencesFragment>(activity), activity.getString(R.string.pref_backup_status))
        clickRow(screen, activity.getString(R.string.x7))

        val signIn = shadowOf(activity).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, signIn.component!!.className)
        val auth = Robolectric.buildActivity(AuthActivity::class.java, signIn).setup()
        idle()
        auth.newIntent(DropboxSignIn.allow(shadowOf(auth.get()).nextStartedActivity, "ann@example.com"))
        main.pause().resume()
        idle()
    }

    /** Taps the action [action] of the dialog that the backup screen shows. */
    private fun confirm(action: Int) {
        waitUntil { screen.childFragmentManager.fragments.any { it is ActionDialogFragment } }
        val dialog = screen.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().single()
        clickable(dialog.requireView(), activity.getString(action)).performClick()
        idle()
    }

    private fun toasted(text: Int) = ShadowToast.getLatestToast()?.view?.let { texts(it).contains(activity.getString(text)) } == true

    @Test
    fun theBackupRestoresThePresetsAsTheyWere() {
        link()
        clickRow(screen, activity.getString(R.string.k7))
        waitUntil { toasted(R.string.l7) }

        val presets = PresetManager2.getInstance(activity).sources.first()
        val preset = presets.defaultPreset
        val name = preset.name
        preset.name = "Changed"
        preset.save()
        clickRow(screen, activity.getString(R.string.z7))
        confirm(R.string.C7)
        waitUntil { toasted(R.string.E7) }
        assertEquals(name, presets.defaultPreset.name)

        // A preset file deleted after the restore is left out of the next backup.
        val deleted = File(activity.filesDir, presets.dirPath).walk().last { it.isFile }
        val path = deleted.relativeTo(activity.filesDir).invariantSeparatorsPath
        assertTrue(deleted.delete())
        clickRow(screen, activity.getString(R.string.k7))
        waitUntil { toasted(R.string.l7) }
        val zip = BackendServer.store.collection("/dropbox/files/ann@example.com").single()
        val entries = ZipInputStream(Base64.getDecoder().decode(zip.get("data").asString).inputStream())
            .use { generateSequence { it.nextEntry?.name }.toList() }
        assertTrue(entries.toString(), entries.any { "${presets.dirPath}/" in it })
        assertTrue(entries.toString(), entries.none { it.endsWith(path) })

        clickRow(screen, activity.getString(R.string.F7))
        confirm(R.string.J7)
        waitUntil { BackendServer.store.collection("/dropbox/tokens").isEmpty() }
        assertTrue(listTexts(screen).contains(activity.getString(R.string.x7)))
    }

    @Test
    fun aRestoreWithNoBackupSaysSo() {
        link()
        clickRow(screen, activity.getString(R.string.z7))
        confirm(R.string.C7)
        waitUntil {
            screen.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>()
                .any { it.isAdded && texts(it.requireView()).contains(activity.getString(R.string.s7)) }
        }
    }
}

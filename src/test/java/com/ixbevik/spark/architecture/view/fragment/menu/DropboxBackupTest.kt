package com.ixbevik.spark.architecture.view.fragment.menu

import android.view.View
import com.dropbox.core.android.AuthActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickRow
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.idle
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.openMenu
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn

/** Job 51: the preferences' backup row opens the Dropbox backup; while unlinked it offers the link, which starts Dropbox's sign-in. */
@RunWith(RobolectricTestRunner::class)
class DropboxBackupTest {

    @Before
    fun keyStore() = AndroidKeyStoreStandIn.install()

    @Test
    fun theBackupRowOffersTheDropboxLink() {
        val activity = openMenu()
        activity.findViewById<View>(R.id.ng).performClick()
        idle()
        clickRow(shown<PreferencesFragment>(activity), activity.getString(R.string.pref_backup_status))

        clickRow(shown<BackupPresetsFragment>(activity), activity.getString(R.string.x7))
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

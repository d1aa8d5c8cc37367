/*
 * Both tests open the main screen through CloudScreens and call MenuScreens.idle after each show
 * and click before reading views. The first signs in, opens the logout dialog and follows its row
 * to a single ActionDialogFragment in that dialog's child fragment manager. The second builds a
 * confirm through the builder.
 */
package app.jam

import app.ui.binding.PresetBaseBinding2
import backend.BackendRule
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.cloud.CloudScreens
import com.ixbevik.spark.utilities.ActionDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The confirm dialogs: LogoutDialogFragment's row opens an ActionDialogFragment on R.layout.U5; a
 * two-button confirm's negative button closes it and runs its listener.
 */
@RunWith(RobolectricTestRunner::class)
class LogoutConfirmTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun theConfirmShowsItsTextsAndItsActionSignsOutAndCloses() {
        val activity = CloudScreens.mainScreen()
        CloudScreens.signIn(activity, "Ada Logout")
        val logout = LogoutDialogFragment.newInstance()
        logout.show(activity.supportFragmentManager, null)
        MenuScreens.idle()
        MenuScreens.clickRow(logout, activity.getString(R.string.v9))

        // single() also fails when the row opened no confirm or more than one.
        val confirm = logout.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().single()
        val binding = confirm.mBinding as PresetBaseBinding2
        assertEquals(activity.getString(R.string.n9), binding.descriptionView.text.toString())
        assertEquals(activity.getString(R.string.m9), binding.titleView.text.toString())
        assertEquals(activity.getString(R.string.l9), binding.secondaryButton.text.toString())
        // Checked before the click, so the later false shows that the click signed out.
        assertTrue(logout.cloud.isLoggedIn)

        binding.secondaryButton.performClick()
        MenuScreens.idle()
        assertFalse(logout.cloud.isLoggedIn)
        // Both the confirm and the logout dialog it was shown from are gone afterwards.
        assertFalse(confirm.isAdded)
        assertFalse(logout.isAdded)
    }

    @Test
    fun aTwoButtonConfirmsNegativeButtonClosesItAndRunsItsListener() {
        val activity = CloudScreens.mainScreen()
        var cancelled = 0
        val dialog = ActionDialogFragment.newBuilder().setLayoutRes(R.layout.V5).setTitleString("Unconnected")
            .setActionTitle(R.string.V3) {}.setNegativeTitle(R.string.U3) { cancelled++ }.build()
        dialog.show(activity.supportFragmentManager, null)
        MenuScreens.idle()

        val binding = dialog.mBinding as PresetBaseBinding2
        // In this two-button layout the negative title lands on actionButton, so clicking it
        // counts one cancel and dismisses the dialog.
        assertEquals(activity.getString(R.string.U3), binding.actionButton.text.toString())
        binding.actionButton.performClick()
        MenuScreens.idle()
        assertEquals(1, cancelled)
        assertFalse(dialog.isAdded)
    }
}

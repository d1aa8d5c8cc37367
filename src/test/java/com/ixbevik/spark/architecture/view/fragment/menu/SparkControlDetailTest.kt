package com.ixbevik.spark.architecture.view.fragment.menu

import android.view.View
import com.almelia.atshared.ControllerScreens
import org.junit.After
import app.jam.AlmeLiaInfoDialog
import app.ui.binding.AlmeLiaDialogBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.addFragment
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import android.view.ViewGroup
import android.widget.TextView
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.ixbevik.spark.ble.AmpScreens.idle

/** With the amp and a Spark Control connected, the Menu opens the controller's page, which shows it as one, tells of its update and forgets it. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [ControllerScreens.SANDBOX])
class SparkControlDetailTest {

    @After
    fun tearDown() = ControllerScreens.reset()

    @Test
    fun controllerPageShowsTheControllerAndForgetsIt() {
        val main = ControllerScreens.mainWithAmp()
        val controller = ControllerScreens.addController()
        repeat(6) { idle() }

        main.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Menu.menuId
        repeat(3) { idle() }
        val menu = MenuScreens.shown<MenuFragment>(main)
        // As the Menu's device card does for a connected controller (MenuFragment.handleSparkControlStatus).
        main.addFragment(MenuListFragment.listViewId, menu, SparkControlDetailBaseFragment())
        repeat(3) { idle() }
        val page = MenuScreens.shown<SparkControlDetailBaseFragment>(main)
        assertTrue(MenuScreens.listTexts(page).containsAll(listOf(controller.name, main.getString(R.string.spark_control_display_name))))

        // Its firmware row: a Spark Control's update is told in the controller maker's dialog.
        MenuScreens.clickRow(page, main.getString(R.string.oe))
        val update = page.childFragmentManager.fragments.single { it is AlmeLiaInfoDialog }
        AlmeLiaDialogBinding.bind(update.requireView()).titleText.performClick()
        idle()

        // Forgetting it: the warning, then the restart tip, each confirmed.
        MenuScreens.rows(page).last { it.hasOnClickListeners() }.performClick()
        idle()
        confirm(page, main.getString(R.string.re))
        confirm(page, main.getString(R.string.Se))
        repeat(4) { idle() }
        assertFalse(controller.isConnected)
        assertFalse(ControllerScreens.manager.addedAirTurns.contains(controller))
        assertTrue(main.supportFragmentManager.fragments.none { it is SparkControlDetailBaseFragment })
    }

    /** Taps the button of [page]'s open dialog that reads [text]. */
    private fun confirm(page: SparkControlDetailBaseFragment, text: String) {
        val dialog = page.childFragmentManager.fragments.last { it.isAdded }
        find(dialog.requireView(), text)!!.performClick()
        repeat(2) { idle() }
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}

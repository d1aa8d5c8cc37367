package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.BpmFragment
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 52: the Menu tab opens the menu hub, whose rows open their screens. */
@RunWith(RobolectricTestRunner::class)
class MenuHubTest {

    @Test
    fun theMenuTabListsTheHubAndARowOpensItsScreen() {
        val activity = openMenu()
        val menu = activity.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single()
        assertTrue(menu.isVisible)

        clickRow(menu, activity.getString(R.string.title_metronome))
        assertTrue(activity.supportFragmentManager.fragments.any { it is BpmFragment && it.isVisible })
    }

    companion object {
        /** Starts the main screen and chooses the Menu tab. */
        fun openMenu(): MainActivity {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Menu.menuId
            shadowOf(Looper.getMainLooper()).idle()
            return activity
        }

        /** Taps the row of a list screen whose title reads [title]. */
        fun clickRow(screen: androidx.fragment.app.Fragment, title: String) {
            val list = findList(screen.requireView())
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 4000)
            val row = (0 until list.childCount).map { list.getChildAt(it) }
                .first { row -> texts(row).contains(title) }
            row.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        private fun findList(view: View): RecyclerView = when (view) {
            is RecyclerView -> view
            is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOf { runCatching { findList(view.getChildAt(it)) }.getOrNull() }
            else -> throw NoSuchElementException()
        }

        private fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}

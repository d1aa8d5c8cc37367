package com.ixbevik.spark

import android.view.View
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 2: the main screen shows its bottom navigation with a tab for each page. */
@RunWith(RobolectricTestRunner::class)

class MainShellTest {

    @Test
    fun mainScreenShowsATabForEachPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertSame(activity, MainActivity.instance)

        val navigation = activity.binding.bottomNavigation
        assertEquals(View.VISIBLE, navigation.visibility)
        assertEquals(
            BottomNavigationPage.values().map { it.menuId },
            (0 until navigation.menu.size()).map { navigation.menu.getItem(it).itemId },
        )
        assertEquals(BottomNavigationPage.Tone.menuId, navigation.selectedItemId)
    }
}

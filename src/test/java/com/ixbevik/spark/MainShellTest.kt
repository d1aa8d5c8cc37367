package com.ixbevik.spark

import android.os.Looper
import android.view.View
import com.ixbevik.spark.architecture.view.fragment.song.SongHostFragment
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.oauth.OAuthWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The main screen shows its bottom navigation with a tab for each page, and a tab opens its screen; its
 * start-up flow asks a user who is not signed in to sign in to the tone cloud.
 */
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
        assertEquals(OAuthWebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // Choosing a tab opens its screen.
        navigation.selectedItemId = BottomNavigationPage.Song.menuId
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is SongHostFragment && it.isVisible })
    }
}

package com.ixbevik.spark.architecture.view.fragment

import android.os.Looper
import com.ixbevik.spark.BpmFragment
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.SongSearch
import com.ixbevik.spark.SongSearchResult
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The music assistant's page asks for a song, and the Song tab opens its search with the request, whose results stay in front when the app comes back; or it opens the metronome. */
@RunWith(RobolectricTestRunner::class)
class MusicAssistantTest {

    @Test
    fun aSongRequestOpensTheSongSearchOnTheSongTab() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The Song tab was visited before; the assistant opens over the Tone tab.
        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Tone.menuId
        val assistant = VoiceInputFragment.createVoiceInputFragment()
        activity.supportFragmentManager.beginTransaction().add(activity.binding.overlayFrame.id, assistant).commitNow()

        assistant.openSearchSong("Yesterday", "Someone")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(BottomNavigationPage.Song.menuId, activity.binding.bottomNavigation.selectedItemId)
        val search = activity.supportFragmentManager.fragments.filterIsInstance<SongSearch>().single()
        assertEquals("Yesterday Someone", search.pendingKeyword)
        assertFalse(assistant.isAdded)
        assertTrue(search.childFragmentManager.fragments.filterIsInstance<SongSearchResult>().single().isVisible)

        // Back in the app, the search is run again and its results stay in front.
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(search.childFragmentManager.fragments.filterIsInstance<SongSearchResult>().single().isVisible)
    }

    @Test
    fun aMetronomeRequestOpensTheMetronome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val assistant = VoiceInputFragment.createVoiceInputFragment()
        activity.supportFragmentManager.beginTransaction().add(activity.binding.overlayFrame.id, assistant).commitNow()

        assistant.openMetronome()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(assistant.isAdded)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("Metronome") is BpmFragment)
    }
}

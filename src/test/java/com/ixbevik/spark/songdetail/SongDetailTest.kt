package com.ixbevik.spark.songdetail

import android.os.Looper
import backend.BackendRule
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.song.SongDataAPI
import com.ixbevik.spark.song.Video
import com.ixbevik.spark.song.VideoRichInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 34 and 35: a song played from the Song tab opens its page over the tabs, with its chords and matching tones. */
@RunWith(RobolectricTestRunner::class)
class SongDetailTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aPlayedSongOpensItsPageWithTheChordsAndTonesTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val song = VideoRichInfo(Video(SongDataAPI.VideoType.forRegion(), "v1", "Song v1", "https://img.example/v1.jpg"))

        GlobalPlayerController.getInstance().showSongDetail(song, "Backing Track")
        shadowOf(Looper.getMainLooper()).idle()

        val page = activity.supportFragmentManager.fragments.filterIsInstance<SongDetailVideoFragment>().single()
        assertTrue(page.isVisible)
        assertEquals("v1", page.videoInfo.vid)
        val tabs = page.childFragmentManager.fragments
        assertTrue(tabs.any { it is ChordProgressionFragment } && tabs.any { it is SongPresetsFragment })
        assertEquals(GlobalPlayerController.PlayerType.SongPage, GlobalPlayerController.getInstance().playerType)
    }
}

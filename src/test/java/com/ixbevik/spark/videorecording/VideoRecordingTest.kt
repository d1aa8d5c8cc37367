package com.ixbevik.spark.videorecording

import android.Manifest
import backend.MidiFiles
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.music2.MusicTrimViewModel
import app.ui.binding.WaveFormBinding
import com.ixbevik.spark.videorecording.music.ApplyJamFragment
import com.ixbevik.spark.videorecording.music.ImportMusicFragment
import com.ixbevik.spark.videorecording.music.MusicRepositoryProvider
import com.ixbevik.spark.videorecording.music.TrimMusicFragment
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import com.ixbevik.spark.videorecording.music.dto.MusicType
import com.ixbevik.spark.videorecording.music.repository.MusicRepository
import java.time.LocalDateTime
import com.ixbevik.aijam.Genre
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.navigation.Navigation
import android.widget.TextView
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.RecordingViewModel
import com.ixbevik.spark.cloud.CloudScreens
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Video tab's recorder records a take that opens in the trimming screen; its music page imports, trims and chooses music, and applies a saved jam. */
@RunWith(RobolectricTestRunner::class)
class VideoRecordingTest {

    @Test
    fun videoTabRecordsATakeThatOpensInTheTrimmingScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.bottomNavigation.selectedItemId = BottomNavigationPage.VideoRecording.menuId
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(VideoRecordingActivity::class.java.name, intent.component!!.className)

        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(VideoRecordingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The camera (the host's stand-in) opens once the preview's surface is there: its capture session starts.
        val session = VideoRecordingActivity::class.java.getDeclaredField("session").apply { isAccessible = true }
        CloudScreens.await { session.get(activity) }
        assertEquals(R.id.nk, Navigation.findNavController(activity, R.id.b8).currentDestination!!.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.u).visibility)

        // The record button starts the count-down from 3, shown in place of the "add music" button.
        activity.findViewById<View>(R.id.u3).performClick()
        val countdown = activity.findViewById<TextView>(R.id.L4)
        CloudScreens.await { countdown.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("3", countdown.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.u).visibility)

        // The camera records; two seconds in (the timer shows 00:03) the record button stops the take, which the trimming screen opens.
        val recorder = ViewModelProvider(activity)[VideoRecorderViewModel::class.java]
        CloudScreens.await { recorder.prepareCountdown.value?.takeIf { it == "00:03" } }
        activity.findViewById<View>(R.id.u3).performClick()
        val trimming = CloudScreens.await { shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == VideoTrimmingActivity::class.java.name } }
        val take = trimming.getSerializableExtra("raw_video") as File
        val screen = Robolectric.buildActivity(VideoTrimmingActivity::class.java, trimming).setup().get()
        val duration = CloudScreens.await { ViewModelProvider(screen)[RecordingViewModel::class.java].selectionEnd.value }
        assertTrue("$duration", duration in 1500L..10_000L)
        assertEquals(activity.filesDir, take.parentFile)
    }

    /**
     * Music chosen for the video plays with the take: with no Bluetooth headset on, the count-down runs into recording. (The
     * music reaches the recorder as the music page hands it over, without the music bar, whose layout never settles here.)
     */
    @Test
    fun aTakeWithMusicRecordsWithoutABluetoothHeadset() {
        val context = RuntimeEnvironment.getApplication()
        val song = Uri.fromFile(File(context.cacheDir, "song.mp3").apply { writeBytes(ByteArray(64)) })
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, song), ShadowMediaPlayer.MediaInfo(6000, 0))
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(VideoRecordingActivity::class.java).setup().get()
        val session = VideoRecordingActivity::class.java.getDeclaredField("session").apply { isAccessible = true }
        CloudScreens.await { session.get(activity) }
        val recorder = ViewModelProvider(activity)[VideoRecorderViewModel::class.java]
        recorder.importedMusic.value = HistoryMusic(type = MusicType.Import, fileUri = song, createdDate = LocalDateTime.now(), end = 6000)

        activity.findViewById<View>(R.id.u3).performClick()
        CloudScreens.await { recorder.recordState.value?.takeIf { it == RecordState.Paused } }
        CloudScreens.await { recorder.elapsedTime.value?.takeIf { it >= 1 } }
    }

    /** A finger on the laid-out screen presses the bar at [fromX], moves to [toX] and lifts, at the bar's middle height. */
    private fun drag(activity: Activity, bar: View, fromX: Float, toX: Float) {
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        val y = at[1] + bar.height / 2f
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX).forEachIndexed { i, (action, x) ->
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50L * i, action, at[0] + x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The list of the music page's tab [T] (each tab's list is R.id.ue), laid out. */
    private inline fun <reified T : Fragment> tabList(activity: VideoRecordingActivity): RecyclerView {
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.b8)!!.childFragmentManager.primaryNavigationFragment!!
        return host.childFragmentManager.fragments.filterIsInstance<T>().single().requireView().findViewById(R.id.ue)
    }

    @Test
    fun musicIsImportedTrimmedAndChosenAndASavedJamApplied() {
        val context = RuntimeEnvironment.getApplication()
        // A saved jam (a MIDI project folder), in the recorder's jam history, and a piece of music on the phone.
        val jam = File(context.filesDir, "saved_jam").apply {
            mkdirs()
            resolve("meta.json").writeText("""{"bpm":96,"uuid":"j1","type":"quickJam","files":[{"filename":"song.mid","structure":[]}]}""")
            resolve("song.mid").writeBytes(MidiFiles.write(96, "drums", 9, listOf(listOf(36))))
            resolve("song_bass.mid").writeBytes(MidiFiles.write(96, "bass", 0, listOf(listOf(40))))
        }
        MusicRepositoryProvider.getInstance(context).getRepository(MusicRepository.Type.JAM)
            .importMusic(HistoryMusic(type = MusicType.QuickJam, genre = Genre.Rock, fileUri = Uri.fromFile(jam), bpm = 96, createdDate = LocalDateTime.now()))
        val song = Uri.fromFile(File(context.cacheDir, "song.mp3").apply { writeBytes(ByteArray(64) { it.toByte() }) })
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, song), ShadowMediaPlayer.MediaInfo(6000, 0))

        val activity = Robolectric.buildActivity(VideoRecordingActivity::class.java).setup().get()
        val recorder = ViewModelProvider(activity)[VideoRecorderViewModel::class.java]
        val navigation = Navigation.findNavController(activity, R.id.b8)
        shadowOf(Looper.getMainLooper()).idle()

        // "Add music" opens the music page: imported music, then the saved jams.
        activity.findViewById<View>(R.id.u).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.music_container, navigation.currentDestination!!.id)
        val tabs = activity.findViewById<ViewPager>(R.id.view_pager).adapter!!
        assertEquals(listOf("music_tab_import", "music_tab_jam"), (0 until tabs.count).map { tabs.getPageTitle(it).toString() })

        // Nothing imported yet: the list shows the import button, which asks the phone for a piece of music.
        tabList<ImportMusicFragment>(activity).getChildAt(0).findViewById<View>(R.id.import_button).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, picker.action)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(song))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.trim_music, navigation.currentDestination!!.id)

        // On the trimming page a finger drags the range bar's thumbs to a quarter and three quarters of the 6 s song, which
        // the page keeps (1.5 s to 4.5 s); its action imports that and chooses it for the video.
        val trim = activity.supportFragmentManager.findFragmentById(R.id.b8)!!.childFragmentManager.primaryNavigationFragment as TrimMusicFragment
        val screen = DataBindingUtil.getBinding<WaveFormBinding>(trim.requireView())!!
        val bar = screen.progressBar
        val region = bar.width - 2 * bar.thumbSize.width
        assertTrue("${bar.width} x ${bar.height}", region > 0 && bar.height >= bar.thumbSize.height)
        drag(activity, bar, bar.startThumbBounds.exactCenterX(), bar.thumbSize.width + region * 0.25f)
        drag(activity, bar, bar.endThumbBounds.exactCenterX(), bar.thumbSize.width + region * 0.75f)
        val kept = ViewModelProvider(trim)[MusicTrimViewModel::class.java]
        assertEquals(listOf(1500, 4500), listOf(kept.startPositionLive.value, kept.endPositionLive.value))
        screen.actionButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nk, navigation.currentDestination!!.id)
        assertEquals("song.mp3", recorder.musicBarData.value!!.title)
        assertEquals(1500L to 4500L, recorder.importedMusic.value!!.let { it.start to it.end })

        // The music page now lists it; the jam tab lists the saved jam, whose "use" applies it to the video.
        activity.findViewById<View>(R.id.u).performClick()
        val imported = tabList<ImportMusicFragment>(activity)
        assertEquals(4, imported.childCount)
        assertEquals("song.mp3", imported.getChildAt(2).findViewById<TextView>(R.id.music_title).text.toString())
        tabList<ApplyJamFragment>(activity).getChildAt(1).findViewById<View>(R.id.use_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nk, navigation.currentDestination!!.id)
        assertEquals("BPM 96", recorder.musicBarData.value!!.subTitle)
        assertEquals(Uri.fromFile(jam), recorder.smartJamMusic.value!!.fileUri)
    }
}

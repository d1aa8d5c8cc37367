package com.ixbevik.spark.videorecording

import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.BasePlayerBinding
import app.ui.binding.ButtonBarBinding2
import app.viewmodel.RecordingViewModel
import com.appsflyer.AppsFlyerLib
import com.googlecode.mp4parser.FileDataSourceImpl
import com.googlecode.mp4parser.MemoryDataSourceImpl
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 49: the recorder's take opens the trimming screen, whose save trims it to the chosen range, copies it to the gallery and shares it, recording the chosen target. */
@RunWith(RobolectricTestRunner::class)
class VideoTrimmingTest {

    private fun <T> await(what: () -> T?): T {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** What the recorder would have written: an MP4 of [frames] AAC frames (44.1 kHz, 1024 samples each). */
    private fun writeVideo(file: File, frames: Int) {
        val adts = File.createTempFile("take", ".aac")
        adts.writeBytes(ByteArray(frames * 15) { i ->
            byteArrayOf(0xFF.toByte(), 0xF1.toByte(), 0x50, 0x80.toByte(), 0x01, 0xFF.toByte(), 0xFC.toByte(), 0, 0, 0, 0, 0, 0, 0, 0)[i % 15]
        })
        val movie = Movie().apply { addTrack(AACTrackImpl(FileDataSourceImpl(adts))) }
        FileOutputStream(file).use { DefaultMp4Builder().build(movie).writeContainer(it.channel) }
    }

    @Test
    fun aTakeIsTrimmedSavedToTheGalleryAndShared() {
        // The recorder hands its take over (the camera does not run here: the take is written by the test).
        val recorder = Robolectric.buildActivity(VideoRecordingActivity::class.java).setup().get()
        val take = File(recorder.filesDir, "VID_take.mp4").also { writeVideo(it, frames = 130) }
        VideoTrimmingActivity.launch(recorder, take)
        val activity = Robolectric.buildActivity(VideoTrimmingActivity::class.java, shadowOf(recorder).nextStartedActivity).setup().get()
        val trim = ViewModelProvider(activity)[RecordingViewModel::class.java]
        assertEquals(3018L, await { trim.currentTime.value })

        // The handles keep 1 s to 2 s of the 3 s take; saving trims it and copies it to the gallery.
        trim.endTime.value = 1000L
        trim.currentTime.value = 2000L
        val gallery = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Video.Media.EXTERNAL_CONTENT_URI}/1"), gallery)
        DataBindingUtil.getBinding<BasePlayerBinding>(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!.buttonSecondary.performClick()
        val progress = DataBindingUtil.getBinding<ButtonBarBinding2>(await { activity.supportFragmentManager.fragments.filterIsInstance<RichProgress>().firstOrNull()?.view })!!
        await { progress.closeIcon.takeIf { it.visibility == View.VISIBLE } }
        val saved = shadowOf(activity.contentResolver).insertStatements.single().contentValues
        assertEquals("Movies/Spark", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        val trimmed = MovieCreator.build(MemoryDataSourceImpl(gallery.toByteArray())).tracks.single()
        assertEquals(1.0, trimmed.duration.toDouble() / trimmed.trackMetaData.timescale, 0.05)
        assertFalse(take.exists())

        // Sharing offers the saved video to a chooser, whose choice reaches the share receiver.
        progress.cancelButton.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        val sender = chooser.extras!!.keySet().firstNotNullOf { chooser.extras!!.get(it) as? IntentSender }
        sender.sendIntent(activity, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.instagram.android", "Share")), null, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppsFlyerLib.getInstance().events.contains("VideoRecording_Share" to mapOf("To" to "Instagram")))
    }
}

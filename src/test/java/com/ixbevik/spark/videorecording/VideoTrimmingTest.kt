package com.ixbevik.spark.videorecording

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.trimvideo.TrimVideoViewModel
import app.ui.binding.BasePlayerBinding
import app.ui.binding.ButtonBarBinding2
import app.viewmodel.RecordingViewModel
import com.appsflyer.AppsFlyerLib
import com.ixbevik.spark.R
import com.googlecode.mp4parser.FileDataSourceImpl
import com.ixbevik.spark.videorecording.audioeffect.PGAudioEffect
import com.googlecode.mp4parser.MemoryDataSourceImpl
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.WrappingTrack
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/** The recorder's take opens the trimming screen, whose save trims it to the chosen range, applies the effects prepared from it, copies it to the gallery and shares it, recording the chosen target. */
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

    /** What a test sets up for the take before the trimming screen opens on it. */
    private var onTake: (File) -> Unit = {}

    /** The recorder hands its take over (the camera does not run here: the take is written by the test) and the trimming screen opens on it. */
    private fun openTake(): Triple<VideoTrimmingActivity, RecordingViewModel, File> {
        val recorder = Robolectric.buildActivity(VideoRecordingActivity::class.java).setup().get()
        val take = File(recorder.filesDir, "VID_take.mp4").also { writeVideo(it, frames = 130) }
        onTake(take)
        VideoTrimmingActivity.launch(recorder, take)
        val activity = Robolectric.buildActivity(VideoTrimmingActivity::class.java, shadowOf(recorder).nextStartedActivity).setup().get()
        val trim = ViewModelProvider(activity)[RecordingViewModel::class.java]
        assertEquals(3018L, await { trim.selectionEnd.value })
        return Triple(activity, trim, take)
    }

    private fun screen(activity: VideoTrimmingActivity) =
        DataBindingUtil.getBinding<BasePlayerBinding>(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

    /** A finger on the laid-out screen goes down on [view] at the first of [xs], at its middle height, moves through the others and lifts at the last. */
    private fun touch(activity: Activity, view: View, vararg xs: Float) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        xs.forEachIndexed { i, x ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; xs.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50L * i, action, at[0] + x, at[1] + view.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(activity: Activity, view: View) = touch(activity, view, view.width / 2f, view.width / 2f)

    /** A finger drags the trim bar's thumbs to 1 s and 2.5 s of the 3 s take (at a pixel's middle); save, tapped, trims it and copies it to the gallery. */
    private fun save(activity: VideoTrimmingActivity, trim: RecordingViewModel): Pair<ByteArray, ButtonBarBinding2> {
        val bar = screen(activity).progressBar
        val region = bar.width - 2 * bar.thumbSize.width
        assertTrue("${bar.width} x ${bar.height}", region > 0 && bar.height >= bar.thumbSize.height)
        val x = { ms: Long -> bar.thumbSize.width + region * ms / trim.selectionEnd.value!!.toFloat() + 0.5f }
        touch(activity, bar, bar.startThumbBounds.exactCenterX(), x(1000), x(1000))
        touch(activity, bar, bar.endThumbBounds.exactCenterX(), x(2500), x(2500))
        val gallery = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Video.Media.EXTERNAL_CONTENT_URI}/1"), gallery)
        tap(activity, screen(activity).buttonSecondary)
        val progress = DataBindingUtil.getBinding<ButtonBarBinding2>(await { activity.supportFragmentManager.fragments.filterIsInstance<RichProgress>().firstOrNull()?.view })!!
        // The finished layout (confirm hidden) shows once the copy has reached the gallery.
        await { progress.confirmButton.takeIf { it.visibility == View.INVISIBLE } }
        return gallery.toByteArray() to progress
    }

    @Test
    fun aTakeIsTrimmedSavedToTheGalleryAndShared() {
        val (activity, trim, take) = openTake()
        val (gallery, progress) = save(activity, trim)
        // The shown start, end and length followed the thumbs.
        with(screen(activity)) {
            assertEquals(listOf("00:01", "00:02", "${activity.getString(R.string.ti)} 00:01"), listOf(subtitleView, titleView, durationView).map { it.text.toString() })
        }
        val saved = shadowOf(activity.contentResolver).insertStatements.single().contentValues
        assertEquals("Movies/Spark", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        val trimmed = MovieCreator.build(MemoryDataSourceImpl(gallery)).tracks.single()
        assertEquals(1.5, trimmed.duration.toDouble() / trimmed.trackMetaData.timescale, 0.05)
        assertFalse(take.exists())

        // Sharing offers the saved video to a chooser, whose choice reaches the share receiver.
        progress.cancelButton.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        val sender = chooser.extras!!.keySet().firstNotNullOf { chooser.extras!!.get(it) as? IntentSender }
        sender.sendIntent(activity, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.instagram.android", "Share")), null, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppsFlyerLib.getInstance().events.contains("VideoRecording_Share" to mapOf("To" to "Instagram")))

        // Cancel, tapped at its own place on another take's screen, discards that take and closes the screen.
        val (other, _, otherTake) = openTake()
        tap(other, screen(other).buttonPrimary)
        assertFalse(otherTake.exists())
        assertTrue(other.isFinishing)
    }

    @Test
    fun aRangeAfterTheTakesLastKeyFrameIsSavedFromThatFrameToTheEnd() {
        // The take lists key frames at 0 s, 0.23 s and 0.49 s, all before the chosen 1 s to 2.5 s.
        onTake = { take ->
            val keyed = File(take.parentFile, "keyed.mp4")
            val track = object : WrappingTrack(MovieCreator.build(take.path).tracks.single()) {
                override fun getSyncSamples() = longArrayOf(1, 11, 22)
            }
            FileOutputStream(keyed).use { DefaultMp4Builder().build(Movie().apply { addTrack(track) }).writeContainer(it.channel) }
            keyed.renameTo(take)
        }
        val (activity, trim) = openTake()
        val (gallery) = save(activity, trim)
        // The start moves back to the last key frame (0.49 s); with no key frame after 2.5 s the end moves to the take's end.
        val trimmed = MovieCreator.build(MemoryDataSourceImpl(gallery)).tracks.single()
        assertEquals(2.5, trimmed.duration.toDouble() / trimmed.trackMetaData.timescale, 0.05)
    }

    @Test
    fun theThumbnailStripShowsEachFrameReadBeforeOneThatCannotBe() {
        // The take's 3018 ms give a thumbnail every 232153 µs; only the first 2 of the 13 can be read.
        onTake = { take ->
            val uri = Uri.fromFile(take).toString()
            ShadowMediaMetadataRetriever.addMetadata(uri, MediaMetadataRetriever.METADATA_KEY_DURATION, "3018")
            repeat(2) { ShadowMediaMetadataRetriever.addFrame(uri, it * 232153L, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) }
        }
        val (activity) = openTake()
        await { screen(activity).recyclerView.adapter!!.itemCount.takeIf { it == 2 } }
    }

    /** Robolectric's extractor reads only the media a test registers: the effects' audio file, which the app writes, is registered as it is opened. */
    @Implements(MediaExtractor::class)
    class ShadowWrittenAudioExtractor : ShadowMediaExtractor() {
        @Implementation
        override fun setDataSource(path: String) {
            if (path.endsWith(".aac")) addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), File(path).readBytes())
            super.setDataSource(path)
        }
    }

    @Test
    @Config(shadows = [ShadowWrittenAudioExtractor::class])
    fun noiseReductionLearntFromTheTakeSilencesItsHissInTheSavedVideo() {
        // The trimming screen's effects are switched off in this version; the test switches them on.
        val effectsSwitch = TrimVideoViewModel::class.java.getDeclaredField("reductionEnabled").apply { isAccessible = true }
        effectsSwitch.setBoolean(null, true)
        try {
            // What the extractor finds in the take and in its trimmed copy: 4 AAC frames of playing, then 4 of faint hiss
            // (as 16-bit PCM, which Robolectric's codecs pass through as they are); the trimmed copy also has a video track.
            val pcm = ByteBuffer.allocate(16384).order(ByteOrder.nativeOrder())
            repeat(8192) { pcm.putShort(((if (it < 4096) 8000 else 50) * (1 - it % 2 * 2)).toShort()) }
            val audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)
            onTake = { take ->
                ShadowMediaExtractor.addTrack(DataSource.toDataSource(take.path), audio, pcm.array())
                val trimmed = DataSource.toDataSource(File(take.parentFile, "movies/${take.name}").path)
                ShadowMediaExtractor.addTrack(trimmed, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240), ByteArray(16) { 86 })
                ShadowMediaExtractor.addTrack(trimmed, audio, pcm.array())
            }
            val (activity, trim) = openTake()
            assertEquals(listOf(PGAudioEffect.NoiseReduction), ViewModelProvider(activity)[TrimVideoViewModel::class.java].effects.value)

            // The saved video: the video sample, then the audio's ADTS frames, the playing kept and the hiss gated to silence.
            val (gallery) = save(activity, trim)
            val audioOut = ByteArrayOutputStream()
            var at = 16
            while (at < gallery.size) {
                val length = (gallery[at + 3].toInt() and 3 shl 11) or (gallery[at + 4].toInt() and 0xFF shl 3) or (gallery[at + 5].toInt() and 0xFF shr 5)
                audioOut.write(gallery, at + 7, length - 7)
                at += length
            }
            val saved = audioOut.toByteArray()
            assertEquals(16384, saved.size)
            assertTrue(saved.copyOfRange(0, 8192).none { it == 0.toByte() })
            assertTrue(saved.copyOfRange(8192, 16384).all { it == 0.toByte() })
        } finally {
            effectsSwitch.setBoolean(null, false)
        }
    }
}

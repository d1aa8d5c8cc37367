/*
 * Runs VideoRecorderViewModel's record button through the count-down, recording, an ignored early
 * stop and a real stop. A helper polls for each state instead of assuming timing.
 */
package com.ixbevik.spark.videorecording

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The recorder, as far as it is in the build: the record button counts down, records, and stops. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoRecorderViewModelTest {

    /**
     * Idles the main looper every 20 ms for up to 10 s, then asserts the condition once more, so a
     * timeout fails here.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun recordCountsDownRecordsAndStops() {
        val viewModel = VideoRecorderViewModel(RuntimeEnvironment.getApplication())
        // Before any click the state already reads Recording.
        assertEquals(RecordState.Recording, viewModel.recordState.value)

        viewModel.onRecordClick()
        // The count-down is expected to start at 3.
        waitUntil { viewModel.viewState.value == ViewState.Prepare(3, false) }
        waitUntil { viewModel.recordState.value == RecordState.Paused }
        // A stop within the first second of recording is ignored.
        viewModel.onRecordClick()
        assertEquals(RecordState.Paused, viewModel.recordState.value)

        // The timer reading 00:02 is taken as past the first second, so this click stops the take
        // and the state moves to merging.
        waitUntil { viewModel.prepareCountdown.value == "00:02" }
        viewModel.onRecordClick()
        waitUntil { viewModel.recordState.value == RecordState.FinishedState.Merging }
    }
}

/*
 * Feeds note indices and a cent value into the tuner source and reads its three flows. Each
 * collector runs on Dispatchers.Default and starts undispatched, so it subscribes before the
 * setters run on the runBlocking thread. A five-second timeout fails the test if a flow never
 * emits, instead of letting it hang.
 */
package com.ixbevik.spark.architecture.model.source

import android.app.Application
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The amp's tuner readings become a note name, a cent value and a signal state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TunerSourceImplTest {

    @Test
    fun notesAreNamedFromCAndReadingsReportASignal() = runBlocking {
        val source = TunerSourceImpl()
        // take(2) completes after two note names, which is why index 12 must not produce one.
        val notes = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { source.observeState().take(2).toList() }
        val cents = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { source.observeMode().first() }
        val noSignal = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { source.observeStatus().first() }

        // Every await sits inside the timeout, so a missing emission ends the test after 5000 ms.
        withTimeout(5000) {
            source.setNote(12) // no such semitone: dropped
            // Counting semitones from C at 0: 4 is E (C, C#, D, D#, E) and 10 is A#.
            source.setNote(4)
            source.setNote(10)
            source.setCent(0.5f)
            // Compared as a set, so the order of the two names does not matter.
            assertEquals(setOf("E", "A#"), notes.await().toSet())
            assertEquals(0.5f, cents.await())
            // The first status the source emits must be false.
            assertEquals(false, noSignal.await())
        }
    }
}

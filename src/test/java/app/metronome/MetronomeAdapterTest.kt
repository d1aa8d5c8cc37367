package app.metronome

import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 46: each metronome beat lights the next dot, back to the first after the last. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MetronomeAdapterTest {

    @Test
    fun beatsLightTheDotsInTurnAndResetStartsOver() {
        val adapter = MetronomeAdapter(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        adapter.items = List(3) { MetronomeDot(ColorDrawable()) }
        fun lit() = adapter.items.indexOfFirst { (it as MetronomeDot).onBeat }

        val seen = List(4) { adapter.advanceBeat(); lit() }
        assertEquals(listOf(0, 1, 2, 0), seen)

        adapter.reset()
        assertEquals(-1, lit())
        adapter.advanceBeat()
        assertEquals(0, lit())
    }
}

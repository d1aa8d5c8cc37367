/*
 * Holds trim-screen state as live data: the playback position, the start and end positions, and a
 * trim value, plus text forms formatted as hours, minutes and seconds. Mapping start or end also
 * recomputes durationLive as end minus start. If either one is unset, it falls back to the current
 * position, or 0. This side effect runs only when the mapped text live data has an active
 * observer.
 */
package app.music2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.ixbevik.spark.utilities.TimeFormatter

internal class MusicTrimViewModel : ViewModel() {
    val positionLive = MutableLiveData<Int>()
    val positionTextLive: LiveData<String> = positionLive.map { pos ->
        formatTime(pos)
    }

    val startPositionLive = MutableLiveData<Int>()
    val startPositionTextLive: LiveData<String> = startPositionLive.map { pos ->
        val duration = if (endPositionLive.value != null && startPositionLive.value != null)
            endPositionLive.value!!.toInt() - startPositionLive.value!!.toInt()
        else
            positionLive.value ?: 0
        durationLive.value = duration
        formatTime(pos)
    }

    val endPositionLive = MutableLiveData<Int>()
    val endPositionTextLive: LiveData<String> = endPositionLive.map { pos ->
        val duration = if (endPositionLive.value != null && startPositionLive.value != null)
            endPositionLive.value!!.toInt() - startPositionLive.value!!.toInt()
        else
            positionLive.value ?: 0
        durationLive.value = duration
        formatTime(pos)
    }

    /**
     * The map lambdas that write durationLive run only when a source emits, and the sources start
     * empty, so referencing this later-declared field is fine.
     */
    fun getDurationLive(): MutableLiveData<Int> = durationLive
    private val durationLive = MutableLiveData<Int>()

    val trimLive = MutableLiveData<Float>()

    /**
     * The position is widened to Long and passed on unchanged, in whatever unit TimeFormatter
     * expects.
     */
    private fun formatTime(position: Int) : String {
        return TimeFormatter.formatHoursMinutesSeconds(position.toLong())
    }
}

/*
 * Keeps clip and selection times and maps each of them to a formatted label. As a side effect,
 * both selection label mappings recompute durationMs from the selection or from the clip length.
 * These mappings run only while their labels are observed, so durationMs changes only while
 * selectionStartLabel or selectionEndLabel has an observer.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.ixbevik.spark.utilities.TimeFormatter
import java.io.File

class RecordingViewModel : ViewModel() {

    var outputFile: File? = null
    val durationMs = MutableLiveData<Long>()
    val clipDuration = MutableLiveData<Long>()
    private val clipDurationLabel = clipDuration.map { formatTime(it) }

    // the selection start and end labels also update durationMs
    val selectionStart = MutableLiveData<Long>()
    val selectionStartLabel = selectionStart.map { formatSelectionStartLabel(it) }

    val selectionEnd = MutableLiveData<Long>()
    val selectionEndLabel = selectionEnd.map { formatSelectionEndLabel(it) }

    val progressState = MutableLiveData<Any>()

    private fun formatTime(ms: Long): String = TimeFormatter.formatHoursMinutesSeconds(ms)

    private fun formatSelectionStartLabel(time: Long): String {
        val end = selectionEnd.value
        val start = selectionStart.value
        // With both selectionEnd and selectionStart set, this is selectionEnd minus selectionStart (5000 - 2000 =
        // 3000). Otherwise it is clipDuration, or 0 if that is unset too.
        val duration = if (end != null && start != null) (end - start) else clipDuration.value ?: 0L
        durationMs.value = duration
        // The label shows the time that was passed in, not the computed duration.
        return formatTime(time)
    }

    private fun formatSelectionEndLabel(time: Long): String {
        val end = selectionEnd.value
        val start = selectionStart.value
        // Uses the same rule as the start label. For example, if end is unset and clipDuration is
        // 4000, durationMs becomes 4000.
        val duration = if (end != null && start != null) (end - start) else clipDuration.value ?: 0L
        durationMs.value = duration
        return formatTime(time)
    }
}

package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.ixbevik.spark.utilities.TimeFormatter
import java.io.File

class RecordingViewModel : ViewModel() {

    var outputFile: File? = null
    val durationMs = MutableLiveData<Long>()
    val startTime = MutableLiveData<Long>()
    private val startLabel = startTime.map { formatTime(it) }

    // the end and current labels also update durationMs
    val endTime = MutableLiveData<Long>()
    /**
     * map only runs while the label is observed, so durationMs changes only then.
     */
    val endLabel = endTime.map { formatEndLabel(it) }

    val currentTime = MutableLiveData<Long>()
    val currentLabel = currentTime.map { formatCurrentLabel(it) }

    val progressState = MutableLiveData<Any>()

    private fun formatTime(ms: Long): String = TimeFormatter.formatHoursMinutesSeconds(ms)

    private fun formatEndLabel(time: Long): String {
        val now = currentTime.value
        val start = endTime.value
        // With both currentTime and endTime set, this is currentTime minus endTime (5000 - 2000 =
        // 3000). Otherwise it is startTime, or 0 if that is unset too.
        val duration = if (now != null && start != null) (now - start) else startTime.value ?: 0L
        durationMs.value = duration
        return formatTime(time)
    }

    private fun formatCurrentLabel(time: Long): String {
        val now = currentTime.value
        val start = endTime.value
        val duration = if (now != null && start != null) (now - start) else startTime.value ?: 0L
        durationMs.value = duration
        return formatTime(time)
    }
}

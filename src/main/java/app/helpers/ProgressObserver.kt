package app.helpers

import androidx.lifecycle.Observer
import com.ixbevik.spark.architecture.model.data.song.SlotProgress

/** Hands each slot progress to [onProgress]; two observers of the same function are equal, so either removes the other. */
data class ProgressObserver(private val onProgress: (SlotProgress) -> Unit) : Observer<SlotProgress> {
    override fun onChanged(value: SlotProgress) = onProgress(value)
}

/*
 * Binds a slot row to a shared LiveData of slot progress so that the row's circular bar fills only
 * while its own slot is active. observeProgress builds a mapper tied to the row's position and
 * registers it through ProgressObserver. stopObserving hands the stored mapper back for removal,
 * so these calls should alternate as the row is bound and recycled.
 */
package app.ui.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.helpers.ProgressObserver
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.song.SlotProgress
import com.ixbevik.spark.architecture.view.widget.song.CircleProgressBar

class SlotProgressViewHolder(
    itemView: View,
    private val progressSource: LiveData<SlotProgress>
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Before the first successful observeProgress call, this holds a function that does nothing
     * with progress.
     */
    private var progressMapper: (SlotProgress) -> Unit = Companion::ignoreProgress

    val progressBar: CircleProgressBar? = itemView.findViewById(R.id.qd)
    val imageView: AppCompatImageView? = itemView.findViewById(R.id.id)

    fun observeProgress(position: Int) {
        // When the context is not a LifecycleOwner, the method returns without observing and the
        // stored mapper is left as it was.
        val lifecycleOwner = itemView.context as? LifecycleOwner ?: return
        // The mapper captures this position, so a row rebound to another position has to observe
        // again.
        progressMapper = applyProgress(position,holder = this@SlotProgressViewHolder)
        progressSource.observe(
            lifecycleOwner,
            ProgressObserver(progressMapper)
        )
    }

    fun stopObserving() {
        // Removal is keyed on the mapper stored by the latest observeProgress call.
        progressSource.removeObserver(ProgressUnsubscribe(progressMapper))
    }

    companion object {
        private fun ignoreProgress(progress: SlotProgress) { }

        // Only the slot at this position shows progress; the others are reset to zero.
        private fun applyProgress(position: Int, holder: SlotProgressViewHolder): (SlotProgress) -> Unit = { progress ->
            if (position == progress.index) {
                // For example, a row at position 2 shows 0.4 when progress has index 2 and value
                // 0.4, and shows zero for index 3.
                holder.progressBar?.setDisplayProgress(progress.progress)
            } else {
                holder.progressBar?.setDisplayProgress(0f)
            }
        }
    }

}

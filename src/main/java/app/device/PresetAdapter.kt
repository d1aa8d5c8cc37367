/*
 * Shows paged preset items in a RecyclerView and forwards each row's clicks to the constructor
 * listener along with the click action and the row's adapter position. PresetDiffCallback lets the
 * paging adapter tell items apart by preset id. updatePreviewing rewrites the previewing flag on
 * the loaded items and then rebinds every row, so each row's checkmark follows the flag.
 */
package app.device

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PresetItemBinding2
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.common.PresetItemClickAction
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.view.widget.common.PresetItemView

class PresetAdapter(
    private val listener: (PresetItemData, PresetItemClickAction, Int) -> Unit
) : PagingDataAdapter<PresetItemData, PresetAdapter.PresetViewHolder>(PresetDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = PresetItemBinding2.inflate(inflater, parent, false).root
        return PresetViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
        val item = k(position)
        // A null result leaves the holder showing whatever it was last bound to.
        if (item != null) {
            holder.bind(item)
        }
    }

    /**
     * Loaded items whose preset id equals id get isPlaying, and every other loaded item is set to
     * false. For example, updatePreviewing(true, "x") leaves only the rows for "x" marked.
     */
    fun updatePreviewing(isPlaying: Boolean, id: String) {
        val snapshot = snapshot()
        for (current in snapshot) {
            val matches = current?.presetInfo?.id == id
            if (matches) {
                current?.setPreviewing(isPlaying)
            } else {
                current?.setPreviewing(false)
            }
        }
        // Rebinds every row so each bind reads the new isPreviewing values into the checkmarks.
        notifyDataSetChanged()
    }

    object PresetDiffCallback : DiffUtil.ItemCallback<PresetItemData>() {
        override fun a(oldItem: PresetItemData, newItem: PresetItemData): Boolean {
            return oldItem == newItem
        }
        override fun b(oldItem: PresetItemData, newItem: PresetItemData): Boolean {
            // True when both items carry the same preset id, even if their other fields differ.
            return oldItem.presetInfo.id == newItem.presetInfo.id
        }
    }

    inner class PresetViewHolder(
        itemView: View,
        private val listener: (PresetItemData, PresetItemClickAction, Int) -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Both lookups may return null, and bind then skips that view.
         */
        private val presetView: PresetItemView? = itemView.findViewById(R.id.ld)
        private val checkmark: AppCompatImageView? = itemView.findViewById(R.id.w0)

        fun bind(item: PresetItemData) {
            presetView?.setData(item)
            // adapterPosition is read when the click happens, not at bind time, so the listener
            // gets the row's current position.
            presetView?.setListener { presetItemData, clickAction ->
                listener(presetItemData, clickAction, adapterPosition)
            }
            checkmark?.isSelected = item.isPreviewing
        }
    }
}

/*
 * Shows paged preset items in a RecyclerView. Each holder passes its PresetItemData to a
 * PresetItemView and forwards that view's clicks to the constructor's listener, with the holder's
 * adapter position added. updatePreviewing sets isPreviewing on the items in snapshot() and then
 * rebinds every row, so each row's preview icon shows whether that preset is the one being
 * previewed.
 */
package ui.presets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil

import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.common.PresetItemClickAction
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.view.widget.common.PresetItemView

import app.ui.binding.PresetItemBinding

/** PresetListAdapter
 * Paged recycler list adapter for preset items
 */
class PresetListAdapter(private val listener: (PresetItemData, PresetItemClickAction, Int) -> Unit) :
    PagingDataAdapter<PresetItemData, PresetListAdapter.PresetViewHolder>(PresetListAdapter.PresetItemDiffCallback) {

    /**
     * Rows are matched when areItemsTheSame finds equal preset ids, and areContentsTheSame then compares whole items with ==, so
     * the data class equality decides whether a row is redrawn.
     */
    object PresetItemDiffCallback : DiffUtil.ItemCallback<PresetItemData>() {
        override fun areContentsTheSame(oldItem: PresetItemData, newItem: PresetItemData): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: PresetItemData, newItem: PresetItemData): Boolean {
            return oldItem.presetInfo.id == newItem.presetInfo.id
        }
    }

    inner class PresetViewHolder(itemView: View, private val listener: (PresetItemData, PresetItemClickAction, Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        private val presetView: PresetItemView? = itemView.findViewById(R.id.Wc)
        private val previewIcon: AppCompatImageView? = itemView.findViewById(R.id.x0)
        fun bind(item: PresetItemData)
        {
            presetView?.setData(item)
            // The view's listener is replaced on every bind, so a recycled view reports clicks for
            // the item it now shows.
            presetView?.listener = { t: PresetItemData?, action: PresetItemClickAction? ->
                dispatchAction(t!!, action!!)
            }
            // The selected state is taken from the item each time it is bound.
            previewIcon?.isSelected = item.isPreviewing
        }

        private fun dispatchAction(t: PresetItemData, action: PresetItemClickAction) {
            // adapterPosition is read when the click happens, not when the row is bound, so it
            // follows moves. It is RecyclerView.NO_POSITION (-1) if the holder is no longer bound
            // to a row.
            listener.invoke(t, action, adapterPosition)
        }
    }

    override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
        // When getItem(position) gives null the holder is not bound and keeps its previous content.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            PresetViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the item view to its parent itself.
        val itemViewBinding = PresetItemBinding.inflate(inflater, parent, false)

        return PresetViewHolder(itemViewBinding.root, listener)
    }

    /**
     * For example, updatePreviewing(true, "a") sets isPreviewing to true on the item with id "a"
     * and to false on all the others. updatePreviewing(false, "a") clears the flag on every item.
     */
    fun updatePreviewing(previewing: Boolean, presetId: String) {
        snapshot().map {
            if (it?.presetInfo?.id == presetId) {
                it?.isPreviewing = previewing
            } else {
                it?.isPreviewing = false
            }
        }
        // The paged data is not submitted again here, so every row is rebound to show the changed
        // flags.
        notifyDataSetChanged()
    }
}

/*
 * Shows presets either from one category or, when categoryIndex is -1, from all categories in
 * sequence as one flat list. getItemCount and bindHolder share that mapping, turning a flat
 * position into a category and an index inside it. Row clicks and buttons go to
 * OnPresetActionListener, and the adapter refreshes rows after a selection, an edit or a confirmed
 * removal. Only one row at a time keeps its action buttons revealed, tracked through
 * selectedHolder.
 */
package com.ixbevik.spark.preset

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemDetailBinding
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.utilities.dpToPx
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LocalPresetRecyclerViewAdapter(
    private val categorys: List<LocalCategory>,
    private var categoryIndex: Int,
) : RecyclerView.Adapter<LocalPresetRecyclerViewAdapter.PresetViewHolder>() {

    interface OnPresetActionListener {
        fun onSelect(preset: Preset)
        fun onRemoveRequested(preset: Preset, onResult: (Boolean) -> Unit)
        fun onEdit(preset: Preset)
    }

    var listener: OnPresetActionListener? = null
    var editing: Boolean = false
    /**
     * The row whose actions were last toggled, so that opening another row can collapse it.
     */
    private var selectedHolder: PresetViewHolder? = null

    inner class PresetViewHolder(val binding: ItemDetailBinding) : RecyclerView.ViewHolder(binding.root) {

        val indexLabel: TextView = binding.titleText
        val nameLabel: TextView = binding.footerText
        val actionsContainer: ViewGroup = binding.contentLayout
        val iconView: ImageView = binding.thumbView
        val infoContainer: ConstraintLayout = binding.detailLayout
        val editButton: ImageView = binding.iconView

        private var expanded = false

        val isExpanded: Boolean
            get() = expanded

        /**
         * Reveals the actions by shifting the info area left. Padding and right margin equal the
         * actions width plus 30dp in pixels, e.g. a 200px-wide container at density 2 gives 200 +
         * 60 = 260; collapsing resets both to 0.
         */
        fun setExpanded(isExpanded: Boolean) {
            if (isExpanded != expanded) {
                expanded = isExpanded
                val lp = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 30f,
                    MainActivity.instance.resources.displayMetrics
                )

                val widthOffset =
                    if (expanded) actionsContainer.width + lp.toInt() else 0

                infoContainer.setPadding(-widthOffset, 0, 0, 0)

                infoContainer.layoutParams?.let {
                    // Copies the current params into FrameLayout params so the right margin can be
                    // set.
                    val params = FrameLayout.LayoutParams(it)
                    params.setMargins(0, 0, widthOffset, 0)
                    infoContainer.layoutParams = params
                }
            }
        }

        override fun toString(): String {
            return super.toString() + "${indexLabel.text}: '${nameLabel.text}'"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
        val binding = ItemDetailBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PresetViewHolder(binding)
    }

    // Function to bind data to ViewHolder components
    fun bindHolder(holder: PresetViewHolder, position: Int) {

        // Find the category holding this position and the index within it.
        var index = position
        var category = categorys[0]
        // Subtracts each category's size until the position falls inside one, e.g. sizes 3 and 5
        // with position 4 give the second category and index 1.
        if(categoryIndex == -1) {
            var categoryCursor = 0
            while (index >= category.getPresetCount())
            {
                index -= category.getPresetCount()
                categoryCursor++
                category = categorys[categoryCursor]
            }
        }
        else
        {
            category = categorys[categoryIndex]
        }

        // Get the current preset based on the position.
        val preset = category.getPreset(index)

        // Show the 1-based position as a two-digit label.
        holder.indexLabel.text = "%02d".format(position + 1)

        // Set item name
        holder.nameLabel.text = preset.name
        holder.nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dpToPx(holder.binding.root.context))

        // Set item icon
        holder.iconView.setImageBitmap(preset.thumbnail)

        // Select the preset when its info area is clicked.
        holder.infoContainer.tag = preset
        holder.infoContainer.setOnClickListener { handlePresetClick(preset, it) }

        holder.editButton.setOnClickListener {
            toggleActions(holder, it)
        }

        holder.binding.let { binding ->
            if(category.getPresetCount() > 1) {
                binding.primaryButton.setOnClickListener {
                    handleEditClick(preset, position, it)
                }
                binding.primaryButton.isEnabled = true
                binding.primaryButton.alpha = 1.0f
            } else {
                binding.primaryButton.isEnabled = false
                binding.primaryButton.alpha = 0.3f
            }

            // The secondary button hands the preset to the listener's onEdit and then refreshes
            // every row.
            binding.secondaryButton.setOnClickListener {
                handleDeleteClick(preset, it)
            }
        }

        // An empty current uuid highlights nothing, even presets whose uuid is also empty.
        holder.itemView.isSelected = MainActivity.instance.currentPreset.uuid.let {
            it.isNotEmpty() && preset.uuid == it
        }
    }
    override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    private fun onItemRemoved(position: Int, status: Boolean){
        if(status) {
            notifyItemRemoved(position)
            // The removal animation runs first; the full refresh after 100 ms rebinds the
            // remaining rows so their position labels and the positions captured by their button
            // callbacks match where they now sit.
            MainScope().launch {
                delay(100)
                notifyDataSetChanged()
            }
        }
    }

    private fun handleEditClick(preset: PresetItem, position: Int, view: View) {
        listener?.onRemoveRequested(preset as Preset) { onItemRemoved(position, it) }
    }

    private fun handleDeleteClick(preset: PresetItem, view: View) {
        listener?.onEdit(preset as Preset)
        notifyDataSetChanged()
    }

    private fun toggleActions(holder: PresetViewHolder, view: View) {
        holder.setExpanded(!holder.isExpanded)

        // Tapping another row collapses the previous one; tapping the same row just toggles it.
        if (holder != selectedHolder) {
            selectedHolder?.setExpanded(false)
            selectedHolder = holder
        }
    }

    private fun handlePresetClick(preset: PresetItem, view: View) {
        listener?.onSelect(preset as Preset)
        // Refreshes all rows so the selection highlight computed in bindHolder is recomputed for
        // every row.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Must agree with the mapping in bindHolder: the sum over all categories when
        // categoryIndex is -1, otherwise the size of that one category.
        return when (categoryIndex) {
            -1 -> categorys.sumOf { it.getPresetCount() }
            else -> categorys[categoryIndex].getPresetCount()
        }
    }
}

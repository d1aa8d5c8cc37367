package presetlist

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.PresetItemBinding2
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.common.PresetItemClickAction
import com.ixbevik.spark.architecture.model.data.common.PresetItemData

/**
 * Rows of cloud presets in a MultiTypeAdapter: each row is a PresetItemView, whose clicks reach the
 * callback with the row's adapter position. With showLoadingState the row's icon shows and marks
 * the preset being previewed.
 */
class PresetItemDelegate(
    private val callback: (PresetItemData, PresetItemClickAction, Int) -> Unit,
    private val showLoadingState: Boolean
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = PresetItemData::class.java

    override fun getLayoutId(): Int = R.layout.t4

    override fun createViewHolder(itemView: View): PresetItemViewHolder =
        PresetItemViewHolder(PresetItemBinding2.bind(itemView), callback, showLoadingState)

    class PresetItemViewHolder(
        private val binding: PresetItemBinding2,
        private val callback: (PresetItemData, PresetItemClickAction, Int) -> Unit,
        private val showLoadingState: Boolean
    ) : MultiTypeViewHolder<PresetItemData>(binding.root) {

        override fun bindItem(item: PresetItemData) {
            binding.presetItem.setData(item)
            binding.presetItem.listener = { data, action -> callback(data, action, adapterPosition) }
            binding.icon.visibility = if (showLoadingState) View.VISIBLE else View.GONE
            binding.icon.isSelected = item.isPreviewing
        }

        override fun unbind() {
            binding.presetItem.reset()
        }
    }
}

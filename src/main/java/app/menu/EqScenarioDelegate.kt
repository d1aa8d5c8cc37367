package app.menu

import android.view.View
import androidx.core.content.ContextCompat
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.LabelPairBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.extension.setInvisible

/**
 * A [ItemViewBinder] class that define how to bind a [DeviceEQScenarioInfo].
 *
 * @property onItemClicked Callback function to be invoked when an item is clicked.
 * @property itemClass The class type of the item.
 * @property layoutId The layout resource id for the item view.
 */
class EqScenarioDelegate(
    private val onItemClicked: (DeviceEQScenarioInfo) -> Unit,
    private val itemClass: Class<*> = DeviceEQScenarioInfo::class.java,
    private val layoutId: Int = R.layout.item_eq_scenario
) : ItemViewBinder() {
    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * The generated binding throws if the layout lacks titleView, contentLayout or
     * iconView, so any custom layoutId must keep those ids.
     */
    override fun createViewHolder(itemView: View): EqScenarioViewHolder {
        return EqScenarioViewHolder(
            LabelPairBinding.bind(itemView),
            onItemClicked
        )
    }

    /**
     * A [MultiTypeViewHolder] class that handles the binding of a [DeviceEQScenarioInfo].
     *
     * @property onItemClicked Callback function to be invoked when an item is clicked.
     */
    class EqScenarioViewHolder(
        private val binding: LabelPairBinding,
        private val onItemClicked: (DeviceEQScenarioInfo) -> Unit
    ) : MultiTypeViewHolder<Any?>(binding.root) {

        /**
         * Binds the given [item] to the view.
         *
         * @param item The [DeviceEQScenarioInfo] item to bind to the view.
         */
        override fun bindItem(item: Any?) {
            // Throws ClassCastException if the item is not a DeviceEQScenarioInfo, so itemClass
            // must match what this holder accepts.
            bind(item as DeviceEQScenarioInfo)
        }

        /**
         * Unbinds this viewHolder from its data.
         */
        override fun unbind() {
            super.unbind()
            itemView.setOnClickListener(null)
        }

        /**
         * Binds the given [item] to the view.
         *
         * @param item The [DeviceEQScenarioInfo] item to bind to the view.
         */
        fun bind(item: DeviceEQScenarioInfo) {
            super.bindItem(item)
            binding.apply {
                titleView.text = itemView.context.getString(item.type.nameId)
                // Both branches set the text colour, background and indicator so that a recycled
                // holder never keeps the previous item's selection look.
                if (item.isSelected) {
                    titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.eq_scenario_text_selected))
                    contentLayout.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_true_play_item_selected)
                    iconView.fadeTo()
                } else {
                    titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.eq_scenario_text))
                    contentLayout.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_true_play_item)
                    iconView.setInvisible()
                }
                // The listener is replaced on each bind so a click reports the current item. It is
                // cleared again in unbind.
                itemView.setOnClickListener { handleItemClick(this@EqScenarioViewHolder, item, it) }
            }
        }

        /**
         * Handles the click event for the item.
         *
         * @param item The [DeviceEQScenarioInfo] item associated with the clicked view.
         */
        private fun handleItemClick(
            viewHolder: EqScenarioViewHolder,
            item: DeviceEQScenarioInfo,
            view: View
        ) {
            viewHolder.onItemClicked(item)
        }
    }
}

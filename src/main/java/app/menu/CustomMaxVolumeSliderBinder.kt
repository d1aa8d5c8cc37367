/*
 * Hosts a Compose volume slider inside a list row and passes each slider change to the callback
 * given to the binder. The binder gives the multi-type list its model type and layout, and creates
 * one view holder per inflated row view. Each bind sets fresh composition content that shows the
 * bound item's current value.
 */
package app.menu

import android.view.View
import androidx.annotation.LayoutRes
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.widget.VolumeSliderWidget
import com.ixbevik.spark.R

class CustomMaxVolumeSliderBinder(
    private val onValueChanged: (Float) -> Unit,
    private val itemClass: Class<*> = CustomMaxVolumeSliderInfo::class.java,
    @LayoutRes private val layoutId: Int = R.layout.m3,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass
    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View): CustomMaxVolumeSliderViewHolder {
        return CustomMaxVolumeSliderViewHolder(onValueChanged, itemView)
    }

    class CustomMaxVolumeSliderViewHolder(
        private val onValueChanged: (Float) -> Unit,
        itemView: View
    ) : MultiTypeViewHolder<Any>(itemView) {

        private val composeView: ComposeView? = itemView.findViewById(R.id.q4)

        override fun bindItem(item: Any) {
            bindItem(item as CustomMaxVolumeSliderInfo)
        }

        fun bindItem(item: CustomMaxVolumeSliderInfo) {
            // The strategy is set before setContent so the composition is disposed when the view
            // tree's lifecycle is destroyed. If the layout has no view with this id, both calls
            // are skipped and the row shows nothing.
            composeView?.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            composeView?.setContent {
                VolumeSliderWidget(
                    title = "Custom Max Volume",
                    value = item.value,
                    onValueChanged = onValueChanged
                )
            }
        }
    }
}

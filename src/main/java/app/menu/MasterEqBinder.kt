/*
 * Hosts the MasterEQControl composable inside a list row through a ComposeView. Each bind gives
 * the control a title from a string resource and the bound MasterEqControlInfo. Volume changes
 * come back as an index and a float value to onVolumeChanged.
 */
package app.menu

import android.view.View
import androidx.annotation.LayoutRes
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.compose.MasterEQControl

class MasterEqBinder(
    private val onVolumeChanged: (index: Int, value: Float) -> Unit,
    private val itemClass: Class<*> = MasterEqControlInfo::class.java,
    @LayoutRes private val layoutId: Int = R.layout.item_master_eq_control
) : ItemViewBinder() {

    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): MasterEqViewHolder {
        return MasterEqViewHolder(itemView, onVolumeChanged)
    }

    class MasterEqViewHolder(
        rootView: View,
        private val onVolumeChanged: (index: Int, value: Float) -> Unit
    ) : MultiTypeViewHolder<MasterEqControlInfo>(rootView) {

        private val composeView = rootView.findViewById<ComposeView>(R.id.compose_view)

        override fun bindItem(item: MasterEqControlInfo) {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view is detached. A row that scrolls away and is reattached therefore keeps its
            // composition.
            composeView?.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // setContent runs on every bind and replaces the previous content with content built
            // for the new item.
            composeView?.setContent {
                MasterEQControl(
                    stringResource(R.string.master_eq_title),
                    item,
                    onVolumeChanged
                )
            }
        }
    }
}

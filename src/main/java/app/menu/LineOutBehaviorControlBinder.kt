/*
 * Hosts a Compose LineOutBehaviorControl inside a list row for AbstractItemInfo items. The binder
 * supplies the model class and layout. The holder finds the ComposeView once and sets its content
 * on each bind, passing the type and volume callbacks straight through to the control.
 */
package app.menu

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import app.lineout.LineOutBehaviorControl
import com.ixbevik.spark.R
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder

class LineOutBehaviorControlBinder(
    private val onTypeChanged: (LineOutType) -> Unit,
    private val onVolumeChanged: (LineOutType, Int) -> Unit,
    private val itemClass: Class<AbstractItemInfo> = AbstractItemInfo::class.java,
    private val layoutRes: Int = R.layout.m3
) : ItemViewBinder() {

    override fun getModelType(): Class<AbstractItemInfo> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun createViewHolder(itemView: View): LineOutBehaviorViewHolder {
        return LineOutBehaviorViewHolder(itemView, onTypeChanged, onVolumeChanged)
    }

    class LineOutBehaviorViewHolder(
        rootView: View,
        private val onTypeChanged: (LineOutType) -> Unit,
        private val onVolumeChanged: (LineOutType, Int) -> Unit
    ) : MultiTypeViewHolder<Any?>(rootView) {

        private var composeView: ComposeView? = rootView.findViewById(R.id.q4)

        override fun bindItem(item: Any?) {
            // The cast has no check, so an item that is not an AbstractItemInfo throws
            // ClassCastException here.
            bindItem(item as AbstractItemInfo)
        }

        fun bindItem(item: AbstractItemInfo) {
            // The composition is disposed when the view tree's lifecycle owner is destroyed rather
            // than on detach, so the content is kept while the row is off screen.
            composeView?.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            // setContent runs on every bind and replaces the previous content. The control reports
            // a LineOutType for type changes and a LineOutType with an Int for volume changes.
            composeView?.setContent {
                LineOutBehaviorControl(
                    stringResource(R.string.gg),
                    null,
                    onTypeChanged,
                    onVolumeChanged
                )
            }
        }
    }
}

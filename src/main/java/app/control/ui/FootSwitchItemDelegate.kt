/*
 * Binds SwitchHeaderInfo header rows. An optional callback is handed from the delegate to each
 * FootSwitchViewHolder. On bind, the holder picks an icon from the model type and the switch
 * index. It shows the action button only for expression-pedal headers, and that button calls the
 * callback.
 */
package app.control.ui

import android.view.View
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType

internal class FootSwitchItemDelegate(
    @LayoutRes private val layoutRes: Int = R.layout.B5,
    private val itemClass: Class<*> = SwitchHeaderInfo::class.java,
    private val onActionClicked: (() -> Unit)? = null,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): FootSwitchViewHolder =
        FootSwitchViewHolder(itemView, onActionClicked)

    internal class FootSwitchViewHolder(
        rootView: View,
        private val onActionClicked: (() -> Unit)?,
    ) : MultiTypeViewHolder<Any>(rootView) {

        // Both views are optional in the layout, so icon and button handling are skipped silently
        // when an id is absent.
        private val iconView: AppCompatImageView? = rootView.findViewById(R.id.G9)
        private val actionButton: Button? = rootView.findViewById(R.id.b2)

        override fun bindItem(item: Any) {
            bindItem(item as SwitchHeaderInfo)
        }

        override fun unbind() {
            // Adds nothing beyond the base unbind.
            super.unbind()
        }

        fun bindItem(item: SwitchHeaderInfo) {
            // Only set icon if iconView is available
            iconView?.let { imageView ->
                when (item.modelType) {
                    // SparkControl covers indices 1 to 4. Any other index sets no image, so the
                    // view keeps whatever image it last showed.
                    SparkControlType.SparkControl -> when (item.switchIndex) {
                        1 -> R.drawable.ic_foot_switch_select_1
                        2 -> R.drawable.ic_foot_switch_select_2
                        3 -> R.drawable.ic_foot_switch_select_3
                        4 -> R.drawable.ic_foot_switch_select_4
                        else -> null
                    }?.let { imageRes ->
                        imageView.setImageResource(
                            imageRes
                        )
                    }

                    // These two types have eight slots: 1 to 4 are numbered switches, 5 and 6 are
                    // lettered switches, and 7 and 8 are pedals. For example, switchIndex 6 gives
                    // ic_foot_switch_x_select_b.
                    SparkControlType.SparkControlX, SparkControlType.SparkControlXSN3 -> when (item.switchIndex) {
                        1 -> R.drawable.ic_foot_switch_x_select_1
                        2 -> R.drawable.ic_foot_switch_x_select_2
                        3 -> R.drawable.ic_foot_switch_x_select_3
                        4 -> R.drawable.ic_foot_switch_x_select_4
                        5 -> R.drawable.ic_foot_switch_x_select_a
                        6 -> R.drawable.ic_foot_switch_x_select_b
                        7 -> R.drawable.ic_exp_pedal_select_1
                        8 -> R.drawable.ic_exp_pedal_select_2
                        else -> null
                    }?.let { imageRes ->
                        imageView.setImageResource(
                            imageRes
                        )
                    }

                    else -> {
                        // Any other model type gets an icon only when the header is an expression
                        // pedal.
                        if (item.isExpPedal) {
                            imageView.setImageResource(R.drawable.ic_exp_pedal)
                        }
                    }
                }
            }

            // The button's visibility and listener are set on both branches, so a recycled row
            // never keeps a button or click handler from an earlier item.
            if (item.isExpPedal) {
                actionButton?.setVisibility(View.VISIBLE)
                actionButton?.setOnClickListener {
                    // With no callback given to the delegate, the button is shown but a tap does
                    // nothing.
                    onActionClicked?.invoke()
                }
            } else {
                actionButton?.setVisibility(View.GONE)
                actionButton?.setOnClickListener(null)
            }
        }
    }

}

/*
 * Binds SwitchCommandInfo rows in a multi-type list. The delegate gives the ItemViewBinder base
 * its model class and layout, and builds an ActionViewHolder that carries both click callbacks.
 * The holder looks up its child views once. Each bind colors the accent bar by the toggle flag and
 * the text by the support flag, picks the icon for the toggle state, and wires the row and
 * info-icon clicks to the callbacks with the bound item. unbind clears the row listener.
 */
package app.control.ui

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.architecture.extension.setVisibleOrInvisible

internal class ActionItemDelegate(
    private val onItemClicked: (SwitchCommandInfo) -> Unit,
    private val onActionInfoIconClicked: (SwitchCommandInfo) -> Unit,
    @LayoutRes private val layoutRes: Int = R.layout.A5,
    private val itemClass: Class<*> = SwitchCommandInfo::class.java,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass
    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): ActionViewHolder =
        ActionViewHolder(itemView, onItemClicked, onActionInfoIconClicked)

    internal class ActionViewHolder(
        private val rootView: View,
        private val onItemClicked: (SwitchCommandInfo) -> Unit,
        private val onActionInfoIconClicked: (SwitchCommandInfo) -> Unit,
    ) : MultiTypeViewHolder<Any>(rootView) {

        // Each lookup is nullable, so a layout without one of these ids still binds; every later
        // use goes through ?.
        private val titleView: TextView? = rootView.findViewById(R.id.o)
        private val subtitleView: TextView? = rootView.findViewById(R.id.k)
        private val toggleIcon: AppCompatImageView? = rootView.findViewById(R.id.E9)
        private val infoIcon: AppCompatImageView? = rootView.findViewById(R.id.l)
        private val accentBar: View? = rootView.findViewById(R.id.ef)

        override fun bindItem(item: Any) {
            // Casts to SwitchCommandInfo, so a row of any other type throws ClassCastException
            // here.
            bindItem(item as SwitchCommandInfo)
        }

        override fun unbind() {
            super.unbind()
            // Drops the row listener, which holds the last bound item, when the holder is unbound;
            // the info icon's listener is left in place and replaced on the next bind.
            rootView.setOnClickListener(null)
        }

        fun bindItem(item: SwitchCommandInfo) {
            val context = itemView.context ?: return
            val accentColor = ContextCompat.getColor(context, if (item.toggled) R.color.z else R.color.r)
            accentBar?.setBackgroundColor(accentColor)

            // The toggle flag picks one of two optional ids; for example, toggled true reads
            // toggledId, and if that id is null the icon is hidden instead.
            val iconRes = if (item.toggled)
                item.commandSwitchId.toggledId
            else
                item.commandSwitchId.notToggleId

            // Falls back to hiding the icon when there is no icon resource
            iconRes?.let {
                toggleIcon?.fadeTo(false)
                toggleIcon?.setImageResource(it)
            } ?: toggleIcon?.setGone(false)

            titleView?.text = item.action
            subtitleView?.text = item.description
            infoIcon?.setVisibleOrInvisible(item.isShowActionInfoIcon, false)

            // Runs on every bind, so the info icon's touch area is applied again each time the
            // holder is reused.
            infoIcon?.let { rootView.expandTouchArea(it) }
            // The lambda captures this item, so each bind replaces the listener and a click always
            // reports the row currently shown.
            infoIcon?.setOnClickListener { onActionInfoIconClicked(item) }

            rootView.setOnClickListener { onItemClicked(item) }

            // Set text color based on support status
            if (item.isFwSupport) {
                subtitleView?.setTextColor(ContextCompat.getColor(context, R.color.H))
                titleView?.setTextColor(ContextCompat.getColor(context, R.color.O))
            } else {
                subtitleView?.setTextColor(ContextCompat.getColor(context, R.color.L))
                titleView?.setTextColor(ContextCompat.getColor(context, R.color.K))
            }
        }
    }
}

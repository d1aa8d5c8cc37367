/*
 * Renders a ButtonItem row whose whole view forwards taps to a single no-argument callback; the
 * item's own data is never read. The delegate passes that callback into each holder it creates;
 * bind attaches the listener and unbind removes it.
 */
package app.devicelist

import adapter.BaseViewHolder
import adapter.ItemDelegate
import android.view.View
import com.ixbevik.spark.R

class ButtonItemDelegate(
    private val onItemClicked: () -> Unit,
    override val itemClass: Class<*> = ButtonItem::class.java,
    override val layoutId: Int = R.layout.i3
) : ItemDelegate() {

    override fun createViewHolder(itemView: View): ButtonItemHolder {
        return ButtonItemHolder(onItemClicked, itemView)
    }

    class ButtonItemHolder(private val onItemClicked: () -> Unit, itemView: View) :
        BaseViewHolder<ButtonItem>(itemView) {

        override fun bind(item: ButtonItem) {
            itemView.setOnClickListener { view ->
                onItemClicked.invoke()
            }
        }

        override fun unbind() {
            itemView.setOnClickListener(null)
        }
    }

}

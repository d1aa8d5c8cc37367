/*
 * Adapter delegate for PresetItems.AmpItem rows. It reports that class and a layout to the
 * adapter, and builds holders that cast each bound object to AmpItem and pass it, with the shared
 * click listener, to one ItemBinder kept per item view.
 */
package app.fxpanel

import app.listeners.ItemClickListener

import android.view.View

import com.ixbevik.spark.R

import app.adapter.BaseViewHolder
import adapter.ItemDelegate

class AmpItemType(
    private val itemClass: Class<*> = PresetItems.AmpItem::class.java,
    private val layoutId: Int = R.layout.P1,
    private val itemClickListener: ItemClickListener
) : ItemDelegate() {
    override fun itemType(): Class<*> {
        return itemClass
    }

    override fun layoutResId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): AmpItemHolder {
        return AmpItemHolder(itemView, itemClickListener)
    }

    class AmpItemHolder(itemView: View, private val clickListener: ItemClickListener) : BaseViewHolder(itemView) {
        private val itemBinder = ItemBinder(itemView)

        override fun onBind(o: Any?) {
            // Throws ClassCastException for any other type, so only rows matching itemType() may
            // reach this holder.
            bind(o as PresetItems.AmpItem)
        }

        fun bind(item: PresetItems.AmpItem) {
            itemBinder.bindItem(item, clickListener)
        }
    }
}

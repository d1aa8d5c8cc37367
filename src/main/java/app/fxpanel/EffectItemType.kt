/*
 * Adapter delegate for PresetItems.EffectItem rows. It reports that class and a layout to the
 * adapter, and builds holders that cast each bound object to EffectItem and pass it, with the
 * shared click listener, to one ItemBinder kept per item view.
 */
package app.fxpanel

import app.listeners.ItemClickListener

import android.view.View

import com.ixbevik.spark.R

import app.adapter.BaseViewHolder
import adapter.ItemDelegate

class EffectItemType(
    private val itemClass: Class<*> = PresetItems.EffectItem::class.java,
    private val layoutId: Int = R.layout.O1,
    private val itemClickListener: ItemClickListener
) : ItemDelegate() {
    override fun itemType(): Class<*> {
        return itemClass
    }

    override fun layoutResId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): EffectItemHolder {
        return EffectItemHolder(itemView, itemClickListener)
    }

    class EffectItemHolder(itemView: View, private val clickListener: ItemClickListener) : BaseViewHolder(itemView) {
        private val itemBinder = ItemBinder(itemView)

        override fun onBind(o: Any?) {
            // Throws ClassCastException for any other type, so only rows matching itemType() may
            // reach this holder.
            bind(o as PresetItems.EffectItem)
        }

        fun bind(item: PresetItems.EffectItem) {
            itemBinder.bindItem(item, clickListener)
        }
    }
}

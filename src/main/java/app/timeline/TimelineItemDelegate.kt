/*
 * Binds header rows in a multi-type list: the binder reports its model class and layout, creates
 * one view holder per item view, and the holder loads the image resource with Glide and sets the
 * title, clearing the image request when unbound.
 */
package app.timeline

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class TimelineItemDelegate(
    private val itemClass: Class<*> = AmpHeaderInfo::class.java,
    private val layoutResId: Int = R.layout.F3,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutResId

    override fun createViewHolder(itemView: View): MultiTypeViewHolder<*> {
        return AmpHeaderViewHolder(itemView)
    }

    class AmpHeaderViewHolder(root: View) : MultiTypeViewHolder<Any?>(root) {
        private val iv: AppCompatImageView? = root.findViewById(R.id.n8)
        private val tv: TextView? = root.findViewById(R.id.bj)

        override fun bindItem(item: Any?) {
            // Any item that is not an AmpHeaderInfo throws ClassCastException here, whatever
            // itemClass says.
            val data = item as AmpHeaderInfo
            iv?.let {
                Glide.with(itemView.context)
                    .load(data.imageResId)
                    .into(it)
            }
            tv?.text = data.title
        }

        override fun unbind() {
            // Cancels the Glide load so a recycled view shows no stale image.
            iv?.let { Glide.with(itemView.context).clear(it) }
        }
    }
}

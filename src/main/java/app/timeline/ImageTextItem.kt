/*
 * Binds an EffectHeaderInfo to a row with an icon and a title. The icon is loaded through Glide,
 * and that load is cleared on unbind so a reused row does not receive a late image.
 */
package app.timeline

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.RotateTransformation
import com.bumptech.glide.Glide
import com.ixbevik.spark.R

/**
 * Any itemClass passed in must be castable to EffectHeaderInfo, because bindItem casts the item
 * without checking.
 */
class ImageTextItem(private val itemClass: Class<*> = EffectHeaderInfo::class.java,
                    private val layoutRes: Int = R.layout.item_image_text) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): ImageTextItemHolder {
        return ImageTextItemHolder(itemView)
    }

    class ImageTextItemHolder(rootView: View) : MultiTypeViewHolder<Any>(rootView) {

        private val image : AppCompatImageView? = rootView.findViewById(R.id.icon)
        private val title : TextView? = rootView.findViewById(R.id.title)

        override fun bindItem(item: Any) {
            bindImageText(item as EffectHeaderInfo)
        }

        override fun unbind() {
            image?.let { Glide.with(itemView.context).clear(it) }
        }

        fun bindImageText(item : EffectHeaderInfo) {
            // Set image
            image?.let {
                // Only the entry whose dspId equals exactly this string gets its image rotated by
                // -90 degrees through RotateTransformation. Any other value loads the image
                // unrotated.
                if (item.dspId == "JH.Vox846") {
                    Glide.with(itemView.context)
                            .load(item.imageResId)
                            .transform(RotateTransformation(-90f))
                            .into(it)
                } else {
                    Glide.with(itemView.context)
                            .load(item.imageResId)
                            .into(it)
                }
            }

            // Set title
            title?.text = item.title
        }
    }
}

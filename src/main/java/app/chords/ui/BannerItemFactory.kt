/*
 * Shows a banner row for RecentlyPlayedHeader items by default: the factory reports its model
 * class and layout and builds a BannerViewHolder that carries the click callback. On bind, the
 * holder sets a fixed title string, loads the banner background (center-cropped) and the sign
 * image through Glide, and sends taps on the banner image to the callback. Unbind removes the item
 * view's click listener and clears both Glide targets, so a recycled view stops receiving images
 * from its earlier bind.
 */
package app.chords.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.bumptech.glide.Glide
import com.ixbevik.spark.R

class BannerItemFactory(
    private val onItemClicked: Function0<Unit>,
    private val itemClass: Class<*> = RecentlyPlayedHeader::class.java,
    private val select: Int = R.layout.w3,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = select

    override fun createViewHolder(itemView: View): BannerViewHolder {
        return BannerViewHolder(onItemClicked, itemView)
    }

    class BannerViewHolder(
        private val onItemClicked: Function0<Unit>,
        itemView: View
    ) : MultiTypeViewHolder<Any?>(itemView) {
        private val titleView: TextView? = itemView.findViewById(R.id.Sb)
        private val bannerImageView: AppCompatImageView? = itemView.findViewById(R.id.g1)
        private val puppetImageView: AppCompatImageView? = itemView.findViewById(R.id.ca)

        override fun bindItem(item: Any?) {
            // A null item or one of another class fails this cast with an exception, so this
            // binder must only be given items of its model type.
            bindItem(item as RecentlyPlayedHeader)
        }

        override fun unbind() {
            itemView.setOnClickListener(null)
            val requestManager = Glide.with(itemView.context)
            // findViewById returns null when an id is missing from the inflated layout, so each
            // image view is handled only if present.
            bannerImageView?.let { imageView ->
                requestManager.clear(imageView)
            }
            puppetImageView?.let { imageView ->
                requestManager.clear(imageView)
            }
        }

        fun bindItem(item: RecentlyPlayedHeader) {
            // The title comes from a string resource; no field of the header item is read.
            titleView?.text = itemView.context.resources.getText(R.string.d5)
            bannerImageView?.let { imageView ->
                imageView.setOnClickListener {
                    notifyBannerClicked(it)
                }
                Glide.with(itemView.context)
                    .load(R.drawable.bg_jhe_banner)
                    .centerCrop()
                    .into(imageView)
            }
            puppetImageView?.let { imageView ->
                Glide.with(itemView.context)
                    .load(R.drawable.ic_jhe_banner_sign)
                    .into(imageView)
            }
        }

        /**
         * The tapped view is ignored; the callback takes no arguments.
         */
        private fun notifyBannerClicked(view: View) {
            onItemClicked()
        }
    }
}

/*
 * Renders a TimelineHeaderInfo as a card in a multi-type list. The delegate supplies the model
 * class, layout and holder. The holder fills three text views and loads the item's image URL with
 * Glide. A listener shared by the holder flips visibility between the thumbnail and a badge image
 * depending on whether that load succeeds. unbind clears the Glide request so that a recycled card
 * does not receive a late image from its previous item.
 */
package app.timeline

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.ixbevik.spark.R

class CardItemDelegate(
    private val itemClass: Class<*> = TimelineHeaderInfo::class.java,
    private val layoutId: Int = R.layout.T3
) : ItemViewBinder() {
    /**
     * Views are looked up once, when the holder is built, and are kept as nullable. A layout that
     * lacks any of these IDs still binds, and the steps for the missing views are skipped.
     */
    class CardViewHolder(rootView: View) : MultiTypeViewHolder<Any>(rootView) {

        private val thumbnailImage = rootView.findViewById<AppCompatImageView?>(R.id.l9)
        private val titleView = rootView.findViewById<TextView?>(R.id.bj)
        private val subtitleView = rootView.findViewById<TextView?>(R.id.Pk)
        private val detailView = rootView.findViewById<TextView?>(R.id.U4)
        private val badgeImage = rootView.findViewById<AppCompatImageView?>(R.id.Fc)

        /**
         * This relies on the multi-type list sending only instances of getModelType() to this
         * holder. Any other type throws ClassCastException at the cast.
         */
        override fun bindItem(item: Any) {
            bindItem(item as TimelineHeaderInfo)
        }

        override fun unbind() {
            thumbnailImage?.let {
                Glide.with(itemView.context).clear(it)
            }
        }

        // Swaps the thumbnail for the fallback image when loading fails
        private val imageListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                thumbnailImage?.visibility = View.GONE
                badgeImage?.visibility = View.VISIBLE
                // Returning false lets Glide go on and handle the failure as usual, such as
                // showing an error drawable if one is set.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                thumbnailImage?.visibility = View.VISIBLE
                badgeImage?.visibility = View.GONE
                return false
            }
        }

        /**
         * Visibility is not reset here. The thumbnail and badge keep whatever state the last
         * listener call left them in until this load completes or fails.
         */
        fun bindItem(item: TimelineHeaderInfo) {
            thumbnailImage?.let {
                Glide.with(itemView.context)
                .load(item.imageUrl)
                .listener(imageListener)
                .into(it)
            }
            titleView?.text = item.title
            subtitleView?.text = item.year
            detailView?.text = item.credit
        }

    }

    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): CardViewHolder {
        return CardViewHolder(itemView)
    }

}

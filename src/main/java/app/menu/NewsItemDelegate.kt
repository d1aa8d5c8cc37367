/*
 * Renders PgNewsItem entries as cards with either a top banner or a large image, an unread marker,
 * a title, a date, an HTML body and an optional call-to-action button. The binder supplies the
 * model class, layout and holder factory. The holder caches all its views when it is constructed
 * and sets every part of the card from the item on each bind. Images load through Glide, with one
 * placeholder drawable used both while loading and on failure. unbind clears both the row listener
 * and the button listener.
 */
package app.menu

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.setVisibleOrGone
import com.ixbevik.spark.architecture.model.data.menu.ImageType
import com.ixbevik.spark.architecture.model.data.menu.NewsType
import com.ixbevik.spark.architecture.model.data.menu.PgNewsItem
import com.ixbevik.spark.utilities.HtmlTextRenderer

class NewsItemDelegate(
    private val onButtonClicked: Function1<PgNewsItem, Unit>,
    private val itemClass: Class<out Any> = PgNewsItem::class.java,
    private val layoutId: Int = R.layout.s4
) : ItemViewBinder() {

    override fun getModelType(): Class<out Any> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): MultiTypeViewHolder<*> {
        return NewsViewHolder(onButtonClicked, itemView)
    }

    class NewsViewHolder(
        private val onButtonClicked: Function1<PgNewsItem, Unit>,
        itemView: View
    ) : MultiTypeViewHolder<Any>(itemView) {

        /**
         * These are two alternative image areas, and bindNews shows one and hides the other
         * according to imageType.
         */
        private val topBannerView: View? = itemView.findViewById(R.id.y0)
        private val bigBannerView: View? = itemView.findViewById(R.id.h1)

        private val bannerImageView: AppCompatImageView? = itemView.findViewById(R.id.z0)
        private val bigImageView: AppCompatImageView? = itemView.findViewById(R.id.i1)

        /**
         * This marker is for news not yet read, and its visibility is driven by item.hasRead.
         */
        private val unreadIndicator: AppCompatImageView? = itemView.findViewById(R.id.ze)

        private val titleView: TextView? = itemView.findViewById(R.id.bj)
        private val dateView: TextView? = itemView.findViewById(R.id.c5)
        private val contentView: TextView? = itemView.findViewById(R.id.k5)

        private val ctaButton: Button? = itemView.findViewById(R.id.W4)

        override fun bindItem(item: Any) {
            bindNews(item as PgNewsItem)
        }

        override fun unbind() {
            itemView.setOnClickListener(null)
            ctaButton?.setOnClickListener(null)
        }

        fun bindNews(item: PgNewsItem) {
            // Each branch sets the visibility of both containers, so a recycled card that switches
            // between BANNER and BIG does not leave the previous container showing. Only the
            // visible container's image view starts a new load.
            when (item.imageType) {
                ImageType.BANNER -> {
                    topBannerView?.visibility = View.VISIBLE
                    bigBannerView?.visibility = View.GONE

                    // Glide.with(view) ties the request to that view's lifecycle, and into(it)
                    // replaces any earlier request on the same view, so a fast-scrolled recycled
                    // row does not receive an older item's image.
                    bannerImageView?.let {
                        Glide.with(it)
                            .load(item.imageUrl)
                            .placeholder(R.drawable.ic_pg_news_placeholder)
                            .error(R.drawable.ic_pg_news_placeholder)
                            .into(it)
                    }
                }

                ImageType.BIG -> {
                    topBannerView?.visibility = View.GONE
                    bigBannerView?.visibility = View.VISIBLE

                    bigImageView?.let {
                        Glide.with(it)
                            .load(item.imageUrl)
                            .placeholder(R.drawable.ic_pg_news_placeholder)
                            .error(R.drawable.ic_pg_news_placeholder)
                            .into(it)
                    }
                }
            }

            // 已读 / 未读状态
            unreadIndicator?.setVisibleOrGone(!item.hasRead, false)

            titleView?.text = item.title

            // The label is fixed text joined with item.date as it stands, not a formatted or
            // localized value.
            dateView?.text = "Date: " + item.date

            // The body is HTML, so it goes through HtmlTextRenderer instead of being assigned to
            // text directly.
            contentView?.let { tv ->
                HtmlTextRenderer.renderHtml(
                    context = itemView.context,
                    textView = tv,
                    htmlContent = item.content
                )
            }

            // CTA button is shown only for known news types with non-empty text
            val shouldShowCta = item.type != NewsType.UNKNOWN &&
                    !item.ctaText.isNullOrEmpty()

            // The text and the listener below are applied even while the button is hidden.
            ctaButton?.setVisibleOrGone(shouldShowCta)
            ctaButton?.text = item.ctaText
            // The listener captures the current item, so a recycled card reports the entry it
            // currently shows.
            ctaButton?.setOnClickListener {
                onButtonClicked(item)
            }
        }
    }
}

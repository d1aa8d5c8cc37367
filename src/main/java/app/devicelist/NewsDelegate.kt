/*
 * Renders a news entry with either a banner image or a big image, an unread marker, title, date,
 * HTML content and an optional call-to-action button. The holder finds its views once. bind
 * chooses the image container from imageType and loads imageUrl into the matching image view with
 * Glide, passing the news placeholder drawable to both .l and .Z. The button reports the bound
 * item through onButtonClicked.
 */
package app.devicelist

import adapter.BaseViewHolder
import adapter.ItemDelegate
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.toggleVisibility
import com.ixbevik.spark.architecture.extension.updateVisibility
import com.ixbevik.spark.architecture.model.data.menu.ImageType
import com.ixbevik.spark.architecture.model.data.menu.NewsType
import com.ixbevik.spark.architecture.model.data.menu.PgNewsItem
import com.ixbevik.spark.utilities.HtmlTextRenderer

class NewsDelegate(
    private val onButtonClicked: (PgNewsItem) -> Unit,
    override val itemClass: Class<*> = PgNewsItem::class.java,
    override val layoutId: Int = R.layout.n4,
) : ItemDelegate() {

    override fun createViewHolder(itemView: View): NewsHolder {
        return NewsHolder(onButtonClicked, itemView)
    }

    class NewsHolder(
        private val onButtonClicked: (PgNewsItem) -> Unit,
        itemView: View,
    ) : BaseViewHolder<PgNewsItem>(

        itemView
    ) {

        private var viewImageBanner = itemView.findViewById<View?>(R.id.z0)
        private var viewImageBig = itemView.findViewById<View?>(R.id.i1)
        private var ivImageBanner = itemView.findViewById<AppCompatImageView?>(R.id.A0)
        private var ivImageBig = itemView.findViewById<AppCompatImageView?>(R.id.j1)
        private var ivUnreadIcon = itemView.findViewById<AppCompatImageView?>(R.id.ke)
        private var tvTitle = itemView.findViewById<TextView?>(R.id.mi)
        private var tvDate = itemView.findViewById<TextView?>(R.id.a5)
        private var tvContent = itemView.findViewById<TextView?>(R.id.i5)
        private var btnClick = itemView.findViewById<Button?>(R.id.U4)

        override fun bind(item: PgNewsItem) {
            // Exactly one of the two image containers is made visible, so a reused holder that
            // last showed the other style switches over; the hidden image view gets no new load.
            when (item.imageType) {
                ImageType.BANNER -> {
                    viewImageBanner?.isVisible = true
                    viewImageBig?.isVisible = false
                    ivImageBanner?.run {
                        Glide.with(this)
                            .load(item.imageUrl)
                            .l(R.drawable.ic_pg_news_placeholder)
                            .Z(R.drawable.ic_pg_news_placeholder)
                            .into(this)
                    }
                }

                ImageType.BIG -> {
                    viewImageBanner?.isVisible = false
                    viewImageBig?.isVisible = true
                    ivImageBig?.run {
                        Glide.with(this)
                            .load(item.imageUrl)
                            .l(R.drawable.ic_pg_news_placeholder)
                            .Z(R.drawable.ic_pg_news_placeholder)
                            .into(this)
                    }
                }
            }
            // The unread icon depends only on hasRead and is requested visible for entries not yet
            // read.
            ivUnreadIcon?.toggleVisibility(!item.hasRead, false)

            tvTitle?.text = item.title
            tvDate?.text = "Date: ${item.date}"
            // The content is passed as HTML to HtmlTextRenderer with the item view's context
            // instead of being set as plain text.
            tvContent?.let { tv ->
                HtmlTextRenderer.renderHtml(itemView.context, tv, item.content)
            }
            // The button shows only when both checks pass. For example, type UNKNOWN hides it even
            // with ctaText present, and a known type with null or empty ctaText hides it too.
            btnClick?.updateVisibility(
                item.type != NewsType.UNKNOWN &&
                        !item.ctaText.isNullOrEmpty()
            )
            btnClick?.text = item.ctaText
            btnClick?.setOnClickListener { view ->
                onButtonClicked.invoke(item)
            }
        }

        override fun unbind() {
            itemView.setOnClickListener(null)
        }
    }

}

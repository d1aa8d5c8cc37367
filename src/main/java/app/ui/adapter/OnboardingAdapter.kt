/*
 * Pages through onboarding screens, one page per JheLandingPagerInfo, each with a background
 * image, title, description and credit. On the last page the next arrow is hidden and the in-app
 * purchase view shows instead. Its texts depend on hasPurchased, and showing it to a user who has
 * not purchased logs an analytics entry.
 */
package app.ui.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.JheLandingPagerInfo
import com.ixbevik.spark.architecture.view.widget.song.jhe.JheIapView
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.AnalyticsDispatcher

class OnboardingAdapter(
    private val list: List<JheLandingPagerInfo>,
    private val buttonPlaceholderHeight: Int,
    private val hasPurchased: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IapLandingViewHolder {
        return IapLandingViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.n5, parent, false),
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPage(
            holder = holder as IapLandingViewHolder,
            position = position,
        )
    }

    fun bindPage(holder: IapLandingViewHolder, position: Int) {
        val item = list[position]
        holder.backgroundImage?.let { backgroundImageView ->
            Glide.with(holder.itemView).load(item.background).centerCrop().into(backgroundImageView)
        }

        holder.titleView?.text = item.title
        holder.descriptionView?.text = item.description
        // Example with three pages: positions 0 and 1 show the arrow and keep the purchase view
        // INVISIBLE, so it still takes layout space; position 2 hides the arrow and shows the
        // view.
        holder.nextArrow?.visibility = if (position == list.lastIndex) View.GONE else View.VISIBLE
        holder.iapView?.let { jheIapView ->
            jheIapView.visibility = if (position == list.lastIndex) View.VISIBLE else View.INVISIBLE
            jheIapView.setButtonPlaceholderHeight(buttonPlaceholderHeight)
            // The event is logged each time the last page is bound, so a rebind records it again.
            if (jheIapView.visibility == View.VISIBLE && !hasPurchased) {
                AnalyticsDispatcher.logEvent(
                    EventCategory.categoryName(EventCategory.InAppPurchase),
                    "Entry",
                    Bundle().apply {
                        putString("From", "Onboarding")
                    },
                )
            }
            applyIapTexts(jheIapView, jheIapView.context)
        }
        holder.creditView?.text = item.credit
    }

    private fun applyIapTexts(iapView: JheIapView, context: Context?) {
        // Without a context the texts are left unchanged. Purchased users get no line above the
        // description and the J2 text; others get the Y5 and K2 texts.
        val resources = context?.resources ?: return
        if (hasPurchased) {
            iapView.setAboveDescriptionText(null)
            iapView.setDescriptionText(resources.getString(R.string.J2))
        } else {
            iapView.setAboveDescriptionText(resources.getString(R.string.Y5))
            iapView.setDescriptionText(resources.getString(R.string.K2))
        }
    }
}

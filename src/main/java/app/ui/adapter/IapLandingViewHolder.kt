/*
 * Holds the views of one onboarding pager page, looked up once when the holder is created, for
 * OnboardingAdapter.bindPage to fill per position. Each field is nullable, so an id missing from
 * the inflated layout yields null and binding skips that view.
 */
package app.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.song.jhe.JheIapView

class IapLandingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val backgroundImage: AppCompatImageView? = itemView.findViewById(R.id.v0)
    val titleView: TextView? = itemView.findViewById(R.id.bj)
    val descriptionView: TextView? = itemView.findViewById(R.id.k5)
    val nextArrow: AppCompatImageView? = itemView.findViewById(R.id.Na)
    val iapView: JheIapView? = itemView.findViewById(R.id.w9)
    val creditView: TextView? = itemView.findViewById(R.id.U4)
}

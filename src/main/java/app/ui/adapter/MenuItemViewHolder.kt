/*
 * Caches every view a menu row needs, found once per holder so that MenuItemAdapter can rebind
 * recycled rows without repeated lookups. Each reference is nullable and the adapter reaches each
 * one through safe calls, so an id absent from the inflated layout only skips that part of the
 * binding.
 */
package app.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.menu.SparkMiniBatteryIconView

class MenuItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val topIcon: ImageView? = itemView.findViewById(R.id.v0)
    val icon: ImageView? = itemView.findViewById(R.id.I5)
    val title: TextView? = itemView.findViewById(R.id.J5)
    val subtitle: TextView? = itemView.findViewById(R.id.G)

    val contentContainer: ViewGroup? = itemView.findViewById(R.id.m1)
    val headerContainer: ViewGroup? = itemView.findViewById(R.id.d0)

    val toneControlLabel: TextView? = itemView.findViewById(R.id.o1)
    val toneControlIcon: ImageView? = itemView.findViewById(R.id.n1)

    val audioLabel: TextView? = itemView.findViewById(R.id.f0)
    val audioIcon: ImageView? = itemView.findViewById(R.id.e0)

    val statusContainer: ViewGroup? = itemView.findViewById(R.id.Kk)
    val wifiLabel: TextView? = itemView.findViewById(R.id.Mk)
    val wifiIcon: ImageView? = itemView.findViewById(R.id.Lk)

    /**
     * controlContainer is the tap target for the foot-switch control; the three views after it
     * show that control's icon and status.
     */
    val controlContainer: ViewGroup? = itemView.findViewById(R.id.Ah)
    val controlIcon: ImageView? = itemView.findViewById(R.id.sh)
    val controlStatusText: TextView? = itemView.findViewById(R.id.Hh)
    val controlStatusIcon: ImageView? = itemView.findViewById(R.id.zh)

    val batteryIcon: SparkMiniBatteryIconView? = itemView.findViewById(R.id.N0)
    val evreTiaButton: Button? = itemView.findViewById(R.id.Zj)
}

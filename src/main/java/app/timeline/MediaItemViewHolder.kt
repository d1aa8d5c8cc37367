/*
 * Keeps a row's image, title, subtitle, divider and trailing text views, looked up once by id when
 * the holder is built, so binding code need not search the view tree again.
 */
package app.timeline

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.R

class MediaItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView = itemView.findViewById<AppCompatImageView>(R.id.v0)
    val titleView = itemView.findViewById<TextView>(R.id.Pk)
    val subtitleView = itemView.findViewById<TextView>(R.id.bj)
    val divider = itemView.findViewById<View>(R.id.Ec)
    val trailingText = itemView.findViewById<TextView>(R.id.U4)
}

/*
 * Caches a gear row's image and name views; each is null if the layout lacks that id, and
 * GearAdapter then skips it.
 */
package app.timeline

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.R

class GearViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val image : AppCompatImageView?
    val name : TextView?

    init {
        image = itemView.findViewById(R.id.image)
        name = itemView.findViewById(R.id.name)
    }
}

/*
 * Shows a list of gear entries as image-plus-name rows, inflating either a compact or a full row
 * layout, chosen once per adapter by compact. Each bind loads the entry's image with Glide, sets
 * its name and sets a click that hands that entry to onItemClicked. Recycling a row removes its
 * click handler.
 */
package app.timeline

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.song.JheGear

class GearAdapter(private val compact : Boolean,
                  private val list : List<JheGear>,
                  private val onItemClicked: (JheGear) -> Unit) : RecyclerView.Adapter<GearViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: GearViewHolder, position: Int) {
        val gear = list[position]

        // Set image
        holder.image?.let {
            // Glide.with on the view ties the request to that view's host, so the request is
            // cancelled when the host is destroyed.
            Glide.with(it)
                    .load(gear.imageResId)
                    .into(it)
        }

        // Set name
        holder.name?.text = gear.name

        // Set click handler
        holder.itemView.setOnClickListener {
            onItemClicked.invoke(gear)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GearViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
                if (compact) {
                    R.layout.item_gear_compact
                } else {
                    R.layout.item_gear
                }, parent, false)
        return GearViewHolder(itemView)
    }

    override fun onViewRecycled(holder: GearViewHolder) {
        super.onViewRecycled(holder)

        holder.itemView.setOnClickListener(null)
    }
}

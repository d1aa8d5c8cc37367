package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.chords.ui.PresetPagerInfo
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.song.SlotProgress

/** The Auto Tone slot pager: one page a preset slot, its picture and its upload progress. */
class SlotPagerAdapter(
    private val presets: List<PresetPagerInfo>,
    private val progressSource: LiveData<SlotProgress>
) : RecyclerView.Adapter<SlotProgressViewHolder>() {

    override fun getItemCount(): Int = presets.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotProgressViewHolder =
        SlotProgressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_slot_page, parent, false), progressSource)

    override fun onBindViewHolder(holder: SlotProgressViewHolder, position: Int) {
        holder.imageView?.let { Glide.with(it).load(presets[position].presetImg).into(it) }
        holder.observeProgress(position)
    }

    override fun onViewRecycled(holder: SlotProgressViewHolder) {
        holder.stopObserving()
    }
}

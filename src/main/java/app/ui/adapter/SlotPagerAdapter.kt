/*
 * Shows a fixed list of slots as pager pages. Binding sets each page's image and starting progress
 * from its slot. While a page is attached to the window, its holder observes the shared progress
 * LiveData and moves the bar only for updates whose index matches the bound slot.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.chords.ui.PresetPagerInfo
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.song.SlotProgress

/**
 * The pages of the auto-tone slots: each shows its preset's picture and how far playback is through
 * the slot, which the progress source reports (in percent) for the slot of its index.
 */
class SlotPagerAdapter(
    private val slots: List<PresetPagerInfo>,
    private val progressSource: LiveData<SlotProgress>
) : RecyclerView.Adapter<SlotPagerAdapter.SlotViewHolder>() {

    override fun getItemCount(): Int = slots.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder =
        SlotViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.slot_pager_page, parent, false))

    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
        holder.bind(slots[position])
    }

    /**
     * observeForever has no lifecycle owner, so only the removal in onViewDetachedFromWindow stops
     * a detached page from receiving updates; each attach must be paired with a detach.
     */
    override fun onViewAttachedToWindow(holder: SlotViewHolder) {
        progressSource.observeForever(holder.progressObserver)
    }

    override fun onViewDetachedFromWindow(holder: SlotViewHolder) {
        progressSource.removeObserver(holder.progressObserver)
    }

    class SlotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The lookups may return null, so a layout without these ids still binds and the steps
         * that use the missing view are skipped.
         */
        private val presetImage: ImageView? = view.findViewById(R.id.slot_pager_image)
        private val progressBar: ProgressBar? = view.findViewById(R.id.slot_pager_progress)
        private var slot: PresetPagerInfo? = null

        /**
         * Every attached page receives every update; comparing indices keeps only the updates for
         * this page's slot.
         */
        val progressObserver = Observer<SlotProgress> { progress ->
            if (progress.index == slot?.index) {
                progressBar?.progress = progress.progress.toInt()
            }
        }

        fun bind(slot: PresetPagerInfo) {
            this.slot = slot
            presetImage?.let { Glide.with(it).load(slot.presetImg).into(it) }
            progressBar?.progress = slot.progress
        }
    }
}

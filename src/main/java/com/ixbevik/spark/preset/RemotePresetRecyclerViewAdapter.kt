/*
 * Loads every slot of one preset type from the device, then binds one bank's worth of them as
 * rows, offset by the page index. Row taps and rename taps go to a Listener. A property callback
 * on the chain's slot label redraws the whole list on the main thread. Thumbnails are rendered in
 * the background and matched back to their row through the view tag, and the callback and pending
 * posts are removed on detach.
 */
package com.ixbevik.spark.preset

import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.SparkDevice
import com.ixbevik.spark.ble.getPresetNames
import com.ixbevik.spark.ble.getSlotsPerBank
import com.ixbevik.spark.utilities.ScopeLauncher.launchInScope
import app.ui.binding.ItemDetailBinding
import app.model.PresetChain

class RemotePresetRecyclerViewAdapter(
        private val remoteDevice: SparkDevice,
        private val sigPathModel: PresetChain,
        private val presetType: Int,
        private val pageIndex: Int
) : RecyclerView.Adapter<RemotePresetRecyclerViewAdapter.ViewHolder>() {

    interface Listener {
        fun onPresetClick(adapter: RemotePresetRecyclerViewAdapter, preset: DevicePreset)
        fun onPresetRename(adapter: RemotePresetRecyclerViewAdapter, preset: DevicePreset)
    }

    private var listener: Listener? = null

    /**
     * The row whose detail panel was last toggled; tapping another row's icon hides this one
     * first.
     */
    private var selectedHolder: ViewHolder? = null
    private val presets: MutableList<JamUpPreset> = ArrayList()

    inner class ViewHolder(val binding: ItemDetailBinding) : RecyclerView.ViewHolder(binding.root) {
        var revealed: Boolean = false
            set(value) {
                // Only a real change moves the panel, so setting the same value twice does
                // nothing.
                if (value != field) {
                    field = value
                    val dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, MainActivity.instance.resources.displayMetrics)
                    val w = binding.contentLayout.measuredWidth
                    // Revealing shifts the detail layout left by the content width plus 30 dp. For
                    // example, a 300 px width at density 2 gives 300 + 60 = 360 px of negative
                    // padding and right margin. Hiding resets both to 0.
                    val right = if (field) w + dp.toInt() else 0
                    binding.detailLayout.setPadding(-right, 0, 0, 0)
                    val lp = FrameLayout.LayoutParams(binding.detailLayout.layoutParams).apply { setMargins(0, 0, right, 0) }
                    binding.detailLayout.layoutParams = lp
                }
            }
    }

    private var handler = Handler(Looper.getMainLooper())
    private val observer = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Posting to the main looper keeps notifyDataSetChanged on the UI thread, whichever
            // thread changed the label.
            handler.post { notifyDataSetChanged() }
        }
    }

    init {
        // All slots are loaded up front, not just one page, because rows index into the full list
        // by page.
        for (index in 0 until remoteDevice.numOfSlot) {
            val preset = DevicePreset(remoteDevice, JamUpConst.PresetType.ofIndex(presetType), index)
            preset.load()
            presets.add(preset)
        }
        sigPathModel.slotLabel.addOnPropertyChangedCallback(observer)
    }

    fun setOnPresetListener(listener: Listener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // Counts one bank rather than all slots; pageIndex chooses which bank is shown.
        return remoteDevice.sparkType.getSlotsPerBank()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Maps the row to its absolute slot. For example, with 4 slots per bank, page 2, row 1
        // gives 1 + 2 * 4 = 9.
        val index = position + pageIndex * itemCount
        val preset = presets[index] as DevicePreset
        val b = holder.binding
        b.footerText.text = SpannableStringBuilder(preset.name)

        // Marks which preset this recycled view now shows, so a finished render can check it.
        b.thumbView.tag = preset
        if (preset.thumbnail != null) {
            b.thumbView.setImageBitmap(preset.thumbnail)
        } else {
            b.thumbView.setImageBitmap(null)
            /* launch a new scope */
            launchInScope {
                preset.thumbnail = preset.renderIcon(MainActivity.instance)
                MainActivity.instance.runOnUiThread {
                    // Skips the image if the view was rebound to another preset during rendering;
                    // the bitmap stays cached on the preset for the next bind.
                    if (b.thumbView.tag === preset) {
                        b.thumbView.setImageBitmap(preset.thumbnail)
                    }
                }
            }
        }

        // An empty uuid never counts as selected, even when the current preset's uuid is empty
        // too.
        holder.itemView.isSelected = preset.uuid.isNotEmpty() && preset.uuid == MainActivity.instance.currentPreset.uuid
        b.root.setOnClickListener {
            listener?.onPresetClick(this, presets[index] as DevicePreset)
        }

        // The rename action is wired only in layouts that have a content area, and the primary
        // button is hidden there.
        if (b.contentLayout != null) {
            b.primaryButton.isEnabled = false
            b.primaryButton.visibility = View.GONE
            b.secondaryButton.setOnClickListener {
                listener?.onPresetRename(this, presets[index] as DevicePreset)
                notifyDataSetChanged()
            }
        }

        b.iconView.setOnClickListener {
            holder.revealed = !holder.revealed
            if (holder != selectedHolder) {
                selectedHolder?.revealed = false
                selectedHolder = holder
            }
        }
        // Uses the same absolute index, so the name list needs an entry for every slot this page
        // reaches.
        b.subtitleText.text = remoteDevice.sparkType.getPresetNames(remoteDevice.isVai)[index]
        b.subtitleText.visibility = View.VISIBLE
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Pairs with the registration in init; otherwise the chain keeps a reference to this
        // adapter and keeps refreshing a detached list.
        sigPathModel.slotLabel.removeOnPropertyChangedCallback(observer)
        handler.removeCallbacksAndMessages(null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = ItemDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(view)
    }
}

/*
 * Fills one preset row from an FxItems entry: a two-digit 1-based number, the name, an icon, and
 * check, active and lock indicators that a layout may leave out. It then routes clicks on the
 * whole row back to the caller with that item.
 */
package app.editor2

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.ixbevik.spark.R
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.model.FxReverb

/**
 * Holder for a preset item view.
 */
class PresetViewHolder(private val itemView: View) {

    private val icon: ImageView = itemView.findViewById<ImageView>(R.id.preset_icon)
    private val nameText: TextView = itemView.findViewById<TextView>(R.id.preset_name)
    private val numberText: TextView = itemView.findViewById<TextView>(R.id.preset_number)
    /**
     * These three views are nullable, so layouts without them still bind and their visibility
     * updates are skipped.
     */
    private val activeIndicator: AppCompatImageView? = itemView.findViewById<AppCompatImageView?>(R.id.preset_active)
    private val checkIndicator: AppCompatImageView? = itemView.findViewById<AppCompatImageView?>(R.id.preset_check)
    private val lockIndicator: View? = itemView.findViewById<View?>(R.id.preset_lock)

    fun <T : FxItems> bind(item: T, onItemClicked: (T)->Unit) {
        val data = item.preset
        // Index 0 shows as 01 and index 11 as 12.
        numberText.text = String.format("%02d", item.index + 1)
        nameText.text = data.name
        checkIndicator?.visibility = if (item.isChecked) View.VISIBLE else View.GONE

        val dsp = FxCompatibility.findFx(data.dspId)
        // An explicit icon wins; otherwise a reverb preset picks an icon by its reverb level, and
        // any other effect or an unmatched level uses the default noise gate icon.
        val icon = data.iconRes ?: if (dsp is FxReverb) {
            val level = data.getReverbLevel()
            dsp.reverbItemIconRes(level) ?: R.drawable.module_icon_noisegate_default
        } else {
            R.drawable.module_icon_noisegate_default
        }
        this.icon.setImageResource(icon)

        activeIndicator?.visibility = if (item.isActive) View.VISIBLE else View.GONE
        lockIndicator?.visibility = if (item.isLocked) View.VISIBLE else View.GONE
        itemView.setOnClickListener { onItemClicked(item) }
    }
}

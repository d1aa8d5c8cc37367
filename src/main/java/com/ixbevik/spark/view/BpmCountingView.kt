/*
 * Shows a metronome as a row of four large dots and, for triplet beats, a second row of three
 * small dots, each row fed by its own MetronomeAdapter. configure sets the beat type and color,
 * rebuilds the rows and resets; each tick then advances the adapters. The binding is parked on
 * detach and restored on attach.
 */
package com.ixbevik.spark.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.ixbevik.aijam.Beats
import com.ixbevik.spark.R
import app.ui.binding.RecyclerListBinding2
import app.metronome.MetronomeAdapter
import app.metronome.MetronomeDot

class BpmCountingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    enum class DotDrawable(@DrawableRes val largeResId: Int, @DrawableRes val smallResId: Int) {
        WHITE(R.drawable.aijam_metronome_large_white_dot, R.drawable.aijam_metronome_small_white_dot),
        RED(R.drawable.aijam_metronome_large_red_dot, R.drawable.aijam_metronome_small_red_dot)
    }

    private val largeDotsAdapter: MetronomeAdapter

    private val smallDotsAdapter: MetronomeAdapter
    private var beats = Beats.BEATS_FOUR
    private var binding: RecyclerListBinding2? = null
    private var detachedBinding: RecyclerListBinding2? = null

    /**
     * Starts at -1 so the first tick makes it 0, which in triplet mode advances the large row.
     */
    private var currentBeat: Int = -1

    init {
        binding = RecyclerListBinding2.inflate(LayoutInflater.from(context), this)
        largeDotsAdapter = MetronomeAdapter(LayoutInflater.from(context))
        binding!!.firstList.adapter = largeDotsAdapter
        smallDotsAdapter = MetronomeAdapter(LayoutInflater.from(context))
        binding!!.secondList.adapter = smallDotsAdapter
    }

    private fun buildDots(
        size: Int,
        per: Int,
        @DrawableRes normalRes: Int,
        @DrawableRes boldRes: Int = normalRes
    ): List<MetronomeDot> {
        val data = mutableListOf<MetronomeDot>()
        repeat(size) { i ->
            val dot = if ((i % per) == 0) {
                MetronomeDot.create(context, boldRes)
            } else {
                MetronomeDot.create(context, normalRes)
            }

            data.add(dot)
        }
        return data.toList()
    }

    fun tick() {
        currentBeat++

        if (beats == Beats.BEATS_TRIPLET) {
            // E.g. ticks 0, 1 and 2 advance the small row three times but the large row only on
            // tick 0, so each large dot spans three small ones.
            if ((currentBeat % 3) == 0) largeDotsAdapter.advanceBeat()
            smallDotsAdapter.advanceBeat()
        } else {
            largeDotsAdapter.advanceBeat()
        }
    }

    fun reset() {
        currentBeat = -1
        largeDotsAdapter.reset()
        smallDotsAdapter.reset()
    }

    fun configure(beats: Beats, color: DotDrawable) {
        this@BpmCountingView.beats = beats

        largeDotsAdapter.updateItems(
            buildDots(4, 4, color.largeResId)
        )

        if (beats == Beats.BEATS_TRIPLET) {
            binding?.secondList?.isVisible = true
            smallDotsAdapter.updateItems(buildDots(3, 3, color.smallResId))
        } else {
            binding?.secondList?.isGone = true
        }

        // Resetting after rebuilding restarts the beat counter and both adapters from the first
        // dot.
        reset()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the binding kept by onDetachedFromWindow, so configure can toggle secondList
        // again after reattaching.
        if (binding == null) binding = detachedBinding
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detachedBinding = binding
        binding = null
    }
}

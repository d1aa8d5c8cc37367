/*
 * Holds the views of one chord cell and offers one binder per ProgressionData field. The adapter
 * calls all of them on a full bind, or a single one through a ProgressPayload when only that field
 * changed.
 */
package com.ixbevik.spark.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.aijam.extractRoot
import app.ui.binding.TrackInfoBinding

class ProgressionViewHolder(binding: TrackInfoBinding) : RecyclerView.ViewHolder(binding.root) {

    val title: TextView = binding.titleView
    val divider: View = binding.header
    private val leftMark: ImageView = binding.iconView
    private val rightMark: ImageView = binding.secondIconView


    fun bindLoopEnabled(progressionData: ProgressionData) {
        // The title is enabled when the cell lies outside the loop and disabled inside it.
        title.isEnabled = progressionData.isLoopNotEnabled
    }

    fun bindMark(progressionData: ProgressionData) {
        val appContext = MainActivity.context
        val anim: Animation = AnimationUtils.loadAnimation(appContext, R.anim.a)

        // Both marks are hidden and their animations stopped first, so a recycled holder drops any
        // earlier mark; NONE leaves both hidden.
        leftMark.visibility = View.INVISIBLE
        rightMark.visibility = View.INVISIBLE
        rightMark.clearAnimation()
        leftMark.clearAnimation()
        if (progressionData.mark == ProgressionData.Mark.LEFT) {
            leftMark.visibility = View.VISIBLE
            leftMark.startAnimation(anim)
        } else if (progressionData.mark == ProgressionData.Mark.RIGHT) {
            rightMark.visibility = View.VISIBLE
            rightMark.startAnimation(anim)
        }
    }

    fun bindSelected(progressionData: ProgressionData) {
        title.isSelected = progressionData.isSelected
    }

    fun bindTitle(progressionData: ProgressionData) {
        val chordName = extractRoot(progressionData.chord)
        // Shows what extractRoot returns, or empty text when it returns null.
        title.text = chordName ?: ""
    }
}

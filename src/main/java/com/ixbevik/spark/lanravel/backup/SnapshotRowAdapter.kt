/*
 * Binds SnapshotRow items into list rows through the ItemViewBinder contract. The binder supplies
 * the layout and model class and makes one view holder per row view, handing it the click
 * callback. Each bind sets the texts and state visuals, and attaches a click listener unless the
 * row is Saving. Unbind detaches the listener and stops the animation.
 */
package com.ixbevik.spark.lanravel.backup

import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import android.content.res.ColorStateList
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ixbevik.controls.R as ControlsR
import com.ixbevik.spark.R

/**
 * Renders [SnapshotRow]s: a number badge (Index), a status icon (everything else),
 * the note, and the optional summary line.
 *
 * All three constructor parameters ([onRowClicked], [itemClass], [layoutRes]) have defaults.
 */
internal class SnapshotRowAdapter(
    private val onRowClicked: (SnapshotRow) -> Unit = {},
    private val itemClass: Class<SnapshotRow> = SnapshotRow::class.java,
    private val layoutRes: Int = R.layout.t5,
) : ItemViewBinder() {

    class SnapshotRowViewHolder(
        private val onRowClicked: (SnapshotRow) -> Unit,
        itemView: View,
    ) : MultiTypeViewHolder<SnapshotRow>(itemView) {
        /**
         * These lookups are nullable, so a layout lacking any of these ids still binds the rest.
         */
        private val indexView: TextView? = itemView.findViewById(R.id.bh)
        private val statusIcon: ImageView? = itemView.findViewById(R.id.dh)
        private val checkIcon: ImageView? = itemView.findViewById(R.id.ch)
        private val nameView: TextView? = itemView.findViewById(R.id.Pb)
        private val descriptionView: TextView? = itemView.findViewById(R.id.i5)

        override fun bindItem(item: SnapshotRow) {
            super.bindItem(item)
            indexView?.text = item.number.toString()
            nameView?.text = item.note
            // An empty subtitle hides the line instead of leaving a blank gap.
            descriptionView?.isVisible = item.subtitle.isNotEmpty()
            descriptionView?.text = item.subtitle
            bindState(item.state)
            // Saving rows get no listener and are marked non-clickable, so taps are ignored until
            // the state changes.
            itemView.setOnClickListener(
                if (item.state == SnapshotRow.State.Saving) null
                else View.OnClickListener { onRowClicked(item) },
            )
            itemView.isClickable = item.state != SnapshotRow.State.Saving
        }

        private fun bindState(state: SnapshotRow.State) {
            // Views are recycled, so a spin left over from an earlier Saving bind is stopped here.
            if (state != SnapshotRow.State.Saving) statusIcon?.clearAnimation()
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            indexView?.visibility = if (state == SnapshotRow.State.Index) View.VISIBLE else View.INVISIBLE
            statusIcon?.isVisible = state != SnapshotRow.State.Index
            checkIcon?.isVisible = state == SnapshotRow.State.Saving
            when (state) {
                SnapshotRow.State.Index -> Unit
                SnapshotRow.State.Saving -> statusIcon?.apply {
                    setImageResource(ControlsR.drawable.a)
                    // This clears the tint that a recycled Saved row may have applied.
                    imageTintList = null
                    // Skipping this when an animation is already attached avoids restarting the
                    // spin on every rebind.
                    if (animation == null) {
                        startAnimation(AnimationUtils.loadAnimation(context, ControlsR.anim.a))
                    }
                }

                SnapshotRow.State.Saved -> statusIcon?.apply {
                    setImageResource(R.drawable.ic_check_circle_soild)
                    imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.i),
                    )
                }
            }
        }

        /**
         * A released row drops its hold on the item's callback before the view is reused.
         */
        override fun unbind() {
            // Clear the click listener and any running status animation.
            itemView.setOnClickListener(null)
            statusIcon?.clearAnimation()
        }
    }

    override fun getLayoutId(): Int = layoutRes

    override fun getModelType(): Class<SnapshotRow> = itemClass

    override fun createViewHolder(itemView: View): SnapshotRowViewHolder =
        SnapshotRowViewHolder(onRowClicked, itemView)
}

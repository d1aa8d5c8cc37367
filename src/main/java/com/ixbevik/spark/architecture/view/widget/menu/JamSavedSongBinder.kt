/*
 * Binds saved-song rows of a multi-type list. The binder supplies the model class and layout and
 * wraps each row in ControlPanelBinding2, and its ViewHolder fills that binding from a
 * JamSavedSongInfo. Taps on the row go through a debounced flow in the caller's coroutine scope
 * and report false. Taps on the icon report true at once. Empty items show a placeholder name and
 * skip the other content.
 */
package com.ixbevik.spark.architecture.view.widget.menu

import android.view.View

import app.menu.JamSavedSongInfo
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.ControlPanelBinding2

import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.clicks
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.architecture.extension.setInvisible
import com.ixbevik.spark.architecture.extension.setVisibleOrInvisible

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The layout and model class have defaults that can be overridden, so the same binding logic can
 * serve another row type.
 */
class JamSavedSongBinder(
        private val onItemClicked: (JamSavedSongInfo, Boolean) -> Unit,
        private val lifecycleScope: CoroutineScope,
        private val layoutId: Int = R.layout.item_jam_saved_song,
        private val itemClass: Class<*> = JamSavedSongInfo::class.java
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View): ViewHolder {
        val panelBinding = ControlPanelBinding2.bind(itemView)
        return ViewHolder(panelBinding, this.onItemClicked, this.lifecycleScope, itemView)
    }

    /**
     * clickJob keeps one click collection across rebinds. The job lives in lifecycleScope, so it
     * ends when that scope is cancelled or when the row is bound again.
     */
    class ViewHolder(
            private val binding: ControlPanelBinding2,
            private val onItemClicked: (JamSavedSongInfo, Boolean) -> Unit,
            private val lifecycleScope: CoroutineScope, itemView: View
    ) : MultiTypeViewHolder<JamSavedSongInfo>(itemView) {

        private var clickJob: Job? = null

        override fun bindItem(item: JamSavedSongInfo) {
            bindViewHolder(item)
        }

        override fun unbind() {
            binding.root.setOnClickListener(null)
        }

        fun bindViewHolder(item: JamSavedSongInfo) {
            // Every bind replaces the previous collection in lifecycleScope. The 300 ms debounce only emits
            // after 300 ms with no further click, so a burst of taps sends one callback.
            clickJob?.cancel()
            clickJob = binding.root.clicks()
                .debounce(300)
                .onEach { onItemClicked(item, false) }
                .launchIn(lifecycleScope)

            // Icon taps skip the debounce and pass true. This listener is set before the empty
            // check, so empty rows get it as well.
            binding.iconView.setOnClickListener { onItemClicked(item, true) }
            // Empty rows change view visibility, set the placeholder name and return before any
            // title, time or logo is filled in.
            if (item.isEmpty) {
                binding.valueView.setGone(false)
                binding.subtitleView.setGone(false)
                binding.iconView.setInvisible(false)
                binding.logoView.setGone(false)
                binding.nameView.text = this.itemView.context.getString(R.string.jam_saved_song_empty)
                return
            }

            binding.valueView.fadeTo(false)
            binding.valueView.text = item.title

            binding.subtitleView.fadeTo(false)
            // The more button is animated visible only when showOption holds.
            binding.iconView.setVisibleOrInvisible(item.showOption)
            binding.logoView.fadeTo(false)

            binding.subtitleView.fadeTo(false)
            binding.subtitleView.text = item.time

            binding.nameView.text = item.description
            Glide.with(this.itemView.context)
                .load(item.iconResId)
                .into(binding.logoView)
        }
    }
}

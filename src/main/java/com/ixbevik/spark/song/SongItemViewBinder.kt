/*
 * Shows VideoInfo items as card rows in a multi-type list. The binder reports the model class and
 * layout and wraps each inflated view in a holder built on CardItemBinding2. The holder keeps the
 * latest item and writes the title into footerText and the duration text into titleText. It puts
 * the chord text, or a string resource when there is none, into subtitleText, and loads the
 * thumbnail with Glide. An item that is not yet playable is bound at once and bound again on the
 * main thread when its whenReady callback fires. A click is passed on only for playable, unblocked
 * items.
 */
package com.ixbevik.spark.song

import android.app.Activity
import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import app.ui.binding.CardItemBinding2
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder

class SongItemViewBinder(
    private val onItemClicked: (VideoInfo) -> Unit,
    private val itemClass: Class<*> = VideoInfo::class.java,
    private val layoutRes: Int = R.layout.A4
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): SongItemViewHolder {
        val binding = CardItemBinding2.inflate(itemView)
        return SongItemViewHolder(onItemClicked, binding)
    }

    class SongItemViewHolder(
        private val onItemClicked: (VideoInfo) -> Unit,
        private val binding: CardItemBinding2
    ) : MultiTypeViewHolder<Any>(binding.root) {

        /**
         * Must be set by bindVideo before a click or a rebind reads it.
         */
        private lateinit var videoInfo: VideoInfo

        init {
            itemView.setOnClickListener(::onClick)
        }

        private fun onClick(view: View) {
            if (videoInfo.isPlayable && !videoInfo.isBlocked) {
                onItemClicked(videoInfo)
            }
        }

        private fun launchBind() {
            // Rebind on the main thread once the item is ready
            MainScope().launch {
                bindViews()
            }
        }

        /**
         * A null context, or an Activity that is destroyed or finishing, counts as not alive. Any
         * other context counts as alive.
         */
        private fun isContextAlive(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                return false
            }
            return true
        }

        private fun bindViews() {
            val context = binding.root.context
            binding.footerText.text = videoInfo.title
            binding.titleText.text = videoInfo.durationText

            if (isContextAlive(context)) {
                // Skipped for a dead context while the text fields are still set. The application
                // context keeps the load independent of the Activity lifecycle.
                Glide
                    .with(context.applicationContext)
                    .load(videoInfo.thumbnailURL)
                    .placeholder(R.drawable.music_default)
                    .into(binding.iconImage)
            }

            // Only null chordsText uses the fallback, and an empty chord list shows an empty
            // string.
            binding.subtitleText.text = videoInfo.chordsText ?: context.getString(R.string.Aa)
        }

        override fun bindItem(item: Any) {
            bindVideo(item as VideoInfo)
        }

        fun bindVideo(item: VideoInfo) {
            videoInfo = item
            if (!item.isPlayable) {
                item.whenReady { launchBind() }
            }
            bindViews()
        }
    }
}

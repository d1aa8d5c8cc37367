/*
 * Binds the empty song-preset row. The binder reports the model class and layout it handles, and
 * each holder it creates sends clicks on its header text to onShareClicked. The class and layout
 * default to SongPresetEmptyViewData and item_song_preset_empty but can be overridden.
 */
package com.ixbevik.spark.songdetail

import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import android.view.View
import com.ixbevik.spark.R
import app.ui.binding.ItemHeaderBinding2

class SongPresetAdapterDelegate(
    private val onShareClicked: () -> Unit,
    private val itemClass: Class<*> = SongPresetEmptyViewData::class.java,
    private val layout: Int = R.layout.item_song_preset_empty
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layout

    override fun createViewHolder(itemView: View): ShareViewHolder {
        return ShareViewHolder(
            onShareClicked,
            ItemHeaderBinding2.bind(itemView)
        )
    }

    class ShareViewHolder(
        private val onShareClicked: () -> Unit,
        binding: ItemHeaderBinding2
    ) :
        MultiTypeViewHolder<Any>(binding.root) {

        init {
            // Attached once when the holder is created rather than on bind, so every reuse of the
            // holder calls the same callback.
            binding.headerText.setOnClickListener(::onShareClick)
        }

        private fun onShareClick(@Suppress("UNUSED_PARAMETER") view: View) {
            onShareClicked.invoke()
        }
    }
}

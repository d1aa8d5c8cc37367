/*
 * Adds a share row for SharePresetViewData to the multi-type list, and a tap on the row runs the
 * callback given to the binder.
 */
package com.ixbevik.spark.songdetail

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.FrameContainerBinding
import com.ixbevik.spark.R

class ShareItemDelegate(
    private val onShareClicked: () -> Unit,
    private val modelType: Class<*> = SharePresetViewData::class.java,
    private val layoutRes: Int = R.layout.D4,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = modelType

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): ShareItemViewHolder {
        return ShareItemViewHolder(
            onShareClicked,
            FrameContainerBinding.bind(itemView),
        )
    }

    class ShareItemViewHolder(
        private val onShareClicked: () -> Unit,
        binding: FrameContainerBinding,
    ) : MultiTypeViewHolder<Any>(binding.root) {

        /**
         * The listener is set once, when the holder is created, because the row carries no item
         * data and every tap triggers the same callback.
         */
        init {
            binding.container.setOnClickListener { onShareClick() }
        }

        private fun onShareClick() {
            onShareClicked()
        }
    }
}

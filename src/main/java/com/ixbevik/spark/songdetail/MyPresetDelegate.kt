/*
 * Renders one saved preset row in a multi-type list. The binder maps MyPresetViewData to its
 * layout and creates a holder around the header binding. The holder fills in the name, creator and
 * image, then reports taps to the supplied callback.
 */
package com.ixbevik.spark.songdetail

import android.view.View
import com.bumptech.glide.Glide
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.ItemHeaderBinding
import com.ixbevik.spark.R

class MyPresetDelegate(
    private val onItemClicked: (MyPresetViewData) -> Unit,
    private val modelType: Class<*> = MyPresetViewData::class.java,
    private val layoutRes: Int = R.layout.p4,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = modelType

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): MyPresetViewHolder {
        return MyPresetViewHolder(
            onItemClicked,
            ItemHeaderBinding.bind(itemView),
        )
    }

    class MyPresetViewHolder(
        private val onItemClicked: (MyPresetViewData) -> Unit,
        private val binding: ItemHeaderBinding,
    ) : MultiTypeViewHolder<Any?>(binding.root) {

        private var boundPreset: MyPresetViewData? = null

        override fun bindItem(item: Any?) {
            // The adapter must route only MyPresetViewData here; any other item, null included,
            // makes the cast throw.
            bind(item as MyPresetViewData)
        }

        fun bind(item: MyPresetViewData) {
            boundPreset = item

            val cloudPreset = item.cloudPreset
            binding.valueView.text = cloudPreset.name
            // The text becomes null when the preset has no creator or profile.
            binding.labelView.text = cloudPreset.creator?.userProfile?.fullName

            Glide.with(itemView)
                .load(cloudPreset.imageUrl)
                .into(binding.iconView)

            // The listener is replaced on every bind, so a recycled row reports the item it
            // currently shows.
            binding.root.setOnClickListener {
                onItemClicked(item)
            }
        }
    }
}

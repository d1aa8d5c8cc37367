/*
 * Binds cloud preset cards in a multi-type list and turns taps on them into PresetAction values
 * for one callback. When a card is bound, its view holder asks the billing repository for a
 * product that matches the preset's DSP ids. That result sets the lock icon and the preview
 * button, and the holder also fills the like and download counts, the image and the tag chips.
 * Clicks then send Like, Download, Preview or More actions with the holder's adapter position.
 * Download and Preview also carry firmware and path compatibility flags, worked out at click time
 * from the device finder's current device.
 */
package com.ixbevik.spark.architecture.view.fragment.mytonecloud

import android.view.View
import app.ui.binding.PresetCardBinding
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.PaidProduct
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.evretia.dto.CloudPreset
import app.device.TagAdapter
import app.model.DordaZoTypes.toIndex
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.repository.BillingRepository

/**
 * Registers for model type itemClass with layout layoutId, by default SongPresetViewData and
 * item_song_preset. Whatever itemClass is set to, the bound items must still be
 * SongPresetViewData, because bindItem casts to that type.
 */
class MyEvreTiaAdapter(
    private val billingRepository: BillingRepository,
    private val deviceFinder: JamUpDeviceFinder,
    private val onItemClicked: (PresetAction) -> Unit,
    private val itemClass: Class<*> = SongPresetViewData::class.java,
    private val layoutId: Int = R.layout.item_song_preset
) : ItemViewBinder() {
    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View) =
        PresetViewHolder(billingRepository, deviceFinder, onItemClicked, PresetCardBinding.bind(itemView))

    class PresetViewHolder(
        private val billingRepository: BillingRepository,
        private val deviceFinder: JamUpDeviceFinder,
        private val onItemClicked: (PresetAction) -> Unit,
        private val binding: PresetCardBinding
    ) : MultiTypeViewHolder<Any?>(binding.root) {

        // Set on every bindPreset call. Reading it before the first bind throws
        // UninitializedPropertyAccessException.
        private lateinit var songPresetViewData: SongPresetViewData

        override fun bindItem(item: Any?) {
            // A null item or one of another type throws ClassCastException here.
            bindPreset(item as SongPresetViewData)
        }

        fun bindPreset(item: SongPresetViewData) {
            this.songPresetViewData = item
            val preset = item.cloudPreset

            with(binding) {
                // The share button is hidden on every bind, so a reused card never keeps it
                // visible.
                shareButton.visibility = View.GONE
                statusText.text = preset.name

                val tone = item.cloudPreset.presetMeta
                // A preset without presetMeta is looked up with an empty id list.
                val midsIds = tone?.dspIds ?: emptyList()
                val product = billingRepository.findAvailableProduct(midsIds)
                // The lock shows for any product found, available or not. The preview button below
                // is hidden only when that product is not available.
                lockIcon.visibility = if (product != null) View.VISIBLE else View.GONE

                // Like
                val isLiked = preset.isUserLiked
                // The listener below captures isLiked and preset as they were at bind time, so the
                // like count is always worked out from preset.numLikes, not from the text on
                // screen.
                valueText.isSelected = isLiked
                val numLikes = preset.numLikes
                // A null like count shows as "0".
                valueText.text = numLikes?.toString() ?: "0"
                valueText.setOnClickListener {
                    onLikeClicked(
                        binding,
                        isLiked,
                        preset,
                        this@PresetViewHolder,
                        item,
                        it
                    )
                }

                // Download
                val numDownloads = preset.numDownloads
                // The download count goes into nameText, and tapping it reports a Download action.
                nameText.text = numDownloads?.toString() ?: "0"
                nameText.setOnClickListener {
                    onDownloadClicked(
                        this@PresetViewHolder,
                        product,
                        item,
                        midsIds,
                        preset,
                        it
                    )
                }

                // The preview button is hidden for paid products that are not available
                previewImageView.visibility =
                    if (product != null && !product.isAvailable) View.GONE else View.VISIBLE

                // Glide ties the image request to itemView, so the load follows that view's
                // lifecycle when the card is recycled.
                Glide.with(itemView).load(preset.imageUrl).into(iconEnd)
                val tags = preset.tags
                // A new TagAdapter and FlexboxLayoutManager with row direction are made on each
                // bind. context!! throws if the list has no context.
                items.visibility = if (!tags.isNullOrEmpty()) {
                    items.apply {
                        adapter = TagAdapter(preset.tags!!.toTypedArray())
                        layoutManager = FlexboxLayoutManager(context!!, FlexDirection.ROW)
                    }
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // The thumbnail and the preview button share one selected state, taken from the
                // data that was just bound.
                val isPreviewing = songPresetViewData.isPreviewing
                thumbnail.isSelected = isPreviewing
                previewImageView.isSelected = isPreviewing
                menuButton.setOnClickListener {
                    onMoreClicked(
                        this@PresetViewHolder,
                        item,
                        it
                    )
                }
                // A tap on the whole card and a tap on the preview button both send a Preview
                // action with the same values from bind time. A change in isPreviewing shows only
                // after the item is bound again.
                itemView.setOnClickListener {
                    onPresetClicked(
                        this@PresetViewHolder,
                        product,
                        isPreviewing,
                        item,
                        midsIds,
                        preset,
                        it
                    )
                }
                previewImageView.setOnClickListener {
                    onPreviewClicked(
                        this@PresetViewHolder,
                        product,
                        isPreviewing,
                        item,
                        midsIds,
                        preset,
                        it
                    )
                }
            }
        }

        // Updates the like UI at once and reports isLike, which is the state before the tap, not
        // the new one.
        private fun onLikeClicked(
            binding: PresetCardBinding,
            isLike: Boolean,
            preset: CloudPreset,
            viewHolder: PresetViewHolder,
            data: SongPresetViewData,
            view: View
        ) {
            // Update the shown like count locally before reporting the click
            binding.valueText.isSelected = !isLike
            // Example: not liked with 5 likes shows 6 after a tap; liked with 5 shows 4. Liked
            // with 0 leaves the text as it was, so the count never drops below zero.
            var likes = preset.numLikes ?: 0
            if (binding.valueText.isSelected) {
                ++likes
                binding.valueText.text = likes.toString()
            } else if (likes > 0) {
                --likes
                binding.valueText.text = likes.toString()
            }
            // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not attached to
            // a position.
            viewHolder.onItemClicked.invoke(
                PresetAction.Like(
                    isLike,
                    data,
                    viewHolder.adapterPosition
                )
            )
        }

        private fun onDownloadClicked(
            viewHolder: PresetViewHolder,
            product: PaidProduct?,
            data: SongPresetViewData,
            fxs: List<String>,
            preset: CloudPreset,
            view: View
        ) {
            // The four flags are filled by position: isKnownDspIdList goes to areFxsExisted,
            // isCompatibleWithFirmware to areFxsAvailableToFw, hasCompatibleDsp to
            // areFxsPerformanceIssue, and isPathSupported to hasIncompatibleModules. Keep this
            // order in line with PresetAction.Download when either side changes.
            viewHolder.onItemClicked.invoke(
                PresetAction.Download(
                    product,
                    data,
                    FxCompatibility.isKnownDspIdList(fxs),
                    FxCompatibility.isCompatibleWithFirmware(viewHolder.deviceFinder.currentJamUpDevice, fxs),
                    FxCompatibility.hasCompatibleDsp(viewHolder.deviceFinder.currentJamUpDevice, fxs),
                    FxCompatibility.isPathSupported(
                        viewHolder.deviceFinder.sparkType,
                        preset.dordaZoType?.let {
                            // A preset with no dordaZoType is checked as path index 0.
                            toIndex(it)
                        } ?: 0,
                        fxs
                    ),
                    viewHolder.adapterPosition
                )
            )
        }

        private fun onMoreClicked(
            viewHolder: PresetViewHolder,
            data: SongPresetViewData,
            view: View
        ) {
            // More carries only the data and the position, so the receiver must look up anything
            // else itself.
            viewHolder.onItemClicked.invoke(
                PresetAction.More(
                    data,
                    viewHolder.adapterPosition
                )
            )
        }

        private fun onPresetClicked(
            viewHolder: PresetViewHolder,
            product: PaidProduct?,
            isPreviewing: Boolean,
            data: SongPresetViewData,
            fxIds: List<String>,
            preset: CloudPreset,
            view: View
        ) {
            // Builds the same Preview as onPreviewClicked, so the receiver cannot tell a card tap
            // from a preview-button tap.
            viewHolder.onItemClicked.invoke(
                PresetAction.Preview(
                    product,
                    isPreviewing,
                    data,
                    FxCompatibility.isKnownDspIdList(fxIds),
                    FxCompatibility.isCompatibleWithFirmware(viewHolder.deviceFinder.currentJamUpDevice, fxIds),
                    FxCompatibility.hasCompatibleDsp(viewHolder.deviceFinder.currentJamUpDevice, fxIds),
                    FxCompatibility.isPathSupported(
                        viewHolder.deviceFinder.sparkType,
                        preset.dordaZoType?.let {
                            // As in onDownloadClicked, a null dordaZoType is checked as path index
                            // 0.
                            toIndex(it)
                        } ?: 0,
                        fxIds
                    ),
                    viewHolder.adapterPosition
                )
            )
        }

        private fun onPreviewClicked(
            viewHolder: PresetViewHolder,
            product: PaidProduct?,
            isPreviewing: Boolean,
            data: SongPresetViewData,
            fxIds: List<String>,
            preset: CloudPreset,
            view: View
        ) {
            viewHolder.onItemClicked.invoke(
                PresetAction.Preview(
                    product,
                    isPreviewing,
                    data,
                    FxCompatibility.isKnownDspIdList(fxIds),
                    FxCompatibility.isCompatibleWithFirmware(viewHolder.deviceFinder.currentJamUpDevice, fxIds),
                    FxCompatibility.hasCompatibleDsp(viewHolder.deviceFinder.currentJamUpDevice, fxIds),
                    FxCompatibility.isPathSupported(
                        viewHolder.deviceFinder.sparkType,
                        preset.dordaZoType?.let {
                            toIndex(it)
                        } ?: 0,
                        fxIds
                    ),
                    viewHolder.adapterPosition
                )
            )
        }
    }

    /**
     * The base class keeps position privately, and each subclass exposes its own public position,
     * so a when over the four subclasses is exhaustive and can read it from the subclass.
     */
    sealed class PresetAction(private val position: Int) {
        data class Download(
            val product: PaidProduct?,
            val presetViewData: SongPresetViewData,
            val areFxsExisted: Boolean,
            val areFxsAvailableToFw: Boolean,
            val areFxsPerformanceIssue: Boolean,
            val hasIncompatibleModules: Boolean,
            val position: Int
        ) : PresetAction(position)

        /**
         * isPreviewing is the state at bind time, which lets the receiver decide whether to start
         * or stop preview.
         */
        data class Preview(
            val product: PaidProduct?,
            val isPreviewing: Boolean,
            val presetViewData: SongPresetViewData,
            val areFxsExisted: Boolean,
            val areFxsAvailableToFw: Boolean,
            val areFxsPerformanceIssue: Boolean,
            val hasIncompatibleModules: Boolean,
            val position: Int
        ) : PresetAction(position)

        /**
         * isLike is the state before the tap, so the new state is its inverse.
         */
        data class Like(
            val isLike: Boolean,
            val presetViewData: SongPresetViewData,
            val position: Int
        ) : PresetAction(position)

        data class More(
            val presetViewData: SongPresetViewData,
            val position: Int
        ) : PresetAction(position)
    }
}

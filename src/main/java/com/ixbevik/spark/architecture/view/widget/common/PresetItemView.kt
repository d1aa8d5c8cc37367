/*
 * Renders one preset as a clickable card: setData fills the inflated layout from a PresetItemData
 * and its type's default setting, and wires each clickable part to report a PresetItemClickAction
 * through the shared listener. Every click handler reads listener when the click happens rather
 * than when it is bound, so the listener can be set before or after setData, and reset clears it
 * so later clicks do nothing. Like toggling updates the shown count locally before notifying the
 * listener. setShareButtonVisible only lasts until the next setData, which sets the share button's
 * visibility again.
 */
package com.ixbevik.spark.architecture.view.widget.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.TagAdapter
import flags.FeatureFlags
import app.helpers.appendImageSpan
import app.ui.binding.PresetPanelBinding
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.common.PresetItemClickAction
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.model.data.common.PresetItemViewDefaultSetting

class PresetItemView : ConstraintLayout {

    /**
     * Inflated with this view as parent; the initializer runs after the super constructor, so
     * context is already set here.
     */
    private val binding = PresetPanelBinding.inflate(LayoutInflater.from(context), this)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * Receives the bound data plus which part was tapped; a null value makes every click a no-op.
     */
    var listener: ((PresetItemData, PresetItemClickAction) -> Unit)? = null

    /**
     * Clears the listener and detaches the tag adapter so a recycled view holds no old callbacks
     * or tag list.
     */
    fun reset() {
        listener = null
        binding.list.adapter = null
    }

    fun setData(data: PresetItemData) {
        val binding = binding
            val type = data.type
            val setting = type.defaultSetting
            val preset = data.presetInfo

            /**
             * Set the click event for previewing the preset
             */
            binding.root.setOnClickListener {
                listener?.let {
                    it(data, PresetItemClickAction.Preview)
                }
            }

            /**
             * Bind images
             */
            run {
                val relatedPaidProduct = data.relatedPaidProduct
                // Order matters: an unavailable paid product wins over previewing, so a previewed
                // locked preset still shows State.None.
                val state = when {

                    /**
                     * Has a related paid product that is not available
                     */
                    relatedPaidProduct != null && !relatedPaidProduct.isAvailable -> PresetIconStateImageView.State.None

                    /**
                     * The preset is being previewed
                     */
                    data.isPreviewing -> PresetIconStateImageView.State.Previewing

                    else -> PresetIconStateImageView.State.Ready

                }

                binding.presetIcon.setState(state)
                // A missing image URL is passed as an empty string rather than null.
                binding.presetIcon.setPresetImage(preset.imageUrl ?: "")
            }

            /**
             * Bind title of the preset
             */
            run {
                // The lock icon depends only on a paid product being present, not on whether it is
                // available.
                if (data.relatedPaidProduct != null && setting.isLockIconVisible) {
                    binding.emptyText.appendImageSpan(preset.name ?: "", R.drawable.ic_locked)
                } else {
                    binding.emptyText.text = preset.name
                }
            }

            /**
             * Bind the creator block
             */
            run {
                if (setting.isCreatorNameVisible) {
                    binding.group.visibility = View.VISIBLE
                    val userProfile = preset.creator?.userProfile
                    binding.title.text = userProfile?.fullName
                    // Glide is tied to this view; a null profile URL or failed load falls back to
                    // the default profile icon, circle-cropped.
                    Glide.with(this)
                        .load(userProfile?.profileImageUrl)
                        .placeholder(R.drawable.icon_default_profile)
                        .error(R.drawable.icon_default_profile)
                        .circleCrop()
                        .into(binding.icon)
                    binding.group.setOnClickListener {
                        listener?.let {
                            // The creator id is passed as null when the preset has no creator.
                            it(data, PresetItemClickAction.Creator(preset.creator?.id))
                        }
                    }
                } else {
                    binding.group.visibility = View.GONE
                }
            }

            /**
             * Bind tags
             */
            run {
                val tags = preset.tags ?: emptyList()
                if (tags.isNotEmpty()) {
                    binding.list.visibility = View.VISIBLE
                    // A new adapter and layout manager are created on every bind; each tag tap
                    // reports the tag's name.
                    val tagAdapter = TagAdapter(tags.toTypedArray())
                    tagAdapter.setOnTagClick { name ->
                        listener?.let {
                            it(data, PresetItemClickAction.Tag(name))
                        }
                    }
                    binding.list.adapter = tagAdapter
                    binding.list.layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW)
                } else {
                    binding.list.visibility = View.GONE
                }
            }

            /**
             * Bind bottom like number
             */
            run {
                binding.leftNumber.visibility = if (setting.isLikeIconTextVisible) View.VISIBLE else View.GONE

                data.presetInfo.run {
                    // Selection mirrors whether the user already liked the preset, and the click
                    // handler below flips it.
                    binding.leftNumber.isSelected = isUserLiked

                    bindLikeCount(
                        binding = binding,
                        setting = setting,
                        numberLikes = numLikes ?: 0,
                    )
                }

                binding.leftNumber.setOnClickListener {
                    binding.leftNumber.isSelected = !binding.leftNumber.isSelected

                    // The count is always derived from the unchanged data, never from the text on
                    // screen. Example with numLikes 10: if isUserLiked was true, a first tap
                    // deselects and shows 9 and a second tap shows 10; if it was false, a first
                    // tap shows 11 and a second shows 10.
                    val numLikes = data.presetInfo.numLikes ?: 0
                    if (binding.leftNumber.isSelected) {
                        bindLikeCount(
                            binding = binding,
                            setting = setting,
                            numberLikes = if (data.presetInfo.isUserLiked) numLikes else numLikes + 1,
                        )
                    } else {
                        bindLikeCount(
                            binding = binding,
                            setting = setting,
                            numberLikes = if (data.presetInfo.isUserLiked && numLikes != 0) numLikes - 1 else numLikes,
                        )
                    }

                    // The listener is notified after the local count has already been updated, so
                    // the display does not wait on its result.
                    listener?.let {
                        it(data, PresetItemClickAction.Like)
                    }
                }
            }

            /**
             * Bind bottom download number
             */
            run {
                binding.rightNumber.visibility = if (setting.isDownloadIconTextVisible) View.VISIBLE else View.GONE

                if (setting.showAbbreviatedNumber) {
                    // A missing download count is shown as 0 in both formats.
                    binding.rightNumber.setAbbreviatedNumber(preset.numDownloads ?: 0)
                } else {
                    binding.rightNumber.setNumber(preset.numDownloads ?: 0)
                }

                // The counter and the red button below send the same Download action.
                binding.rightNumber.setOnClickListener {
                    listener?.let {
                        it(data, PresetItemClickAction.Download)
                    }
                }
            }

            /**
             * Bind red download button
             */
            run {
                // Shown only when the setting allows it and there is either no paid product or an
                // available one; this is the opposite of the unavailable block below, so the two
                // never show together.
                val show = setting.isRedDownloadButtonVisible && when (data.relatedPaidProduct) {
                    null -> true
                    else -> data.relatedPaidProduct.isAvailable
                }

                binding.includedPanel.root.run {
                    visibility = if (show) View.VISIBLE else View.GONE
                    // Unlike the counter above, a missing download count leaves the label empty
                    // instead of showing 0.
                    binding.includedPanel.label.text = preset.numDownloads?.toString() ?: ""
                    this.setOnClickListener {
                        listener?.let {
                            it(data, PresetItemClickAction.Download)
                        }
                    }
                }
            }

            /**
             * Bind unavailable block
             */
            run {
                val show = setting.isUnavailableButtonVisible && when (data.relatedPaidProduct) {
                    // A preset with no paid product cannot be unavailable, so the button stays
                    // hidden whatever the setting is.
                    null -> false // Does not have the button
                    else -> !data.relatedPaidProduct.isAvailable
                }

                binding.confirmButton.visibility = if (show) View.VISIBLE else View.GONE
                binding.confirmButton.setOnClickListener {
                    listener?.let {
                        it(data, PresetItemClickAction.Unavailable)
                    }
                }
            }

            /**
             * Bind more button
             */
            run {
                // The more button's visibility comes only from the setting, while its click always
                // reports More.
                binding.backButton.visibility = if (setting.isMoreButtonVisible) View.VISIBLE else View.GONE
                binding.backButton.setOnClickListener {
                    listener?.let {
                        it(data, PresetItemClickAction.More)
                    }
                }
            }

            /**
             * Bind share button
             */
            run {

                binding.closeButton.visibility = if (!FeatureFlags.isShareButtonEnabled()) View.VISIBLE else View.GONE
                binding.closeButton.setOnClickListener {
                    listener?.let {
                        it(data, PresetItemClickAction.Share)
                    }
                }
            }

    }

    /**
     * Shows the like count, abbreviated when the setting asks for it.
     */
    private fun bindLikeCount(
        binding: PresetPanelBinding,
        setting: PresetItemViewDefaultSetting,
        numberLikes: Int,
    ) {
        // Picks between the abbreviated and plain number formats that the download counter also
        // uses, so both counters follow the same setting.
        if (setting.showAbbreviatedNumber) {
            binding.leftNumber.setAbbreviatedNumber(numberLikes)
        } else {
            binding.leftNumber.setNumber(numberLikes)
        }
    }

    /**
     * Show/hide the share button
     */
    fun setShareButtonVisible(value: Boolean) {
        // setData sets this visibility again, so call it after setData for the value to take
        // effect.
        binding.closeButton.visibility = if (value) View.VISIBLE else View.GONE
    }

}

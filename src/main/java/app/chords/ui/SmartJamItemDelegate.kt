/*
 * Shows a SmartJam list item as a row of five clickable images, each reporting its own
 * EntryAction, plus a horizontally scrolling tag strip whose labels swap as the title nears the
 * left edge. The holder reads its size resources once. It sizes the crop image from the container
 * width on every bind and installs listeners that unbind removes again.
 */
package app.chords.ui

import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.helpers.boolResource
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.SongDetailBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.setVisibleOrGone
import com.ixbevik.spark.architecture.extension.setVisibleOrInvisible
import com.ixbevik.spark.architecture.view.widget.song.EntryAction
import com.ixbevik.spark.architecture.view.widget.song.ShapeableCropImageView
import com.ixbevik.spark.utilities.DimensionUtils

class SmartJamItemDelegate(
    private val containerWidth: Int,
    private val onItemClicked: (EntryAction) -> Unit,
    @LayoutRes private val layoutId: Int = R.layout.e5,
    private val itemClass: Class<*> = SmartJamItem::class.java
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View): SmartJamViewHolder = SmartJamViewHolder(
        containerWidth = containerWidth,
        binding = SongDetailBinding.bind(itemView),
        itemClickedListener = onItemClicked,
        itemView = itemView
    )

    class SmartJamViewHolder(
        private val containerWidth: Int,
        private val binding: SongDetailBinding,
        private val itemClickedListener: (EntryAction) -> Unit,
        itemView: View,
    ) : MultiTypeViewHolder<Any>(itemView) {

        // Read once per holder: the tablet flag selects which fixed width is subtracted from the
        // container, 544 dp on tablets and 152 dp otherwise.
        private val isTablet: Boolean = itemView.context?.resources?.boolResource ?: false
        private val minWidth: Float = DimensionUtils.dpToPx(152f, itemView.context)
        private val maxWidth: Float = DimensionUtils.dpToPx(544f, itemView.context)

        private val trailingMargin: Int = itemView.context?.resources?.getDimensionPixelOffset(R.dimen.c) ?: 0
        private val collapseOffset: Int = itemView.context?.resources?.getDimensionPixelOffset(R.dimen.y) ?: 0


        override fun bindItem(item: Any) {
            bindItem(item as SmartJamItem)
        }

        fun bindItem(item: SmartJamItem) {
            super.bindItem(item)

            // Labels are recomputed on every scroll event, so they follow the title's current
            // screen position.
            binding.tagScroll.setOnScrollChangeListener { _, _, _, _, _ ->
                updateLabels()
            }

            binding.cropImage.apply {
                setOnClickListener { itemClickedListener(EntryAction.SmartJam) }
            }
            binding.cropImage.layoutParams?.let {
                if (it is ConstraintLayout.LayoutParams) {
                    // The image gets what is left of the container after the fixed width; a 1080
                    // px phone container at 3x density leaves 1080 - 456 = 624 px.
                    val cutWidth = containerWidth - (if (isTablet) maxWidth else minWidth)
                    it.width = cutWidth.toInt()
                    binding.cropImage.layoutParams = it
                    // 624 px at 3x is 208 dp, below 360 dp, so the phone artwork is chosen.
                    val imageRes = if (it.width < DimensionUtils.dpToPx(360f, itemView.context)) {
                        R.drawable.ic_smart_jam_entrance_phone
                    } else {
                        R.drawable.ic_smart_jam_entrance_tablet
                    }
                    binding.cropImage.setImageResource(imageRes)
                    binding.cropImage.setOffsetPercent(1f, 0f)
                }
            }
            binding.waveImage.apply {
                setOnClickListener { itemClickedListener(EntryAction.Pop) }
            }
            binding.avatarImage.apply {
                setOnClickListener { itemClickedListener(EntryAction.Funk) }
            }
            binding.thumbImage.apply {
                setOnClickListener { itemClickedListener(EntryAction.Rock) }
            }
            binding.coverImage.apply {
                setOnClickListener { itemClickedListener(EntryAction.Blues) }
            }
        }

        // Clears every listener that bindItem set, so a recycled holder does not fire callbacks
        // for an item it no longer shows.
        override fun unbind() {
            super.unbind()

            binding.tagScroll.setOnScrollChangeListener(null)
            binding.cropImage.setOnClickListener(null)
            binding.waveImage.setOnClickListener(null)
            binding.avatarImage.setOnClickListener(null)
            binding.thumbImage.setOnClickListener(null)
            binding.coverImage.setOnClickListener(null)
        }

        // Once the title's left screen edge reaches collapseOffset, the tag text shows and the
        // title and footer hide. The footer starts shifting earlier, while that edge is within the
        // footer's measured width plus trailingMargin of the offset.
        private fun updateLabels() {
            val pos = intArrayOf(0, 0)
            binding.titleText.getLocationOnScreen(pos)
            val isTagTextHide = pos[0] <= collapseOffset
            val isFooterTextHide = pos[0] <= (collapseOffset + binding.footerText.measuredWidth + trailingMargin)

            binding.tagText.setVisibleOrGone(isTagTextHide, false)
            binding.titleText.setVisibleOrInvisible(isTagTextHide.not(), false)

            if (isFooterTextHide && isTagTextHide.not()) {
                // Keeps the footer's right side trailingMargin short of the title's screen x:
                // width 100, pos 150 and margin 16 give x = -(100 - 150 + 16) = 34.
                binding.footerText.x = -(binding.footerText.measuredWidth - pos[0] + trailingMargin).toFloat()
            } else {
                binding.footerText.x = collapseOffset.toFloat()
            }
            binding.footerText.setVisibleOrInvisible(isTagTextHide.not(), false)
        }
    }
}

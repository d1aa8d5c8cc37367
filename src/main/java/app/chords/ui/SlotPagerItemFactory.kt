/*
 * Shows a PresetPagerList as a ViewPager2 of preset pages, with a title and description for the
 * visible preset. bindItem shows the first preset's texts, sets which progress, download and text
 * views are visible from pagerType, and installs a SlotPagerAdapter that shares the progress
 * LiveData. Only pagerType 0 goes further: it adds a page transformer, a page-change callback that
 * cross-fades the texts while scrolling and rebinds them on selection, and an observer that lets
 * SlotProgress events move the pager. unbind removes the transformer, callback and observer and
 * clears the texts before the holder is reused.
 */
package app.chords.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.viewpager2.widget.ViewPager2
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.adapter.SlotPagerAdapter
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.song.SlotProgress

class SlotPagerItemFactory(
    private val transformerFlag: Boolean,
    private val progressSource: LiveData<SlotProgress>,
    private val permissionResId: Int = R.layout.c3,
    private val itemClass: Class<*> = PresetPagerList::class.java
) : ItemViewBinder() {
    /**
     * Each createViewHolder call replaces this with the newest holder; reading it before the first
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var holder: SlotPagerViewHolder

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = permissionResId

    override fun createViewHolder(itemView: View): SlotPagerViewHolder =
        SlotPagerViewHolder(transformerFlag, itemView, progressSource).also {
            holder = it
        }

    class SlotPagerViewHolder(
        private val transformerFlag: Boolean,
        rootView: View,
        private val progressSource: LiveData<SlotProgress>
    ) : MultiTypeViewHolder<Any?>(rootView) {
        /**
         * The fraction of a swipe at which the texts switch from the current preset to its
         * neighbour.
         */
        private val pageSwitchThreshold = 0.5f
        private val titleView: TextView? = rootView.findViewById(R.id.rd)
        private val descriptionView: TextView? = rootView.findViewById(R.id.dd)
        private val progressContainer: ViewGroup? = rootView.findViewById(R.id.Za)
        private val progressBar: ProgressBar? = rootView.findViewById(R.id.ge)
        private val downloadIcon: AppCompatImageView? = rootView.findViewById(R.id.G7)
        private val downloadText: TextView? = rootView.findViewById(R.id.F7)
        private val pager: ViewPager2? = rootView.findViewById(R.id.kc)
        private var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null
        /**
         * Holds the observer last passed to progressSource; unbind hands it to removeObserver and
         * then resets it to a no-op lambda.
         */
        private var progressObserver: (SlotProgress) -> Unit = { }

        override fun bindItem(item: Any?) {
            bindItem(item as PresetPagerList)
        }

        override fun unbind() {
            pager?.setPageTransformer(null)
            onPageChangeCallback?.let { callback -> pager?.unregisterOnPageChangeCallback(callback) }
            progressSource.removeObserver(progressObserver)
            progressObserver = { }
            titleView?.text = null
            descriptionView?.text = null
            super.unbind()
        }

        internal fun bindItem(item: PresetPagerList) {
            // With no presets, nothing is bound and no adapter, callback or observer is installed,
            // so the views keep the state unbind left.
            if (item.presets.isEmpty()) return
            val initialSlot = item.presets[0]
            bindSlot(initialSlot, 1f)
            applyPageState(item.pagerType)
            pager?.apply {
                adapter = SlotPagerAdapter(item.presets, progressSource)
                // Keeps one page on each side of the visible page created.
                offscreenPageLimit = 1
                // return@apply leaves only the apply block, so types 1 and 2 keep the adapter but
                // get no transformer, page callback or progress observer.
                if (item.pagerType != 0) return@apply

                setPageTransformer(
                    PagerPageTransformer(transformerFlag)
                )
                // Past the guard above, pagerType is 0, so this always enables the pager.
                isEnabled = item.pagerType == 0
                val callback = object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        // currentItem is read at each scroll event and passed as the settled page,
                        // so the fade knows which direction the swipe goes.
                        dispatchPageScrolled(
                            this@SlotPagerViewHolder,
                            currentItem,
                            position,
                            positionOffset,
                            item.presets
                        )
                    }

                    override fun onPageSelected(position: Int) {
                        // getOrNull skips positions outside the preset list instead of throwing.
                        item.presets.getOrNull(position)?.let { selectedSlot ->
                            bindSlot(selectedSlot, 1f)
                        }
                    }
                }
                registerOnPageChangeCallback(callback)
                onPageChangeCallback = callback

                // If the context is not a LifecycleOwner, no observer is registered and progress
                // events never move this pager, although the page callback stays active.
                val owner = itemView.context as? LifecycleOwner ?: return@apply
                val observer: (SlotProgress) -> Unit = { progress ->
                    switchPagerItem(item, this, progress)
                }
                progressObserver = observer
                progressSource.observe(owner, observer)
            }
        }

        // Fades the slot texts between the current and the neighbouring page while scrolling.
        private fun applyPageScroll(current: Int, position: Int, positionOffset: Float, slots: List<PresetPagerInfo>) {
            // current == position means the swipe goes toward the next page (position + 1);
            // otherwise toward position. Example with current 2, position 2: offset 0.3 shows slot
            // 2 at alpha 1 - 0.3/0.5 = 0.4, and offset 0.8 shows slot 3 at alpha (0.8 - 0.5)/0.5 =
            // 0.6.
            val targetIndex = if (current == position) position + 1 else position
            if (current == position) {
                if (positionOffset >= pageSwitchThreshold) {
                    bindSlot(slots[targetIndex], (positionOffset - pageSwitchThreshold) / pageSwitchThreshold)
                } else {
                    bindSlot(slots[current], 1 - positionOffset / pageSwitchThreshold)
                }
                return
            } else {
                // Example with current 2, position 1: offset 0.2 shows slot 1 at alpha 1 - 0.2/0.5
                // = 0.6, and offset 0.8 shows slot 2 at 0.6. In both branches the alpha reaches 0
                // at the threshold, so the texts swap while they are invisible.
                if (positionOffset <= pageSwitchThreshold) {
                    bindSlot(slots[targetIndex], 1 - positionOffset / pageSwitchThreshold)
                } else {
                    bindSlot(slots[current], (positionOffset - pageSwitchThreshold) / pageSwitchThreshold)
                }
                return
            }
        }

        private fun applyPageState(pagerType: Int) {
            // Any pagerType other than 0, 1 or 2 leaves every visibility as it was.
            when (pagerType) {
                0 -> {
                    progressContainer?.isGone = true
                    progressBar?.isGone = true
                    downloadIcon?.isGone = true
                    downloadText?.isGone = true
                    titleView?.isVisible = true
                    descriptionView?.isVisible = true
                }

                1 -> {
                    progressContainer?.isVisible = true
                    progressBar?.isVisible = true
                    downloadIcon?.isGone = true
                    downloadText?.isGone = true
                    titleView?.isVisible = true
                    descriptionView?.isVisible = true
                }

                2 -> {
                    progressContainer?.isVisible = true
                    progressBar?.isGone = true
                    downloadIcon?.isVisible = true
                    downloadText?.isVisible = true
                    titleView?.isGone = true
                    descriptionView?.isGone = true
                }
            }
        }

        /**
         * Alpha runs from 0 to 1 as computed by applyPageScroll; selection and initial binding
         * pass 1 for fully opaque text.
         */
        private fun bindSlot(slot: PresetPagerInfo, alpha: Float) {
            titleView?.text = slot.title
            descriptionView?.text = slot.description
            titleView?.alpha = alpha
            descriptionView?.alpha = alpha
        }

        companion object {
            fun dispatchPageScrolled(
                holder: SlotPagerViewHolder,
                current: Int,
                position: Int,
                positionOffset: Float,
                slots: List<PresetPagerInfo>
            ) {
                holder.applyPageScroll(current, position, positionOffset, slots)
            }

            /**
             * The pager only moves when the event asks for a switch and the index is a valid page;
             * with three presets, index 3 is ignored. Smooth scrolling also fires onPageScrolled,
             * so the texts fade as if swiped.
             */
            private fun switchPagerItem(item: PresetPagerList, pager: ViewPager2, progress: SlotProgress) {
                val index = progress.index
                if (progress.shouldSwitchPagerItem && index in item.presets.indices) {
                    pager.setCurrentItem(index, true)
                }
            }
        }
    }

    companion object
}

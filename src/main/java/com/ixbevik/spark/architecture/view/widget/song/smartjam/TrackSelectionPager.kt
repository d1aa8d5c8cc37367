/*
 * Shows a horizontal list of tracks that snaps to one track, with left and right arrows and a
 * title, and reports which track is selected or has its play control pressed. The adapter list
 * holds a spacer before and after the tracks. A track's adapter position is therefore its data
 * index plus one, and tracks occupy positions 1 to itemCount minus 2. currentPosition holds that
 * adapter position and is moved by the snap helper, the arrows and the play callback. When
 * scrolling settles, the scroll listener reports the snapped track and refreshes the title, arrows
 * and focus flag. All view work goes through binding, which is dropped on detach and bound again
 * on attach.
 */
package com.ixbevik.spark.architecture.view.widget.song.smartjam

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import app.ui.binding.ListPanelBinding
import com.ixbevik.spark.architecture.model.data.song.TrackSelectionInfo
import com.ixbevik.spark.architecture.view.widget.song.livejam.CenterFocusLayoutManager
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import app.cyvevex.ui.SpacerItem
import app.cyvevex.ui.SpacerItemType
import trackselection.TrackItemBinder

class TrackSelectionPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Adapter position of the selected track. 1 is the first track, because position 0 is the
     * leading spacer.
     */
    private var currentPosition: Int = 1
    private var layoutManager: CenterFocusLayoutManager? = null
    private val firstIndex = 1

    private val dimAlpha = 0.3f
    private val fullAlpha = 1f

    private var binding: ListPanelBinding? = null

    init {
        binding = ListPanelBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun updateArrowAlpha() {
        binding?.let { panel ->
            when {
                // Example with 3 tracks: itemCount is 5. Position 1 dims the left arrow, position
                // 3 dims the right arrow, and position 2 leaves both at full alpha.
                currentPosition <= firstIndex -> {
                    panel.run {
                        leftIcon.alpha = dimAlpha
                        rightIcon.alpha = fullAlpha
                    }
                }
                currentPosition >= (pagerAdapter.itemCount - 2) -> {
                    panel.run {
                        leftIcon.alpha = fullAlpha
                        rightIcon.alpha = dimAlpha
                    }
                }
                else -> {
                    panel.run {
                        leftIcon.alpha = fullAlpha
                        rightIcon.alpha = fullAlpha
                    }
                }
            }
        }
    }

    private fun markSelectedInfo() {
        val list = pagerAdapter.items as? List<DiffItem<*>> ?: return
        // Mark only the item at the current position as selected.
        val newList = list.toMutableList().mapIndexed { index, item ->
            when (item) {
                is TrackSelectionInfo -> item.copy(isFocused = index == currentPosition)
                else -> item
            }
        }
        pagerAdapter.updateItems(newList)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the settled position counts, so nothing is reported while the list is dragged
            // or flung.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val list = pagerAdapter.items as? List<*> ?: return
                snapHelper.findSnapView(layoutManager)?.let { snapView ->
                    binding?.let {
                        // currentPosition is assigned before the item check. Settling on a spacer
                        // therefore leaves it on that spacer and returns without reporting.
                        currentPosition = it.itemList.getChildAdapterPosition(snapView).takeIf { position -> position != RecyclerView.NO_POSITION } ?: return
                        val item = list[currentPosition] as? TrackSelectionInfo ?: return
                        // Listeners receive the data index, which is the adapter position minus
                        // the leading spacer.
                        itemSelectListener?.invoke(item, currentPosition - 1)
                        binding?.secondText?.text = item.title
                        updateArrowAlpha()
                        markSelectedInfo()
                    }
                }
            }
        }
    }

    // Moves at most one item from the snapped position per fling.
    private val snapHelper: LinearSnapHelper = object : LinearSnapHelper() {
        override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
            val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION

            // This local shadows the pager's currentPosition. The pager field is set from the
            // clamped result further down.
            val currentPosition = layoutManager.getPosition(snapView)

            var targetPos = RecyclerView.NO_POSITION

            if (layoutManager.canScrollHorizontally()) {
                // A zero velocity counts as forward. When the manager can scroll both ways, the
                // vertical velocity decides.
                targetPos = if (velocityX < 0) {
                    currentPosition - 1
                } else {
                    currentPosition + 1
                }
            }

            if (layoutManager.canScrollVertically()) {
                targetPos = if (velocityY < 0) {
                    currentPosition - 1
                } else {
                    currentPosition + 1
                }
            }

            val firstItem = firstIndex
            val lastItem = layoutManager.itemCount - 2

            // The clamp keeps the target on the first or last track, off the spacers. With no items
            // there is no snap view, so the return above gives NO_POSITION.
            targetPos = lastItem.coerceAtMost(targetPos.coerceAtLeast(firstItem))

            // Because the field is set when the fling starts, an arrow press made before the list
            // settles steps from the fling's target.
            this@TrackSelectionPager.currentPosition = targetPos

            return targetPos
        }
    }

    private fun moveToPrevious() {
        // A snap can leave currentPosition on a spacer, so the arrows stop at or beyond the tracks.
        if (currentPosition <= firstIndex) return
        currentPosition--
        smoothScrollTo(currentPosition)
    }

    private fun moveToNext() {
        // The right arrow stops on the last track, the item just before the trailing spacer.
        if (currentPosition >= (pagerAdapter.itemCount - 2)) return
        currentPosition++
        smoothScrollTo(currentPosition)
    }

    private fun onItemPlayPaused(info: TrackSelectionInfo, position: Int) {
        // position is treated as an adapter position, so the listener receives it minus one as the
        // data index.
        currentPosition = position
        playPauseListener?.invoke(info, currentSelectedDataIndex)
    }

    // The adapter list starts with a spacer item.
    val currentSelectedDataIndex: Int
        get() {
            return currentPosition - 1
        }

    private fun smoothScrollTo(position: Int) {
        binding?.itemList?.smoothScrollToPosition(position)
    }

    /**
     * The adapter is created on first use. The companion factory receives the pager so that play
     * presses in items reach onItemPlayPaused.
     */
    private val pagerAdapter: MultiTypeAdapter by lazy {
        createPagerAdapter(context, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The panel inflated in init is still the first child; it is bound again after a detach.
        if (binding == null) binding = ListPanelBinding.bind(getChildAt(0))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Until the view is attached again every binding-guarded update silently does nothing.
        binding = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // binding is set in init, so it is present here. This block connects the adapter, layout
        // manager, scroll listener, arrows and snap helper to the list.
        binding?.let { panel ->
            panel.itemList.adapter = pagerAdapter
            layoutManager = CenterFocusLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            panel.itemList.layoutManager = layoutManager
            panel.itemList.addOnScrollListener(scrollListener)

            panel.leftIcon.setOnClickListener {
                moveToPrevious()
            }

            panel.rightIcon.setOnClickListener {
                moveToNext()
            }

            // The adapter may still be empty here. With currentPosition at 1, the first branch
            // dims the left arrow.
            updateArrowAlpha()

            snapHelper.run {
                attachToRecyclerView(panel.itemList)
            }
        }
    }

    var itemSelectListener: ((TrackSelectionInfo, Int) -> Unit)? = null
    var playPauseListener: ((TrackSelectionInfo, Int) -> Unit)? = null

    fun setSelectionInfoList(list: List<TrackSelectionInfo>) {
        val newList = mutableListOf<DiffItem<*>>().apply {
            add(SpacerItem)
            addAll(list)
            add(SpacerItem)
        }

        pagerAdapter.updateItems(newList)

        // An empty list leaves only the two spacers and keeps the previous position, title and
        // arrows.
        if (list.isNotEmpty()) {
            currentPosition = firstIndex
            binding?.secondText?.text = list[0].title
            updateArrowAlpha()
            // scrollToPosition receives adapter position 0, which is the leading spacer.
            binding?.itemList?.scrollToPosition(currentPosition - 1)
            // The focus flags stay as given, because markSelectedInfo runs only after a settled
            // scroll.
            itemSelectListener?.invoke(list[0], 0)
        }
    }

    fun clearItems() {
        // Unlike setSelectionInfoList, this also removes the spacers, and it leaves the title and
        // arrows unchanged.
        pagerAdapter.updateItems(emptyList())
        currentPosition = firstIndex
    }

    companion object {
        private fun createPagerAdapter(context: Context, pager: TrackSelectionPager): MultiTypeAdapter {

            val inflater = LayoutInflater.from(context)

            return MultiTypeAdapter(
                inflater,
                *arrayOf(
                    TrackItemBinder { info, position ->
                        pager.onItemPlayPaused(info, position)
                    },
                    SpacerItemType()
                )
            )
        }
    }
}

package swipemenu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swiping a row opens its menu: swiped to the left, the row uncovers [leftSwipeItems] at its end;
 * swiped to the right, [rightSwipeItems] at its start. The row stays open until the next tap, which
 * handleTouch turns into a button selection when it lands on a button, and which closes the row.
 */
class SwipeMenuHelper(
    private val context: Context,
    private val leftSwipeItems: List<SwipeMenuItem>,
    private val rightSwipeItems: List<SwipeMenuItem>,
) : ItemTouchHelper.SimpleCallback(
    0,
    (if (leftSwipeItems.isEmpty()) 0 else ItemTouchHelper.LEFT) or
        (if (rightSwipeItems.isEmpty()) 0 else ItemTouchHelper.RIGHT)
) {
    private val buttonWidth = BUTTON_WIDTH_DP * context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: SwipeMenuListener? = null
    private var openPosition = RecyclerView.NO_POSITION
    /** The buttons of the open row, where they were last drawn, in the RecyclerView's coordinates. */
    private val openButtons = mutableListOf<Pair<RectF, SwipeMenuItem>>()

    fun setMenuListener(listener: SwipeMenuListener) {
        this.listener = listener
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // Only one row is open at a time.
        if (openPosition != RecyclerView.NO_POSITION && openPosition != position) close()
        openPosition = position
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val items = if (dX < 0) leftSwipeItems else rightSwipeItems
        // The row moves no further than its menu is wide.
        val menuWidth = buttonWidth * items.size
        val offset = dX.coerceIn(-menuWidth, menuWidth)
        val itemView = viewHolder.itemView
        val isOpenRow = viewHolder.bindingAdapterPosition == openPosition
        if (isOpenRow) openButtons.clear()
        items.forEachIndexed { index, item ->
            val left = if (offset < 0) itemView.right + offset + index * buttonWidth else itemView.left + index * buttonWidth
            val bounds = RectF(left, itemView.top.toFloat(), left + buttonWidth, itemView.bottom.toFloat())
            if (offset != 0f) drawButton(c, bounds, item)
            if (isOpenRow) openButtons.add(bounds to item)
        }
        super.onChildDraw(c, recyclerView, viewHolder, offset, dY, actionState, isCurrentlyActive)
    }

    private fun drawButton(c: Canvas, bounds: RectF, item: SwipeMenuItem) {
        paint.color = ContextCompat.getColor(context, item.backgroundColorRes)
        c.drawRect(bounds, paint)
        ContextCompat.getDrawable(context, item.iconResId)?.let { icon ->
            val size = minOf(bounds.width(), bounds.height()) / 2
            val left = (bounds.centerX() - size / 2).toInt()
            val top = (bounds.centerY() - size / 2).toInt()
            icon.setBounds(left, top, left + size.toInt(), top + size.toInt())
            icon.draw(c)
        }
    }

    /**
     * A tap while a row is open closes it; true when the tap landed on one of its buttons, which is
     * then reported to the listener.
     */
    fun handleTouch(event: MotionEvent): Boolean {
        if (openPosition == RecyclerView.NO_POSITION) return false
        val position = openPosition
        val index = openButtons.indexOfFirst { it.first.contains(event.x, event.y) }
        val item = openButtons.getOrNull(index)?.second
        close()
        if (item == null) return false
        listener?.onMenuItemSelected(position, index, item)
        return true
    }

    private fun close() {
        val position = openPosition
        openPosition = RecyclerView.NO_POSITION
        openButtons.clear()
        listener?.onItemChanged(position)
    }

    private companion object {
        const val BUTTON_WIDTH_DP = 72
    }
}

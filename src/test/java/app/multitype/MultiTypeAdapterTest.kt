/*
 * One adapter, built with TextItemDelegate then ItemType, serves both tests. The second test
 * registers an observer that records a short tag for each notification, to see what each
 * updateItems call dispatches.
 */
package app.multitype

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.menu.DevicePreferenceHintInfo
import app.menu.TextItemDelegate
import app.ui.IdentityDiffCallback
import app.ui.ItemType
import com.ixbevik.spark.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The lists of the menu, device, song and media screens: each row is bound by the binder of its
 * item's class, and a new list dispatches only what changed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultiTypeAdapterTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * DevicePreferenceHintInfo rows get view type 0 and the IdentityDiffCallback row gets 1, as
     * the first test asserts.
     */
    private val adapter = MultiTypeAdapter(LayoutInflater.from(context), TextItemDelegate(), ItemType())

    @Test
    fun eachRowIsBoundByTheBinderOfItsItemClass() {
        adapter.updateItems(listOf(DevicePreferenceHintInfo("a"), DevicePreferenceHintInfo("b"), IdentityDiffCallback))

        assertEquals(listOf(0, 0, 1), (0 until adapter.itemCount).map(adapter::getItemViewType))
        val holder = adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(1))
        adapter.onBindViewHolder(holder, 1)
        // The text "b" shows that position 1, not position 0, was bound.
        assertEquals("b", holder.itemView.findViewById<TextView>(R.id.s9).text.toString())
    }

    @Test
    fun aNewListDispatchesOnlyTheRowsThatChanged() {
        val events = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { events += "all" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "+$positionStart" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "-$positionStart" }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { events += "~$positionStart" }
        })
        val first = listOf(DevicePreferenceHintInfo("a"), DevicePreferenceHintInfo("b"))

        // From an empty adapter the first list is one whole-list change ("all"), not a series of
        // inserts.
        adapter.updateItems(first)
        // An equal copy dispatches nothing.
        adapter.updateItems(first.toList())
        // b to c is dispatched as a removal and an insertion at 1, not as a change. Only the start
        // is recorded, so "+1" covers c and the appended row together, giving three items.
        adapter.updateItems(listOf(DevicePreferenceHintInfo("a"), DevicePreferenceHintInfo("c"), IdentityDiffCallback))

        assertEquals(listOf("all", "-1", "+1"), events)
        assertEquals(3, adapter.itemCount)
    }
}

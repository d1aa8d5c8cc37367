/*
 * Renders a TimelineListInfo row as a horizontal nested RecyclerView of timelines. Each bind
 * installs a horizontal LinearLayoutManager and a fresh TimelineAdapter over the item's list. It
 * passes the delegate's click callback down to that adapter, and unbind detaches the adapter
 * again.
 */
package app.timeline

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.song.JheTimeline

class TimelineItemDelegate2(
    private val onTimelineClicked: (JheTimeline) -> Unit,
    private val layoutId: Int = R.layout.U3,
    private val itemClass: Class<*> = TimelineListInfo::class.java
) : ItemViewBinder() {
    class TimelineViewHolder(private val onTimelineClicked: (JheTimeline) -> Unit, rootView: View) : MultiTypeViewHolder<Any>(rootView) {

        private val timelineList = rootView.findViewById<RecyclerView?>(R.id.xe)

        override fun bindItem(item: Any) {
            bindTimelines(item as TimelineListInfo)
        }

        /**
         * Detaching the adapter lets the nested list drop its rows and its reference to the
         * previous item's list before the holder is reused.
         */
        override fun unbind() {
            timelineList?.adapter = null
        }

        fun bindTimelines(item: TimelineListInfo) {
            timelineList?.let {
                // A new layout manager is set on every bind. It replaces the previous manager, so
                // the nested list does not keep the scroll position of the last item shown.
                it.layoutManager = LinearLayoutManager(it.rootView.context, LinearLayoutManager.HORIZONTAL, false)
                val adapter = TimelineAdapter(item.timelineList as List<JheTimeline>, onTimelineClicked)
                it.adapter = adapter
            }
        }

    }

    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): TimelineViewHolder {
        return TimelineViewHolder(onTimelineClicked, itemView)
    }

}

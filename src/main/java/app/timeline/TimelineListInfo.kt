package app.timeline

import app.multitype.DiffItem

//Holds the items of a timeline list
data class TimelineListInfo(val timelineList: List<Any>) : DiffItem<TimelineListInfo> {
    /**
     * toString reports a fixed name that differs from the class name.
     */
    override fun toString() = "JheTimelineListInfo(timelineList=$timelineList)"
}

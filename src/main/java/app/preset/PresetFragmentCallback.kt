package app.preset

/** A page of the preset pager, told to redraw its presets when they change. */
interface PresetFragmentCallback {
    /** Whether the page shows its presets' edit actions. */
    val isEditMode: Boolean get() = false

    fun refresh() {}

    /** The pager's dialog hands on whether a refresh is pending when the page is selected. */
    fun setPendingRefresh(pending: Boolean) {}

    fun onDataChanged() {}

    fun onBusyChanged(isBusy: Boolean) {}
}

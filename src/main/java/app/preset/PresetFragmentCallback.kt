package app.preset

/** A page of the preset pager, told to redraw its presets when they change. */
interface PresetFragmentCallback {
    fun refresh() {}
}

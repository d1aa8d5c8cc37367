package viewmodel

/** What a settings picker dialog reports: the index of the picked setting. */
interface PreferenceSettingActions {
    fun setSelectedIndex(index: Int)
}

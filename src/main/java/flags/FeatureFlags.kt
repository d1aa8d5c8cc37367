package flags

/**
 * The app's feature switches, each off unless a setting turns it on: the system property
 * "app.features" names the switches that are on (comma-separated: enabled, feature, midiReady,
 * newApi, shareButton, weChat, M_DRUMMER_JARVIS), or [switchedOn] is set at run time.
 */
enum class FeatureFlags {
    M_DRUMMER_JARVIS;

    fun isEnabled(): Boolean = name in switchedOn

    companion object {
        val switchedOn: MutableSet<String> =
            System.getProperty("app.features").orEmpty().split(',').map { it.trim() }.toMutableSet()

        fun isEnabled(): Boolean = "enabled" in switchedOn

        fun isFeatureEnabled(): Boolean = "feature" in switchedOn

        fun isMidiReadyEnabled(): Boolean = "midiReady" in switchedOn

        fun isNewApiEnabled(): Boolean = "newApi" in switchedOn

        fun isShareButtonEnabled(): Boolean = "shareButton" in switchedOn

        fun isWeChatEnabled(): Boolean = "weChat" in switchedOn
    }
}

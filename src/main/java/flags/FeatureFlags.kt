package flags

/**
 * The app's feature switches. No setting turns one on, so each feature behind them stays off.
 */
enum class FeatureFlags {
    M_DRUMMER_JARVIS;

    fun isEnabled(): Boolean = false

    companion object {
        fun isEnabled(): Boolean = false

        fun isFeatureEnabled(): Boolean = false

        fun isMidiReadyEnabled(): Boolean = false

        fun isNewApiEnabled(): Boolean = false

        fun isShareButtonEnabled(): Boolean = false

        fun isWeChatEnabled(): Boolean = false
    }
}

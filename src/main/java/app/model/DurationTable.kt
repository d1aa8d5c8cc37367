package app.model

/**
 * Duration lookup tables keyed by talking speed.
 */
object DurationTable {

    /**
     * Get the "slow" duration for a given talking speed; 2000 for any other value.
     */
    @JvmStatic
    fun getSlowDuration(talkingSpeed: Float?): Float = when (talkingSpeed) {
        // Exact float equality: null, or a computed speed landing slightly off these keys, gets
        // the default.
        0.3f -> 50f
        0.4f -> 200f
        0.6f -> 500f
        0.7f -> 1000f
        else -> 2000f
    }

    /**
     * Get the "fast" duration for a given talking speed; 100 for any other value.
     */
    @JvmStatic
    fun getFastDuration(talkingSpeed: Float?): Float = when (talkingSpeed) {
        // Same keys as the slow table, and each value here is lower than the slow one.
        0.3f -> 1f
        0.4f -> 50f
        0.6f -> 200f
        0.7f -> 500f
        else -> 100f
    }
}

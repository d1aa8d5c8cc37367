package com.ixbevik.spark.utilities

/**
 * A [Switchable] implementation that always treats the launch as a first launch.
 *
 * Nothing is persisted; setting the state has no effect.
 */
internal class AlwaysFirstLaunchPolicy : Switchable {

    /**
     * Companion object for creating instances of [AlwaysFirstLaunchPolicy].
     */
    companion object AlwaysFirstLaunchPolicyCompanion {
        /**
         * Creates a new instance of [AlwaysFirstLaunchPolicy].
         *
         * @return A new [AlwaysFirstLaunchPolicy] instance.
         */
        fun create() = AlwaysFirstLaunchPolicy()
    }

    /**
     * Returns `false` as this policy always treats the current launch as a first launch.
     *
     * @return Always returns `false`.
     */
    override fun isEnabled(): Boolean {
        // Constant; no stored state is read, so every launch reports as a first launch.
        return false
    }

    /**
     * This method does nothing as the state is not persisted; it only prints a notice.
     *
     * @param isEnabled The state parameter is ignored.
     */
    override fun setEnabled(isEnabled: Boolean) {
        // The argument is ignored; print adds no newline and writes to standard output.
        System.out.print("Do nothing for always first launch")
    }
}

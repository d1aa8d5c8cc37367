package common

/**
 * The product flavor this build is. The project builds one flavor, the full app; the BLE helper
 * flavor, which leaves out the social parts of the screens, is not built.
 */
object AppFlavor {
    fun isBleHelper(): Boolean = false
}

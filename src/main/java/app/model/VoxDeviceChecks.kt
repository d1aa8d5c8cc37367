/*
 * Parses AW flag commands into true, false or null and recognizes two fixed device names.
 */
package app.model

/** Predicates for device names and AW flag commands. */
object VoxDeviceChecks {

    fun parseAwFlag(command: String?): Boolean? = when (command) {
        "~AW1" -> true
        "~AW0" -> false
        else -> null
    }

    fun isVoxDevice(deviceName: String?): Boolean =
        deviceName == "JH.Vox846" || deviceName == "Vox846.Auto"

    /**
     * A null name stays null, so it yields false.
     */
    fun isRemoteVoxDevice(deviceName: String?): Boolean =
        isVoxDevice(deviceName?.removePrefix("remote."))
}

package common

import com.ixbevik.spark.MainActivity

/**
 * Where the app keeps its copy of a preset of an amp: the app's files directory, the device's
 * directory (SparkDevice.deviceDir) and the slot's number across the chains, so
 * "<filesDir>/Device/<address>/<slot>.json".
 */
object PresetPathFormat {
    @JvmStatic
    fun getPattern(): String = MainActivity.instance.filesDir.absolutePath + "/%s/%d.json"
}

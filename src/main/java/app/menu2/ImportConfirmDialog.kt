package app.menu2

import com.ixbevik.spark.architecture.viewmodel.menu.SparkGoHandler
import com.ixbevik.spark.architecture.viewmodel.menu.SparkMiniHandler
import com.ixbevik.spark.architecture.viewmodel.menu.SparkNeoHandler
import com.ixbevik.spark.ble.JamUpConst

/**
 * Picks the EQ scenario provider of a spark type: Mini writes EQ bands, Go and the Neo family
 * write the scenario DSP value. Every other type, NONE included, gets Go's provider with the
 * default gains, so a provider is always returned.
 */
object ImportConfirmDialog {

    fun createProvider(type: JamUpConst.SparkType): EqScenarioProvider = when (type) {
        JamUpConst.SparkType.SPARK_MINI -> SparkMiniHandler()
        JamUpConst.SparkType.SPARK_NEO, JamUpConst.SparkType.SPARK_NEO_CORE -> SparkNeoHandler()
        else -> SparkGoHandler()
    }
}

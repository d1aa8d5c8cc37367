/*
 * Lists the device models and maps each one to a menu item provider and a JamUpConst.SparkType.
 * The firmware version lookup goes through that SparkType, so the two mappings must be kept in
 * step.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.getFirmwareVersion
import app.jam.MenuItemProvider
import app.jam.ProcessorChainProviderC
import app.jam.ProcessorChainProviderD
import app.jam.ProcessorChainProviderE
import app.jam.ProcessorChainProviderF
import app.jam.ProcessorChainProviderG

enum class SparkDeviceDetailType{
    MINI,
    GO,
    PRO,
    TWO,
    EDGE,
    NEO,
    NEO_CORE,
    PEDAL;

    /**
     * A new provider is created on every call. Several models share one provider class: PRO, TWO
     * and EDGE use ProcessorChainProviderG, and NEO and NEO_CORE use ProcessorChainProviderE.
     */
    fun config(): MenuItemProvider = when(this){
                        MINI        -> ProcessorChainProviderC()
                        GO   -> ProcessorChainProviderD()
                        PRO   -> ProcessorChainProviderG()
                        TWO         -> ProcessorChainProviderG()
                        EDGE    -> ProcessorChainProviderG()
                        NEO  -> ProcessorChainProviderE()
                        NEO_CORE  -> ProcessorChainProviderE()
                        PEDAL  -> ProcessorChainProviderF()
    }

    /**
     * The result depends on the sparkType mapping below, so changing a model's SparkType also
     * changes the firmware version it reports.
     */
    fun firmwareLatestVersion(isVai: Boolean) = sparkType.getFirmwareVersion(isVai)

    val sparkType: JamUpConst.SparkType
        get() {
            return when(this){
                MINI  -> JamUpConst.SparkType.SPARK_MINI
                PRO  -> JamUpConst.SparkType.SPARK_PRO
                GO  -> JamUpConst.SparkType.SPARK_GO
                TWO -> JamUpConst.SparkType.SPARK_2
                EDGE -> JamUpConst.SparkType.SPARK_EDGE
                NEO -> JamUpConst.SparkType.SPARK_NEO
                NEO_CORE -> JamUpConst.SparkType.SPARK_NEO_CORE
                PEDAL -> JamUpConst.SparkType.SPARK_PEDAL
            }
        }
}

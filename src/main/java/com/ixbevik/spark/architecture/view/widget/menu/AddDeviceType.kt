/*
 * Lists the device kinds a user can pick when adding hardware. For each kind it builds a store
 * link and, for most kinds, gives the matching JamUpConst.SparkType. The private getters campaign
 * and product supply the two values that getStoreUrl puts into one link. getSparkType returns null
 * for the two control kinds.
 */
package com.ixbevik.spark.architecture.view.widget.menu

import com.ixbevik.spark.ble.JamUpConst

enum class AddDeviceType {
    Spark40,
    SparkMini,
    SparkGo,
    SparkPro,
    Spark2,
    SparkEdge,
    SparkNeo,
    SparkNeoCore,
    SparkPedal,
    SparkControl,
    SparkControlX
    ;

    /**
     * This when has no else, so adding an enum entry fails to compile until the entry also gets a
     * tag here and in product.
     */
    private val campaign: String
        get() {
            return when (this) {
                Spark40 -> "spark_40"
                SparkMini -> "spark_mini"
                SparkGo -> "spark_go"
                SparkPro -> "spark_live"
                Spark2 -> "spark2"
                SparkEdge -> "spark_edge"
                SparkNeo -> "spark_neo"
                SparkNeoCore -> "spark_neo_core"
                SparkPedal -> "spark_pedal"
                SparkControl -> "hw_connection_control"
                SparkControlX -> "hw_connection_controlx"
            }
        }

    /**
     * This gives the product path segment of the store link. It must cover every entry, as
     * campaign does.
     */
    private val product: String
        get() {
            return when (this) {
                Spark40 -> "spark"
                SparkMini -> "spark-mini"
                SparkGo -> "spark-go"
                SparkPro -> "spark-live"
                Spark2 -> "spark-2"
                SparkEdge -> "spark-edge"
                SparkNeo -> "spark-neo"
                SparkNeoCore -> "spark-neo-core"
                SparkPedal -> "spark-pedal"
                SparkControl -> "spark-control"
                SparkControlX -> "spark-control-x"
            }
        }

    /**
     * SparkControl and SparkControlX fall to else and return null, so callers must handle a
     * missing amp type. A new entry also returns null unless it is listed here.
     */
    fun getSparkType(): JamUpConst.SparkType? {
        return when (this) {
            Spark40 -> JamUpConst.SparkType.SPARK_40
            SparkMini -> JamUpConst.SparkType.SPARK_MINI
            SparkGo -> JamUpConst.SparkType.SPARK_GO
            SparkPro -> JamUpConst.SparkType.SPARK_PRO
            Spark2 -> JamUpConst.SparkType.SPARK_2
            SparkEdge -> JamUpConst.SparkType.SPARK_EDGE
            SparkNeo -> JamUpConst.SparkType.SPARK_NEO
            SparkNeoCore -> JamUpConst.SparkType.SPARK_NEO_CORE
            SparkPedal -> JamUpConst.SparkType.SPARK_PEDAL
            else -> null
        }
    }

    fun getStoreUrl(): String {
        // The values go into the link without encoding. For example, SparkGo puts the product
        // segment spark-go and the campaign spark_go into it.
        return "https://www.shop.example/products/$product?utm_source=spark-amp&utm_medium=mobile-app&utm_campaign=$campaign"
    }
}

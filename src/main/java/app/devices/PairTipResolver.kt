/*
 * Maps each supported add-device type to the drawable for its pairing tip, and returns 0 for any
 * other type.
 */
package app.devices

import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.menu.AddDeviceType

/**
 * Gives 0 when no tip image exists, so callers should check for 0 before using the result as a
 * drawable resource.
 */
fun AddDeviceType.getPairTipImage() = when(this) {
    AddDeviceType.SparkMini -> R.drawable.img_spark_mini_pair_tip
    AddDeviceType.SparkGo -> R.drawable.img_spark_go_pair_tip
    AddDeviceType.SparkPro -> R.drawable.img_spark_pro_pair_tip
    AddDeviceType.Spark2 -> R.drawable.img_spark_2_pair_tip
    AddDeviceType.SparkEdge -> R.drawable.img_spark_edge_pair_tip
    AddDeviceType.SparkNeo -> R.drawable.img_spark_neo_pair_tip
    AddDeviceType.SparkNeoCore -> R.drawable.img_spark_neo_core_pair_tip
    else -> 0
}

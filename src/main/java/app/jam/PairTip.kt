/*
 * Maps a device type to the image that shows how to pair it, with 0 for types that have no
 * pair-tip image.
 */
package app.jam

import androidx.annotation.DrawableRes
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.menu.AddDeviceType

/**
 * Get the corresponding pair tip drawable resource id of an [AddDeviceType].
 *
 * @return the drawable resource id
 */
@DrawableRes
fun AddDeviceType.toPairTipDrawable(): Int = when (this) {
    // Callers need to treat 0 from the else branch as "no image", since it is not a valid drawable
    // id.
    AddDeviceType.SparkGo -> R.drawable.img_spark_go_pair_tip
    AddDeviceType.SparkMini -> R.drawable.img_spark_mini_pair_tip
    AddDeviceType.SparkPro -> R.drawable.img_spark_pro_pair_tip
    AddDeviceType.Spark2 -> R.drawable.img_spark_2_pair_tip
    AddDeviceType.SparkEdge -> R.drawable.img_spark_edge_pair_tip
    AddDeviceType.SparkNeo -> R.drawable.img_spark_neo_pair_tip
    AddDeviceType.SparkNeoCore -> R.drawable.img_spark_neo_core_pair_tip
    AddDeviceType.SparkPedal -> R.drawable.img_spark_pedal_pair_tip
    else -> 0
}

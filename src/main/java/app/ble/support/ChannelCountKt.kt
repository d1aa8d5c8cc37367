/*
 * Maps each input-channel enum value to the number of channels it carries.
 */
package app.ble.support

/**
 * The two two-channel variants share one branch. For example, INPUT_CHANNEL_CH2_XLR gives 2, and
 * any value not listed gives -1.
 */
fun com.ixbevik.spark.ble.SparkSysInfo.InOutChannel.channelCount(): Int = when (this) {
    com.ixbevik.spark.ble.SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH1 -> 1
    com.ixbevik.spark.ble.SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH4 -> 4
    com.ixbevik.spark.ble.SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH2_1_4,
    com.ixbevik.spark.ble.SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH2_XLR -> 2
    com.ixbevik.spark.ble.SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH3 -> 3
    else -> -1
}

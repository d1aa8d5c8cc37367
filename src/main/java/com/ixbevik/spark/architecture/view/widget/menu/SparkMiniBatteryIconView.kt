/*
 * An image view that shows a battery icon for a HardwareBatteryData value. setBatteryState
 * forwards to updateBatteryIcon, which picks a drawable by the data's subtype. For the Low, Mid,
 * High and Full subtypes it also checks the isCharging flag.
 */
package com.ixbevik.spark.architecture.view.widget.menu

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import logging.Logger

class SparkMiniBatteryIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {
    private fun updateBatteryIcon(sparkMiniBatteryData: HardwareBatteryData) {
        // The empty and error states each use one drawable whatever the charging flag is. For
        // example, MidBattery with isCharging true picks the charging_11_40 drawable, and with
        // false it picks battery_11_40.
        val icon = when (sparkMiniBatteryData) {
            is HardwareBatteryData.EmptyBattery -> R.drawable.ic_spark_mini_chargning_empty
            is HardwareBatteryData.LowBattery -> {
                if (sparkMiniBatteryData.isCharging) {
                    R.drawable.ic_spark_control_battery_charging_1_10
                } else {
                    // A LowBattery that is not charging uses a Spark Mini drawable, while the
                    // charging case uses a Spark Control drawable.
                    R.drawable.ic_spark_mini_nearly_empty
                }
            }

            is HardwareBatteryData.MidBattery -> {
                if (sparkMiniBatteryData.isCharging) {
                    R.drawable.ic_spark_control_battery_charging_11_40
                } else {
                    R.drawable.ic_spark_control_battery_11_40
                }
            }

            is HardwareBatteryData.HighBattery -> {
                if (sparkMiniBatteryData.isCharging) {
                    R.drawable.ic_spark_control_battery_charging_41_70
                } else {
                    R.drawable.ic_spark_control_battery_41_70
                }
            }

            is HardwareBatteryData.FullBattery -> {
                if (sparkMiniBatteryData.isCharging) {
                    R.drawable.ic_spark_control_battery_charging_70_100
                } else {
                    R.drawable.ic_spark_control_battery_70_100
                }
            }

            is HardwareBatteryData.BatteryError -> R.drawable.ic_spark_mini_battery_error
            else -> {
                // Any other subtype is logged, and the method returns before setImageResource, so
                // the view keeps whatever icon it showed before.
                Logger.log("[Spark10BatteryIconView][changeIcon]: Invalid data = $sparkMiniBatteryData")
                return
            }
        }
        setImageResource(icon)
    }

    /**
     * Each call sets the icon from the given data alone and keeps no memory of earlier states.
     */
    fun setBatteryState(batteryData: HardwareBatteryData) {
        updateBatteryIcon(batteryData)
    }
}

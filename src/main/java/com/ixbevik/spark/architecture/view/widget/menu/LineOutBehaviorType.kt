/*
 * Maps line-out modes to integer codes. fromValue returns Auto for any code that matches no mode,
 * such as 5.
 */
package com.ixbevik.spark.architecture.view.widget.menu

enum class LineOutBehaviorType(val value: Int) {
    Auto(0),
    Mono(1),
    Stereo(2);

    companion object {
        fun fromValue(value: Int): LineOutBehaviorType {
            var itemObject: LineOutBehaviorType? = null
            values().forEach {
                if (it.value == value) {
                    itemObject = it
                    // This leaves only the current lambda call, and the scan goes on.
                    return@forEach
                }
            }

            return itemObject ?: Auto
        }
    }
}

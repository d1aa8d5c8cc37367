/*
 * Holds a line-out behaviour type plus left and right volumes.
 */
package com.ixbevik.spark.ble

class LineOutBehaviorParamObject(
    var type: Int = 0,
    var lVol: Float = 0f,
    var rVol: Float = 0f
)

/*
 * Lists the amp and control connection states, including amp unused.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

enum class SparkControlConnectStatus {

    AMP_CONTROL_CONNECTED,
    AMP_CONTROL_DISCONNECTED,
    AMP_CONNECTED_CONTROL_DISCONNECTED,
    AMP_NOT_USED
}

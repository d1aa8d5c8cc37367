/*
 * Models a device connection as exactly one of two states.
 */
package com.ixbevik.spark.architecture.model.repository.menu

enum class ConnectDeviceStatus {
    Connected,
    Disconnected
}

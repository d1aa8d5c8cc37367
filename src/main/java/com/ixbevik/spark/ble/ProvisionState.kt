/*
 * Outcomes a provisioning attempt can report: disconnected, success, failure carrying an error
 * code, or authentication failure.
 */
package com.ixbevik.spark.ble

/**
 * 配网状态
 */
sealed class ProvisionState {
    data object Disconnected : ProvisionState()

    data object ProvisionSuccess : ProvisionState()

    data class Failed(val errorCode: String) : ProvisionState()

    data object AuthFailed : ProvisionState()
}

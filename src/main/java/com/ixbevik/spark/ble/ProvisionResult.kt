/*
 * Defines the closed set of outcomes a provisioning attempt can report, with failures carrying an
 * error code.
 */
package com.ixbevik.spark.ble

sealed class ProvisionResult {
    data object ProvisionSuccess : ProvisionResult()
    data object AuthFailed       : ProvisionResult()
    data class  Failed(val errorCode: String) : ProvisionResult()
    data object Disconnected     : ProvisionResult()
}

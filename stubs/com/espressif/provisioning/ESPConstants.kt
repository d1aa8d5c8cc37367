// Stand-in for Espressif's ESP provisioning library (com.espressif.provisioning), which no registry serves.
// The amp's Wi-Fi chip is a device: this is a plain stand-in that lets the app's provisioning code run.
package com.espressif.provisioning

object ESPConstants {
    const val EVENT_DEVICE_CONNECTED: Short = 1
    const val EVENT_DEVICE_CONNECTION_FAILED: Short = 2
    const val EVENT_DEVICE_DISCONNECTED: Short = 3

    enum class TransportType { TRANSPORT_BLE, TRANSPORT_SOFTAP }

    enum class SecurityType { SECURITY_0, SECURITY_1, SECURITY_2 }

    enum class ProvisionFailureReason { AUTH_FAILED, NETWORK_NOT_FOUND, DEVICE_DISCONNECTED, UNKNOWN }
}

/** Posted on EventBus when the provisioning link connects, fails or drops. */
class DeviceConnectionEvent(val eventType: Short)

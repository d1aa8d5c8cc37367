package app.bluetooth

import androidx.lifecycle.LifecycleOwner

/**
 * Turns the connected amp's pedal status stream for one effect slot on or off, for the wah
 * screens while they show that slot. With no connected device nothing is sent.
 */
class Provider(private val pedalDevice: PedalDevice) {

    /** The device side: the currently connected device, and the command that sets its pedal status. */
    interface PedalDevice {
        fun currentDevice(): Any?

        fun applyPedalStatus(device: Any, index: Int, enabled: Boolean)
    }

    fun stream(owner: LifecycleOwner, index: Int, enabled: Boolean) {
        val device = pedalDevice.currentDevice() ?: return
        pedalDevice.applyPedalStatus(device, index, enabled)
    }

    fun startStreaming(owner: LifecycleOwner, index: Int, enabled: Boolean) = stream(owner, index, enabled)
}

package com.ixbevik.spark.architecture.model.source

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import kotlinx.coroutines.flow.Flow

/**
 * The foot-switch controller that is wired to the amp: its connection, looper mode and analog
 * ports, as the amp reports them, and its profiles.
 */
interface HardwareSparkControlSource {
    val footSwitch: FootSwitch?
    val isAnalogPortConnected: Boolean
    val observeAnalogPort: Flow<FootSwitchConnection>
    val isFootSwitchActive: Boolean
    val observeFootSwitchState: Flow<Boolean>
    val analogPortStateFlow: Flow<Pair<Int, Boolean>>

    fun setAnalogPort(slot: Int)
    fun onCurrentProfileChanged(profile: FootSwitchProfile)
    fun uploadDefaultProfiles(completion: (Boolean) -> Unit)
    fun onConnectionStateChanged(isOn: Boolean, hasError: Boolean)
    fun requestConnection(isEnabled: Boolean)
    fun onLooperModeChanged(isMuted: Boolean)
    fun onAnalogPortStateChanged(port: Int, isConnected: Boolean)
    fun offlineClearCurrentConnection()
}

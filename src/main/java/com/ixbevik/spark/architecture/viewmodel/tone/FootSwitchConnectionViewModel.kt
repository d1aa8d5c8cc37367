package com.ixbevik.spark.architecture.viewmodel.tone

import android.content.Context
import androidx.lifecycle.LiveData
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection
import com.ixbevik.spark.ble.JamUpDeviceFinder
import kotlinx.coroutines.flow.Flow

/**
 * Connection state and control for the footswitch.
 */
interface FootSwitchConnectionViewModel {
    val deviceFinder: JamUpDeviceFinder
    val commandState: LiveData<FootSwitchCommand>
    val signalState: LiveData<Boolean>
    /** The low-battery event. */
    val scanState: LiveData<Unit>
    val bleRepository: LiveData<FootSwitchConnection>
    val deviceState: LiveData<Set<FootSwitch>>
    val connectionState: LiveData<Throwable>
    val readyState: LiveData<Throwable>
    /** The switch whose connection timed out. */
    val errorState: LiveData<FootSwitch>
    val pairState: LiveData<FootSwitch>
    val firmwareState: LiveData<Boolean>

    /** The connected switch: the analog port's first, else the repository's. */
    val footSwitch: FootSwitch?

    /** Forgets the connected switch; emits once that is done. */
    val connectionFlow: Flow<Unit>

    fun bindContext(context: Context)

    fun release()

    fun startScan()

    /** Scans for 3 s, then posts the switches found to deviceState. */
    fun startScanning()

    fun startScanAndConnectForUpdatingSN3Firmware()

    fun connectSparkControl(sparkSwitch: FootSwitch)

    /**
     * Unlike the other setters here, this returns a boolean.
     */
    fun setAutoConnect(autoConnect: Boolean): Boolean

    fun disconnect()
}

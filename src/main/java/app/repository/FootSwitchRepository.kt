/*
 * Holds a current foot switch and a ready flag that callers set. Saved and available switches are
 * plain lists, while connection changes, switch state and commands arrive as flows. Setup takes a
 * context and an activity, and release and reset take no arguments.
 */
package app.repository

import android.app.Activity
import android.content.Context
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection
import com.ixbevik.spark.ble.JamUpConst
import kotlinx.coroutines.flow.Flow

/**
 * The foot-switch controllers: the ones saved and found, their connection state, and the
 * commands that their switches send.
 */
interface FootSwitchRepository {
    var ready: Boolean
    var footSwitch: FootSwitch?

    fun observeFootSwitches(): Flow<FootSwitchConnection>
    fun bindActivity(activity: Activity)
    fun saveFootSwitch(sparkControl: FootSwitch)
    fun getFootSwitches(): List<FootSwitch>
    fun deleteFootSwitch(sparkControl: FootSwitch)
    fun initialize(context: Context)
    fun getAvailableFootSwitches(): List<FootSwitch>
    fun getFootSwitchState(): Flow<FootSwitch>
    fun updateFootSwitch(sparkControl: FootSwitch): Flow<Unit>
    /**
     * Looks a switch up by its MAC address, and gives null when none matches.
     */
    fun findFootSwitch(macAddress: String): FootSwitch?
    fun setLooperMode(enabled: Boolean)
    fun getCommands(): Flow<FootSwitchCommand>
    /**
     * Takes the amp's Spark type, so the answer can differ between amp models.
     */
    fun hasUnsupportedCommand(sparkType: JamUpConst.SparkType): Boolean
    fun release()
    fun reset()
}

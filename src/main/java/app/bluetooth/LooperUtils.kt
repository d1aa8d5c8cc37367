/*
 * Returns true only when the project has at least one recording track.
 */
package app.bluetooth

import com.ixbevik.spark.ble.LooperProjectObject

fun LooperProjectObject.hasRecordingTracks(): Boolean {
    return this.numRecordingTracks > 0
}

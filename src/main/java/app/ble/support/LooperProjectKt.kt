/*
 * Reports whether a looper project has at least one recording track.
 */
package app.ble.support

import com.ixbevik.spark.ble.LooperProjectObject

/**
 * A zero or negative count gives false.
 */
fun LooperProjectObject.hasRecordingTracks(): Boolean = this.numRecordingTracks > 0

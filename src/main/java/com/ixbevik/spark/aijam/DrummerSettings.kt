/*
 * Holds one drummer's time signature, beat count and bar count, with value equality over all four,
 * and keeps a process-wide list of them in the companion. getSettings returns the stored list,
 * filling it on first use from defaults built lazily from available drummers. setSettings replaces
 * that list under the same lock.
 */
package com.ixbevik.spark.aijam

import com.ixbevik.aijam.Bars
import com.ixbevik.aijam.Beats
import com.ixbevik.spark.utilities.TimeSignature

class DrummerSettings(
    val drummer: Drummer,
    val timeSignature: TimeSignature = TimeSignature.BEATS_NOTE_4_4,
    var beats: Beats = Beats.BEATS_FOUR,
    var bars: Bars = Bars.EIGHT,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is DrummerSettings) {
            return false
        }

        if (drummer != other.drummer) {
            return false
        }
        if (timeSignature != other.timeSignature) {
            return false
        }
        if (beats != other.beats) {
            return false
        }
        if (bars != other.bars) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = drummer.hashCode()
        result = 31 * result + timeSignature.hashCode()
        result = 31 * result + beats.hashCode()
        result = 31 * result + bars.hashCode()
        return result
    }

    override fun toString(): String {
        return "DrummerSettings(drummer=$drummer, timeSignature=$timeSignature, beats=$beats, bars=$bars)"
    }

    companion object {
        @Volatile
        private var cachedSettings: List<DrummerSettings>? = null

        // Default settings are built once and cached
        private fun getDefaultSettings(): List<DrummerSettings> =
            DEFAULT_SETTINGS_INSTANCE

        fun defaultSettings(): List<DrummerSettings> = getDefaultSettings()

        fun getSettings(): List<DrummerSettings> {
            // Double-checked read: the volatile field is read without locking first, and only a
            // null result takes the lock and rechecks it, so concurrent first calls store a single
            // list.
            return cachedSettings ?: synchronized(this) {
                cachedSettings ?: getDefaultSettings().also {
                    cachedSettings = it
                }
            }
        }

        fun setSettings(settings: Collection<DrummerSettings>) {
            synchronized(this) {
                // toList stores a copy, so later changes to the caller's collection do not alter
                // the cached list.
                cachedSettings = settings.toList()
            }
        }

        // Initialized only when first needed
        private val DEFAULT_SETTINGS_INSTANCE: List<DrummerSettings> by
            lazy {
                Drummer.values()
                    .filter { it.isAvailable }
                    .map {
                        // Jarvis gets four bars instead of the default eight; every other
                        // available drummer keeps all constructor defaults.
                        when {
                            it == Drummer.Jarvis -> {
                                DrummerSettings(it).apply { bars = Bars.FOUR }
                            }
                            else -> DrummerSettings(it)
                        }
                    }
            }
    }
}

/*
 * Snapshot of analysis values that Kotlin callers can read but not set.
 */
package com.ixbevik.livejam

class LiveJamStatistic {
    var beat = 0.0
        private set
    var measure = 0
        private set
    var volume = 0f
        private set
    var loudness = 0
        private set
    var complexity = 0
        private set
}

/*
 * Holds one chord span of a song: its name, start time in milliseconds, bar, duration, length in
 * bars and starting beat. It adds a seconds view of the start and a test for whether a beat lies
 * inside the span, and equality and hashing use all six fields.
 */
package app.ellatix

class ChordSegment(
    val chordName: String,
    val startMs: Int,
    val bar: Int,
    val duration: Int,
    val bars: Float,
    val startBeat: Float
) {
    companion object {
        private fun msToSeconds(ms: Int): Double = ms.toDouble() / 1000
    }

    val startSeconds: Float
        get() = msToSeconds(startMs).toFloat()

    // A bar spans four beats; the end beat is exclusive.
    fun containsBeat(beat: Int): Boolean {
        // Both ends are truncated to whole beats: startBeat 2.5 with bars 0.5 gives 2 up to 4.5,
        // truncated to 4, so only beats 2 and 3 match.
        return startBeat.toInt() <= beat && (startBeat + bars * 4).toInt() > beat
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChordSegment) return false

        if (chordName != other.chordName) return false
        if (startMs != other.startMs) return false
        if (bar != other.bar) return false
        if (duration != other.duration) return false
        if (bars.compareTo(other.bars) != 0) return false
        return startBeat.compareTo(other.startBeat) == 0
    }

    override fun hashCode(): Int {
        var result = chordName.hashCode()
        result = 31 * result + startMs.hashCode()
        result = 31 * result + bar.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + bars.hashCode()
        result = 31 * result + startBeat.hashCode()
        return result
    }

    override fun toString(): String {
        return super.toString() + "\nchord: $chordName\nstart: $startMs\nduration: $duration\nstart at:$startBeat beat\nbars: $bars"
    }
}

/*
 * Part of the stand-ins: Standard MIDI Files (format 0, 480 ticks a beat) as the backend's AI jam service and the
 * native LiveJam engine's stand-in answer them.
 */
package backend

import java.io.ByteArrayOutputStream

object MidiFiles {
    /** The chord's root in the bass's octave (C is 36), or null for no chord. */
    @JvmStatic
    fun root(chord: String): Int? {
        val step = "C D EF G A B".indexOf(chord[0]).takeIf { it >= 0 && chord[0] != ' ' } ?: return null
        val accidental = when (chord.getOrNull(1)) { '#' -> 1; 'b' -> -1; else -> 0 }
        return 36 + (step + accidental + 12) % 12
    }

    /** A format-0 Standard MIDI File: the tempo, the track's name, then the notes of each step (ticks long) on the channel. */
    @JvmStatic
    fun write(bpm: Int, name: String, channel: Int, steps: List<List<Int>>, ticks: Int = 480): ByteArray {
        val track = ByteArrayOutputStream()
        fun event(delta: Int, vararg data: Int) {
            track.write(quantity(delta))
            data.forEach(track::write)
        }
        val tempo = 60_000_000 / bpm
        event(0, 0xFF, 0x51, 3, tempo shr 16 and 0xFF, tempo shr 8 and 0xFF, tempo and 0xFF)
        val title = name.toByteArray()
        event(0, 0xFF, 0x03)
        track.write(quantity(title.size))
        track.write(title)
        var rest = 0
        steps.forEach { notes ->
            if (notes.isEmpty()) {
                rest += ticks
            } else {
                notes.forEachIndexed { i, note -> event(if (i == 0) rest else 0, 0x90 or channel, note, 96) }
                notes.forEachIndexed { i, note -> event(if (i == 0) ticks else 0, 0x80 or channel, note, 0) }
                rest = 0
            }
        }
        event(rest, 0xFF, 0x2F, 0)
        val body = track.toByteArray()
        return ByteArrayOutputStream().apply {
            write("MThd".toByteArray())
            write(byteArrayOf(0, 0, 0, 6, 0, 0, 0, 1, 0x01, 0xE0.toByte()))
            write("MTrk".toByteArray())
            write(byteArrayOf((body.size shr 24).toByte(), (body.size shr 16).toByte(), (body.size shr 8).toByte(), body.size.toByte()))
            write(body)
        }.toByteArray()
    }

    /** A MIDI variable-length quantity: seven bits a byte, the high bit set on all but the last. */
    private fun quantity(value: Int): ByteArray {
        var bytes = byteArrayOf((value and 0x7F).toByte())
        var rest = value shr 7
        while (rest > 0) {
            bytes = byteArrayOf(((rest and 0x7F) or 0x80).toByte()) + bytes
            rest = rest shr 7
        }
        return bytes
    }
}

/*
 * Builds Chord and ChordChart objects from JSON and pulls the root out of a chord name with
 * regular expressions. parseChord hands each chart object to parseChordChart, and a missing key
 * makes the org.json getters throw JSONException.
 */
package com.ixbevik.spark.aijam

import org.json.JSONObject

private val chordPattern = "[A-G][#b]?[m]?".toRegex()
private val majPattern = "[A-G][#b]?maj".toRegex()
private val rootPattern = "[A-G][#b]?(?!=maj)".toRegex()

fun parseChord(json: JSONObject): Chord {
    val name = json.getString("chord_name")
    val charts = json.getJSONArray("chord_charts")
    val parsedCharts = mutableListOf<ChordChart?>().apply {
        for (i in 0 until charts.length()) {
            // Array entries that are not JSON objects become null and are dropped by
            // filterNotNull.
            val t = when (val chart = charts.get(i)) {
                is JSONObject -> parseChordChart(chart)
                else -> null
            }
            add(t)
        }
    }.filterNotNull()

    return Chord(name, parsedCharts)
}

fun parseChordChart(json: JSONObject): ChordChart {
    val positionsJson = json.getJSONArray("positions")
    val positions = mutableListOf<String>().apply {
        for (i in 0 until positionsJson.length()) {
            val t = positionsJson[i]
            // toString keeps both numbers and strings, so 3 becomes "3" and "x" stays "x".
            add(t.toString())
        }
    }

    val fingersJson = json.getJSONArray("fingers")
    val fingers = mutableListOf<Int>().apply {
        for (i in 0 until fingersJson.length()) {
            val t = fingersJson[i]
            // Fingers may be JSON numbers or numeric strings; anything else throws
            // NumberFormatException.
            add(t.toString().toInt())
        }
    }

    val fret = json.getInt("fret")

    return ChordChart(positions, fingers, fret)
}

fun extractRoot(chord: String): String? {
    // The maj check matches a prefix. "C#maj" and "C#maj7" yield "C#", and "Am7" yields "Am".
    return if (majPattern.find(chord)?.range?.first == 0) {
        rootPattern.find(chord)?.value
    } else {
        chordPattern.find(chord)?.value
    }
}

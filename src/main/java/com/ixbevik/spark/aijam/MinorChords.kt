/*
 * Chord qualities, each with a suffix for chord names and, defaulting to it, a picker label and a
 * component string. Lookup works by ordinal or by suffix.
 */
package com.ixbevik.spark.aijam

enum class MinorChords(val displayname: String, val pickerDisplayname: String = displayname, val component: String = displayname) {
    maj("", "maj"),
    min("m", "min"),
    five("5"),
    seven("7"),
    nine("9"),
    min7("m7"),
    min9("m9"),
    maj7("maj7"),
    dim("dim"),
    ;

    companion object {
        /**
         * Throws for any ordinal outside 0..8.
         */
        fun fromOrdinal(ordinal:Int):MinorChords = entries[ordinal]
        /**
         * Throws IllegalArgumentException when no entry's suffix matches.
         */
        fun findByDisplayname(candidate: String) = entries.find { it.displayname == candidate } ?: throw IllegalArgumentException("No such minor chord: $candidate")
    }

}

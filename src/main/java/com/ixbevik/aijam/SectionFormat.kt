/*
 * Section kinds, each with a code and a display name.
 */
package com.ixbevik.aijam

enum class SectionFormat(val code: String, val displayName: String) {
    Intro("intro", "Intro"),
    Verse("verse", "Verse"),
    Chorus("chorus", "Chorus"),
    Bridge("bridge", "Bridge"),
    Outro("ending", "Outro"),
    Part("part", "Part");

    companion object {
        private val map = SectionFormat.values().associateBy(SectionFormat::code)
        /**
         * Exact codes match directly; any other string starting with "part", such as "part2",
         * gives Part, and everything else gives null.
         */
        fun fromCode(str: String) = map[str] ?: if (str.startsWith(Part.code)) Part else null
    }
}

package app.music

object NoteConverter {

    private val flatToSharp = hashMapOf(
        "Db" to "C#",
        "Eb" to "D#",
        "Gb" to "F#",
        "Ab" to "G#",
        "Bb" to "A#",
        "Cb" to "B"
    )

    /**
     * Converts flat notes to sharp. Returns original note if already sharp or natural.
     *
     * Examples:
     *  "Ab"  → "G#"
     *  "G"   → "G"
     *  "C#"  → "C#"
     */
    fun toSharp(note: String): String {
        return when {
            // Only the first two characters are checked, so a chord suffix is kept: "AbMaj7" →
            // "G#Maj7", "Cbm" → "Bm".
            note.length > 2 -> {
                // Try to extract flat portion from root: "AbMaj7" → check "Ab"
                val possibleFlat = note.substring(0, 2)
                val converted = flatToSharp[possibleFlat]
                if (converted != null) converted + note.substring(2) else note
            }
            // Lookup is case-sensitive, so "ab" is returned unchanged.
            note.length == 2 -> flatToSharp[note] ?: note
            else -> note
        }
    }
}

package app.ellatix

/**
 * Simplifies a chord name by replacing the first matching extension with its short form,
 * e.g. "Amaj7" -> "A", "Bm7b5" -> "Bdim", "Cm7" -> "Cm", "G9" -> "G", "G7" -> "G".
 * Names without a known extension are returned unchanged.
 */
fun String.normalizeSuffix(): String {
    // Order matters: "maj7" and "m7b5" must be tested before "m7" and "7", or "Bm7b5" would become
    // "Bmb5".
    return when {
        contains("maj7") -> replace("maj7", "")
        contains("m7b5") -> replace("m7b5", "dim")
        contains("7#5") -> replace("7#5", "")
        contains("m7") -> replace("m7", "m")
        contains("m9") -> replace("m9", "m")
        contains("7#9") -> replace("7#9", "")
        contains("9") -> replace("9", "")
        contains("7") -> replace("7", "")
        else -> this
    }
}

object ChordNames {
    fun normalizeSuffix(name: String): String = name.normalizeSuffix()
}

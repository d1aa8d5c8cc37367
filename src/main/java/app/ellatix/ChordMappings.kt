package app.ellatix

/**
 * The (source prefix, target suffix) pairs that MIRService.normalizeChord applies to the chord
 * names of the songs service, first match first. The first commit names no pair, so the table is
 * empty and chord names are kept as the service sends them.
 */
object ChordMappings {
    private val mappings: List<Pair<String, String>> = emptyList()

    fun pairs(): List<Pair<String, String>> = mappings
}

package app.looper2

// Extension: true when click should be silent — no click or barLength is 0
fun LooperConfig.isSilentClick(): Boolean = !hasClick || barLength == 0

/**
 * Only id 3 maps to Shuffle; every other id, unknown ones included, reads as Straight.
 */
fun grooveName(grooveId: Int) = when (grooveId) {
    3 -> "Shuffle"
    else -> "Straight"
}

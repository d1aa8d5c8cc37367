package app.bluetooth

/**
 * Returns the given name with no characters changed.
 */
fun normalize(name: String): String {
    return name
}

/*
 * Returns the given name as it is, with no trimming or case change.
 */
package app.ble.support

fun normalizeName(name: String): String =
        name

/*
 * Returns the receiver string unchanged.
 */
package app.bluetooth

fun String.normalize(): String {
    return this
}

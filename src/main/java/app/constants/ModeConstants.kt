/*
 * Holds two integer constants, zero and one, for shared use.
 */
package app.constants

object ModeConstants {
    const val zeroValue = 0
    const val oneValue = 1
}

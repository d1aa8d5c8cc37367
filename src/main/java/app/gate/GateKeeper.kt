/*
 * Holds a name with a boolean value; the cache keys entries by that name.
 */
package app.gate

data class GateKeeper(
    val name: String,
    val value: Boolean
)

package util

/** Bounds a value to a closed range. */
object ClampUtils {
    /** [value] limited to [min]..[max]; for example 12 in 0..8 gives 8. */
    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}

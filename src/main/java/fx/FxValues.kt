package fx

/** An on/off parameter as the amp stores it: 1 for on, 0 for off. */
fun boolToFloat(value: Boolean): Float = if (value) 1f else 0f

/** A parameter that has no value yet reads as 0. */
fun Float?.floatOrZero(): Float = this ?: 0f

fun Float?.isNonZero(): Boolean = this != null && this != 0f

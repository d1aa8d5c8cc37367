package units

/** Text sizes for the text styles, in sp. */
object TextUnits {
    @JvmStatic
    fun sp(value: Int): Float = value.toFloat()
}

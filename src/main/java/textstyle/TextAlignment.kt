package textstyle

/** The text styles' alignment: 0 leaves it to the text's direction. */
class TextAlignment {
    companion object {
        val defaultAlignment: Int = 0
    }
}

package fonts

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

/** The app's font families, each made of the fonts that the text styles name. */
object FontFamilies {
    @JvmStatic
    fun create(vararg fonts: Font): FontFamily = FontFamily(*fonts)
}

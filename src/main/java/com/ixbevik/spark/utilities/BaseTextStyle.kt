package com.ixbevik.spark.utilities

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * The base of the app's text styles: a color resource, a font family and a size in sp, which the
 * subclasses set in their constructors, turned into a Compose [TextStyle] where a screen draws.
 * The constructor takes the values in the order of Compose's TextStyle; the styles give only the
 * color, the font family and the alignment.
 */
abstract class BaseTextStyle(
    private var color: Int,
    fontSize: Long,
    fontWeight: Any?,
    fontStyle: Any?,
    fontSynthesis: Any?,
    private val fontFamily: FontFamily?,
    fontFeatureSettings: String?,
    letterSpacing: Long,
    baselineShift: Any?,
    textGeometricTransform: Any?,
    localeList: Any?,
    background: Long,
    textDecoration: Any?,
    shadow: Any?,
    drawStyle: Any?,
    private val textAlign: Int,
    textDirection: Int,
    lineHeight: Long,
    textIndent: Any?,
    platformStyle: Any?,
    lineHeightStyle: Any?,
    lineBreak: Int,
    hyphens: Int,
    textMotion: Any?,
    mask: Int,
    marker: Any?,
) {
    private var fontSizeSp = 0f

    fun setColor(colorRes: Int) {
        color = colorRes
    }

    fun setFontSize(sp: Float) {
        fontSizeSp = sp
    }

    @Composable
    fun toTextStyle(): TextStyle = TextStyle(
        color = if (color == 0) Color.Unspecified else colorResource(color),
        fontSize = if (fontSizeSp > 0f) fontSizeSp.sp else TextUnit.Unspecified,
        fontFamily = fontFamily,
        textAlign = TextAlign.values().firstOrNull { it.hashCode() == textAlign } ?: TextAlign.Unspecified,
    )
}

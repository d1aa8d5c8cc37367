// Stand-in: the Markdown renderer's theme (Markwon, which no registry here serves), under the
// short names the news renderer configures: a_3 is its builder, D sets the height of the rule
// under large headings, E the size multipliers of headings h1 to h6, B the block margin in pixels.
// This plain renderer draws no heading rules or block indents; it applies the heading sizes.
package d8

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan

class a_2 private constructor(
    val headingBreakHeight: Int,
    private val headingTextSizeMultipliers: FloatArray?,
    val blockMargin: Int
) {

    /**
     * Android's HTML parser marks h1 to h6 with these relative sizes; each is replaced by the
     * theme's multiplier for that level.
     */
    fun apply(text: SpannableStringBuilder): Spanned {
        val multipliers = headingTextSizeMultipliers ?: return text
        for (span in text.getSpans(0, text.length, RelativeSizeSpan::class.java)) {
            val level = HTML_HEADING_SIZES.indexOfFirst { it == span.sizeChange }
            if (level < 0 || level >= multipliers.size) continue
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            val flags = text.getSpanFlags(span)
            text.removeSpan(span)
            text.setSpan(RelativeSizeSpan(multipliers[level]), start, end, flags)
        }
        return text
    }

    class a_3 {
        private var headingBreakHeight = -1
        private var headingTextSizeMultipliers: FloatArray? = null
        private var blockMargin = 0

        fun D(height: Int): a_3 = apply { headingBreakHeight = height }

        fun E(multipliers: FloatArray): a_3 = apply { headingTextSizeMultipliers = multipliers }

        fun B(margin: Int): a_3 = apply { blockMargin = margin }

        fun build(): a_2 = a_2(headingBreakHeight, headingTextSizeMultipliers, blockMargin)
    }

    private companion object {
        val HTML_HEADING_SIZES = floatArrayOf(1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f)
    }
}

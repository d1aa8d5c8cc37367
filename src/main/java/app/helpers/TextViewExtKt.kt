/*
 * TextView helpers for putting an icon after text and for showing counts in compact thousands
 * form.
 */
package app.helpers

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.annotation.DrawableRes

fun TextView.appendImageSpan(text: String, @DrawableRes imgRes: Int) {
    val builder = SpannableStringBuilder("$text  ")
    // Two spaces are appended and the image replaces the second one; for "Hi" the span covers 3 to
    // 4, leaving one space as a gap.
    builder.setSpan(
        ImageSpan(context, imgRes, ImageSpan.ALIGN_CENTER),
        text.length + 1,
        text.length + 2,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    setText(builder)
}

fun TextView.setCompactCount(count: Int) {
    // Only counts above 1000 are shortened: 1500 shows 1.5K, while exactly 1000 stays "1000".
    text = when {
        count > 1000 -> {
            val kilo = count.toFloat() / 1000f
            "%.1f%c".format(kilo, 'K')
        }

        else -> count.toString()
    }
}

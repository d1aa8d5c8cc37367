// Stand-in: the Markdown renderer's HTML plugin (Markwon, which no registry here serves), under the
// short name the news renderer calls: m() creates it, and it renders HTML with Android's parser.
package g8

import android.text.Spanned
import androidx.core.text.HtmlCompat
import c8.a_2

class e_2 private constructor() : a_2() {

    override fun render(source: String): Spanned =
        HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY)

    companion object {
        @JvmStatic
        fun m(): e_2 = e_2()
    }
}

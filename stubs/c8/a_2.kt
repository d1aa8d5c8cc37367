// Stand-in: the Markdown renderer's plugin base class (Markwon, which no registry here serves),
// under the short name the news renderer extends. A plugin may adjust the theme and may turn the
// source text into styled text.
package c8

import android.text.Spanned

abstract class a_2 {
    /** Adjusts the theme before the renderer is built. */
    open fun a(builder: d8.a_2.a_3) {}

    /** The styled text for [source], or null to leave it to the next plugin. */
    open fun render(source: String): Spanned? = null
}

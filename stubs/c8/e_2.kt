// Stand-in: the Markdown renderer (Markwon, which no registry here serves), under the short name
// the news renderer calls: a(context) starts a builder, a(plugin) adds a plugin, b(view, text)
// renders text into a TextView. The first plugin that renders the text wins; without one the text
// is shown as it is. The theme's heading sizes are then applied.
package c8

import android.content.Context
import android.text.SpannableStringBuilder
import android.widget.TextView

class e_2 private constructor(private val plugins: List<a_2>, private val theme: d8.a_2) {

    fun b(textView: TextView, markdown: String) {
        val styled = plugins.firstNotNullOfOrNull { it.render(markdown) } ?: markdown
        textView.text = theme.apply(SpannableStringBuilder(styled))
    }

    class Builder internal constructor(@Suppress("unused") private val context: Context) {
        private val plugins = mutableListOf<a_2>()

        fun a(plugin: a_2): Builder = apply { plugins.add(plugin) }

        fun build(): e_2 {
            val themeBuilder = d8.a_2.a_3()
            plugins.forEach { it.a(themeBuilder) }
            return e_2(plugins.toList(), themeBuilder.build())
        }
    }

    companion object {
        @JvmStatic
        fun a(context: Context): Builder = Builder(context)
    }
}

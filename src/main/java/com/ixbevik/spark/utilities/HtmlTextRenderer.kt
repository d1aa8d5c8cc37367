/*
 * Shows HTML in a TextView through Markwon. Style blocks are cut out first, and then the text is
 * rendered with HTML support and a theme that sets heading sizes and block spacing. A new Markwon
 * instance is built on every call.
 */
package com.ixbevik.spark.utilities

import android.content.Context
import android.widget.TextView
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.html.HtmlPlugin
import java.util.regex.Pattern

object HtmlTextRenderer {

    private fun createConfig(): HeadingSizeConfigurator = HeadingSizeConfigurator()

    fun renderHtml(context: Context, textView: TextView, htmlContent: String) {
        val markwon = Markwon.builder(context)
            .usePlugin(HtmlPlugin.create())
            .usePlugin(createConfig())
            .build()
        markwon.setMarkdown(textView, StyleTagStripper.stripStyleTags(htmlContent))
    }

    object StyleTagStripper {
        /**
         * DOTALL lets .*? span line breaks, and the lazy match removes each style block on its own
         * rather than everything from the first opening tag to the last closing tag.
         */
        private val STYLE_PATTERN = Pattern.compile("<style[^>]*>.*?</style>", Pattern.DOTALL)

        fun stripStyleTags(html: String): String {
            val matcher = STYLE_PATTERN.matcher(html)
            return matcher.replaceAll("")
        }
    }

    class HeadingSizeConfigurator : AbstractMarkwonPlugin() {
        override fun configureTheme(builder: MarkwonTheme.Builder) {
            builder.headingBreakHeight(0)
                .headingTextSizeMultipliers(floatArrayOf(1.5f, 1.3f, 1.2f, 1.0f, 0.9f, 0.8f))
                .blockMargin(8)
        }
    }
}

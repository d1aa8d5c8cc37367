package com.ixbevik.spark.utilities

import android.content.Context
import android.widget.TextView
import c8.a_2
import c8.e_2
import java.util.regex.Pattern

object HtmlTextRenderer {

    private fun createConfig(): HeadingSizeConfigurator = HeadingSizeConfigurator()

    fun renderHtml(context: Context, textView: TextView, htmlContent: String) {
        val markwon = e_2.a(context)
            .a(g8.e_2.m())
            .a(createConfig())
            .build()
        // Style blocks are removed first so their contents never reach the renderer.
        markwon.b(textView, StyleTagStripper.stripStyleTags(htmlContent))
    }

    object StyleTagStripper {
        /**
         * DOTALL lets the match span newlines. The lazy .*? stops at the first closing tag, so
         * text between two style blocks is kept.
         */
        private val STYLE_PATTERN = Pattern.compile("<style[^>]*>.*?</style>", Pattern.DOTALL)

        fun stripStyleTags(html: String): String {
            val matcher = STYLE_PATTERN.matcher(html)
            return matcher.replaceAll("")
        }
    }

    class HeadingSizeConfigurator : a_2() {
        override fun a(builder: d8.a_2.a_3) {
            builder.D(0)
                .E(floatArrayOf(1.5f, 1.3f, 1.2f, 1.0f, 0.9f, 0.8f))
                .B(8)
        }
    }
}

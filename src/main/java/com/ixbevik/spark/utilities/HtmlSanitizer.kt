/*
 * Removes every case-sensitive style element, tags and contents alike, from an HTML string.
 */
package com.ixbevik.spark.utilities

import java.util.regex.Pattern

object HtmlSanitizer {
    /**
     * The lazy .*? stops at the nearest closing tag, and DOTALL lets a match span lines.
     */
    private val styleTagPattern = Pattern.compile("<style[^>]*>.*?</style>", Pattern.DOTALL)

    fun stripStyleTags(html: String): String {
        return styleTagPattern.matcher(html).replaceAll("")
    }
}

/*
 * Turns each constant into a JavaScript call that a WebView evaluates, logging the result, with
 * the constant's name as the function name.
 */
package com.ixbevik.spark.player

import android.util.Log
import android.webkit.WebView

enum class SparkPlayerFunction {
    Play,
    Pause,
    CurrentTime,
    SeekTo,
    ChangePlaySpeed,
    GetDuration;

    // CurrentTime -> currentTime
    private fun String.deCap(): String {
        return firstOrNull()?.let {
            StringBuilder(this).apply {
                setCharAt(0, it.lowercaseChar())
            }.toString()
        }?: this
    }

    operator fun invoke(webView: WebView, value: Float? = null) {
        // The name starts lowercase, so Play gives play() and SeekTo with 12.5 gives seekTo(12.5).
        val request = value?.let { "${name.deCap()}($it)" }?: "${name.deCap()}()"
        webView.evaluateJavascript(request) {
            Log.i("[JS]", "$request result: $it")
        }
    }
}

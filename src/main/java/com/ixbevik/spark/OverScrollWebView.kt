/*
 * WebView that fades a linked top-bar view in with its vertical scroll position.
 */
package com.ixbevik.spark

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

class OverScrollWebView @JvmOverloads constructor(
    context : Context, attrs: AttributeSet
) : WebView(context, attrs) {

    var topBarBg: View? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        topBarBg?.apply {
            // t is the new top scroll: t=30 gives alpha 0.3, t=100 gives 1.0, t<=0 gives 0.
            this.alpha = if (t > 0) t / 100.0f else 0.0f
        }
    }
}

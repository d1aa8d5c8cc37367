package browser

import android.graphics.Bitmap
import android.webkit.WebView

/**
 * Told when WebBrowser's pages start and finish loading, and asked whether a link is handled
 * elsewhere. By default every link loads in the web view.
 */
open class WebEventListener {
    open fun shouldOverrideUrlLoading(url: String?): Boolean = false

    open fun onPageStarted(webView: WebView?, url: String?, icon: Bitmap?) {}

    open fun onPageFinished(webView: WebView?, url: String?) {}
}

/*
 * Wraps one WebView made from the activity and set up through chained calls, starting from
 * with(activity), that each return the wrapper. Its clients forward link, page start, finish and
 * title events to whichever listeners are set when each event fires, so listeners may be given
 * after creation. Back navigation and the WebView's pause, resume and teardown happen only when
 * the host calls handleKeyDown, pause, resume and destroy.
 */
package browser

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A web view put into a container of the screen: it loads pages, goes back on the back key, and
 * reports each page's title and loading to the listeners it is given.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class WebBrowser private constructor(activity: Activity) {

    private val webView = WebView(activity)
    private var titleListener: TitleListener? = null
    private var webEventListener: WebEventListener? = null

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Without a listener this returns false, which lets the WebView load the link itself;
            // a null request gives the listener a null URL.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                webEventListener?.shouldOverrideUrlLoading(request?.url?.toString()) ?: false

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                webEventListener?.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                webEventListener?.onPageFinished(view, url)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                titleListener?.onTitleChanged(title)
            }
        }
    }

    /** The colour shown behind the page while it loads. */
    fun toolbarColor(color: Int) = apply { webView.setBackgroundColor(color) }

    fun setCache(enabled: Boolean) = apply {
        // LOAD_DEFAULT uses cached pages when their headers allow it; LOAD_NO_CACHE always loads
        // from the network.
        webView.settings.cacheMode = if (enabled) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_NO_CACHE
    }

    /**
     * A WebView can have only one parent, so calling into or attachTo twice without removing it
     * throws IllegalStateException.
     */
    fun into(container: ViewGroup, params: ViewGroup.LayoutParams) = apply { container.addView(webView, params) }

    fun attachTo(container: ViewGroup, params: ViewGroup.LayoutParams) = into(container, params)

    fun titleListener(listener: TitleListener) = apply { titleListener = listener }

    fun webEventListener(listener: WebEventListener) = apply { webEventListener = listener }

    /**
     * Takes the name first, unlike WebView's own method, which takes the object first.
     */
    fun addJavascriptInterface(name: String, target: Any) = apply { webView.addJavascriptInterface(target, name) }

    fun load(url: String) = apply { webView.loadUrl(url) }

    fun loadUrl(url: String) = load(url)

    fun webView(): WebView = webView

    fun reload() = webView.reload()

    /** Goes back a page on the back key while there is one; true when the key was used. */
    fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns false for other keys or when there is no history, so the caller's default back
        // handling runs.
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) return false
        webView.goBack()
        return true
    }

    fun pause() = webView.onPause()

    fun onPause() = pause()

    fun resume() = webView.onResume()

    fun onResume() = resume()

    /**
     * The WebView is removed from its parent before it is destroyed, so the hierarchy is not left
     * holding a destroyed WebView.
     */
    fun destroy() {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
    }

    fun onDestroy() = destroy()

    companion object {
        fun with(activity: Activity) = WebBrowser(activity)
    }
}

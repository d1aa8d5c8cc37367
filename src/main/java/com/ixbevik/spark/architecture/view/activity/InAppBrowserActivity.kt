/*
 * Hosts a full-screen web page inside the app with a custom header and an overflow menu. onCreate
 * reads the title and URL extras that start puts in, wires the header buttons and builds a
 * WebBrowser into the container view. The browser's listeners keep the header title, currentUrl
 * and canGoForward current as pages load. The more button shows a popup whose items are rebuilt
 * from that cached state each time, and item clicks go to onMenuClicked. Lifecycle and key events
 * are forwarded to the browser, which is destroyed along with the activity.
 */
package com.ixbevik.spark.architecture.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.multitype.MultiTypeAdapter
import browser.TitleListener
import browser.WebBrowser
import browser.WebEventListener
import com.ixbevik.spark.R
import app.menu.InAppBrowserMenuBinder
import app.menu.InAppBrowserMenuInfo
import com.ixbevik.spark.utilities.DimensionUtils
import com.ixbevik.spark.utilities.openUrl
import app.ui.binding.ItemTunerBinding
import kotlin.math.roundToInt

class InAppBrowserActivity: AppCompatActivity() {

    /**
     * Created on first use and then shared by every popup, so each new popup's list reuses one
     * adapter whose items populateMenu replaces.
     */
    private val menuAdapter by lazy(::createMenuAdapter)
    /**
     * Computed once per activity; roundToInt rounds the float pixel value to the nearest whole
     * pixel, e.g. 7.6 becomes 8.
     */
    private val popupOffsetX by lazy(::computePopupOffsetX)
    private val allowedHosts : Set<String> by lazy(::defaultAllowedHosts)

    private var webBrowser : WebBrowser? = null

    /**
     * Starts as the URL extra and is overwritten on each page start, so share, copy and open act
     * on the most recent page that began loading.
     */
    private var currentUrl = ""
    /**
     * Snapshot taken when a page finishes; it only sets the forward item's enabled look, while the
     * forward action itself asks the web view again.
     */
    private var canGoForward = false
    private val clipLabel = "url"
    private val mimeType = "text/plain"

    /**
     * Replaced on each showMenuPopup call, and dismissed before any menu action and in onDestroy.
     */
    private var popupWindow: PopupWindow? = null

    private lateinit var binding: ItemTunerBinding

    private fun defaultAllowedHosts(): Set<String> {
        // URLs that are handed to openUrl instead of being loaded in the web view
        return setOf(
            "https://app.example",
            "https://share.example",
            "https://app-debug.example",
            "sparkeditor"
        )
    }

    private val titleListener = object: TitleListener() {
        override fun onTitleChanged(s: String?) {
            binding.title.text = s
        }
    }

    private val webEventListener = object: WebEventListener() {
        override fun shouldOverrideUrlLoading(url: String?): Boolean {
            // Hand allow-listed URLs off instead of loading them here.
            if (url.isNullOrEmpty()) return false
            for (allowedHost in allowedHosts) {
                if (url.contains(allowedHost)) {
                    this@InAppBrowserActivity.openUrl(url)
                    return true
                }
            }
            return super.shouldOverrideUrlLoading(url)
        }

        override fun onPageFinished(webView: WebView?, url: String?) {
            // Keeps the previous value when the callback supplies no web view.
            canGoForward = webView?.canGoForward() ?: canGoForward
        }

        override fun onPageStarted(webView: WebView?, url: String?, icon: Bitmap?) {
            // A null URL leaves the last known page in place.
            currentUrl = url ?: currentUrl
        }
    }

    private fun setupWebBrowser() {
        // Must run after binding is inflated, since it attaches into binding.container and starts
        // loading currentUrl as read from the intent.
        webBrowser = WebBrowser.with(this)
            .toolbarColor(getColor(R.color.x))
            .into(binding.container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .titleListener(titleListener)
            .webEventListener(webEventListener)
            .load(currentUrl)
    }

    private fun createMenuAdapter(): MultiTypeAdapter {
        return MultiTypeAdapter(layoutInflater, *arrayOf(
            InAppBrowserMenuBinder(::onMenuClicked),
        ))
    }

    private fun computePopupOffsetX(): Int {
        return DimensionUtils.dpToPx(3.0f, this).roundToInt()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onMoreClicked(view: View) {
        showMenuPopup()
    }

    private fun onMenuClicked(info: InAppBrowserMenuInfo) {
        // The popup is closed first, so it disappears even when there is no web view and the
        // method returns without acting.
        popupWindow?.dismiss()
        val webView = webBrowser?.webView() ?: return
        when (info.id) {
            R.id.Z1 -> webBrowser?.reload()
            // Rechecks history at click time, since the cached canGoForward flag may be stale.
            R.id.X1 -> if (webView.canGoForward()) webView.goForward()
            R.id.a2 -> {
                // Inside apply the receiver is the Intent, so createChooser wraps this send intent
                // while startActivity resolves to the activity.
                Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, currentUrl)
                    type = mimeType
                    startActivity(Intent.createChooser(this, null))
                }
            }
            R.id.W1 -> {
                (getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.apply {
                    setPrimaryClip(ClipData.newPlainText(clipLabel, currentUrl))
                    Toast.makeText(this@InAppBrowserActivity, getString(R.string.Gi), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.Y1 -> openUrl(currentUrl)
            else -> {}
        }
    }

    private fun showMenuPopup() {
        // A fresh view and popup are built per call; if the list view is missing, nothing is shown
        // and the old popupWindow reference is kept.
        val menuRoot = LayoutInflater.from(this).inflate(R.layout.K5, null)
        val recyclerView = menuRoot.findViewById<RecyclerView>(R.id.hb) ?: return
        popupWindow = PopupWindow(menuRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        recyclerView.adapter = menuAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        popupWindow?.isOutsideTouchable = true
        popupWindow?.showAtLocation(
            binding.root,
            Gravity.TOP or Gravity.END,
            popupOffsetX,
            0
        )
        // Items are set after showing, from the state cached at this moment.
        populateMenu()
    }

    private fun populateMenu() {
        // Fixed order of five entries; only the forward item's enabled flag varies, taken from
        // canGoForward, while the others pass true and reuse one icon for both states.
        menuAdapter.updateItems(listOf(
            InAppBrowserMenuInfo(
                R.id.X1,
                R.drawable.ic_next_page_enabled,
                R.drawable.ic_next_page_disabled,
                canGoForward,
                getString(R.string.Ci)
            ),
            InAppBrowserMenuInfo(
                R.id.a2,
                R.drawable.ic_share,
                R.drawable.ic_share,
                true,
                getString(R.string.Fi)
            ),
            InAppBrowserMenuInfo(
                R.id.W1,
                R.drawable.ic_copy,
                R.drawable.ic_copy,
                true,
                getString(R.string.Bi)
            ),
            InAppBrowserMenuInfo(
                R.id.Z1,
                R.drawable.ic_refresh,
                R.drawable.ic_refresh,
                true,
                getString(R.string.Ei)
            ),
            InAppBrowserMenuInfo(
                R.id.Y1,
                R.drawable.ic_open_in_browser,
                R.drawable.ic_open_in_browser,
                true,
                getString(R.string.Di)
            ),
        ))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemTunerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extras become empty strings rather than null.
        val title = intent?.getStringExtra(BUNDLE_KEY_TITLE).orEmpty()
        currentUrl = intent?.getStringExtra(BUNDLE_KEY_URL).orEmpty()
        binding.thumbnail.setOnClickListener(::onBackClicked)
        binding.title.text = title
        binding.badge.setOnClickListener(::onMoreClicked)
        // Last, because it needs both the inflated binding and the currentUrl read above.
        setupWebBrowser()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listeners drops the method references that point back to this activity.
        binding.thumbnail.setOnClickListener(null)
        binding.badge.setOnClickListener(null)
        popupWindow?.dismiss()
        popupWindow = null
        webBrowser?.destroy()
    }

    @Suppress("Override_Deprecation")
    @SuppressLint("GestureBackNavigation")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The browser sees the key first; if it reports the key as handled, nothing else runs.
        if (webBrowser?.handleKeyDown(keyCode, event) == true) return true
        // Otherwise Back finishes the activity, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) finishAfterTransition()
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        webBrowser?.pause()
    }

    override fun onResume() {
        super.onResume()
        webBrowser?.resume()
    }

    companion object {
        private const val BUNDLE_KEY_URL = "url"
        private const val BUNDLE_KEY_TITLE = "title"

        /**
         * Puts the extras under the same keys that onCreate reads back.
         */
        fun start(activity: Activity, title: String, url: String) {
            Intent(activity, InAppBrowserActivity::class.java)
                .apply {
                    putExtra(BUNDLE_KEY_TITLE, title)
                    putExtra(BUNDLE_KEY_URL, url)
                }
                .also {
                    activity.startActivity(it)
                }
        }
    }

}

/*
 * Shows the authorization page in a WebView, catches the app's redirect URL and turns the returned
 * code into a token through two network exchanges, then finishes with a result intent. onCreate
 * reads the auth URL, verifier and state written by createIntent, clears stored web data and loads
 * the URL. Popups opened by the page appear in a second WebView that shares the same clients.
 * handleRedirectUrl validates the redirect and runs the exchanges off the main thread. The
 * redirect checks, the exchanges and the cancel button all end in completeAuth, which sets the
 * result and finishes.
 */
package com.ixbevik.spark.oauth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.retrofit.UserAuthApiServiceImpl
import result.ApiResult
import androidx.activity.enableEdgeToEdge
import app.ui2.TrimInfoDialog
import injection.Injector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 用于处理 OAuth 认证流程的 WebView Activity
 */
class OAuthWebViewActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    private lateinit var secondWebView: WebView
    /**
     * Stays null if the extra is missing, which makes handleRedirectUrl fail with "No code
     * verifier available".
     */
    private var codeVerifier: String? = null
    /**
     * Compared unchanged with the state query parameter of the redirect.
     */
    private var state: String? = null
    /**
     * Filled by Injector.inject in onCreate; it must be set before any redirect is handled.
     */
    lateinit var userAuthApiService: UserAuthApiServiceImpl

    companion object {
        private const val EXTRA_AUTH_URL = "auth_url"
        private const val EXTRA_CODE_VERIFIER = "code_verifier"
        private const val EXTRA_STATE = "state"
        /**
         * Builds the intent carrying the three extras that onCreate reads back.
         */
        fun createIntent(context: Context, authUrl: String, codeVerifier: String, state: String): Intent {
            return Intent(context, OAuthWebViewActivity::class.java).apply {
                putExtra(EXTRA_AUTH_URL, authUrl)
                putExtra(EXTRA_CODE_VERIFIER, codeVerifier)
                putExtra(EXTRA_STATE, state)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first so userAuthApiService is ready before any WebView callback can use it.
        Injector.inject(this)
        (this as AppCompatActivity).enableEdgeToEdge()
        setContentView(R.layout.d)
        
        // Finishing without setResult gives the caller RESULT_CANCELED with null data, which
        // OAuthLauncher reports as "Authentication canceled".
        val authUrl = intent.getStringExtra(EXTRA_AUTH_URL) ?: run {
            finish()
            return
        }
        
        codeVerifier = intent.getStringExtra(EXTRA_CODE_VERIFIER)
        state = intent.getStringExtra(EXTRA_STATE)
        
        webView = findViewById(R.id.ac)
        configureWebView(webView)
        
        secondWebView = findViewById(R.id.Df)
        configureWebView(secondWebView)
        
        // 设置 WebView 客户端
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning false lets the WebView load ordinary pages itself.
                val url = request?.url?.toString() ?: return false
                
                // A prefix match keeps the query string for handleRedirectUrl. Returning true
                // stops the WebView from trying to load the custom scheme.
                if (url.startsWith("sparkeditor://pagelink/auth")) {
                    // 处理重定向 URL
                    handleRedirectUrl(url)
                    return true
                }
                
                return false
            }
        }

        // 设置 Chrome 客户端以处理窗口管理
        webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // 检查请求是否来自主 WebView
                if (view == webView) {
                    // 获取 WebViewTransport 对象
                    val transport = resultMsg?.obj as? WebView.WebViewTransport
                    
                    // 让新窗口在第二个 WebView 中打开
                    transport?.webView = secondWebView

                    // 发送消息并显示第二个 WebView
                    resultMsg?.sendToTarget()
                    // Shown only after the transport points at it and the message has been sent.
                    secondWebView.visibility = View.VISIBLE
                    return true
                }
                return false
            }

            override fun onCloseWindow(window: WebView) {
                super.onCloseWindow(window)
                // Hidden rather than destroyed so that the same view can take the next popup.
                if (window == secondWebView) {
                    // 当第二个 WebView 关闭时，隐藏它
                    secondWebView.visibility = View.GONE
                }
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Runs for every page load, but the dialog is shown only once in onCreate, so
                // later loads have nothing to dismiss.
                if (newProgress >= 100) {
                    dismissLoadingDialog()
                }
            }
        }

        // 为第二个 WebView 设置相同的客户端
        secondWebView.webViewClient = webView.webViewClient
        secondWebView.webChromeClient = webView.webChromeClient

        // 清除旧数据并加载初始认证 URL
        clearWebData()
        webView.loadUrl(authUrl)

        // 设置取消按钮
        findViewById<ImageButton>(R.id.g4).setOnClickListener {
            onCancelClicked(it)
        }
        
        // 根据系统栏 insets 调整 guideline
        applyWindowInsets()

        // Dismissed by onProgressChanged once a page reaches 100.
        showLoadingDialog()
    }

    /**
     * 处理重定向 URL，并通过协程完成两步令牌交换
     */
    private fun handleRedirectUrl(url: String) {
        val uri = Uri.parse(url)
        // A provider error ends the flow before state or code are checked.
        val error = uri.getQueryParameter("error")
        if (error != null) {
            completeAuth(null, error)
            return
        }
        
        // Verify state parameter
        val returnedState = uri.getQueryParameter("state")
        // The state is checked before the code is read, so a redirect with a different state never
        // reaches the exchange.
        if (returnedState != state) {
            completeAuth(null, "State mismatch - possible CSRF attack")
            return
        }
        
        // Extract authorization code
        val code = uri.getQueryParameter("code") ?: run {
            completeAuth(null, "No authorization code received")
            return
        }
        
        // Ensure we have a code verifier
        val verifier = codeVerifier ?: run {
            completeAuth(null, "No code verifier available")
            return
        }

        // lifecycleScope cancels the exchange if the activity is destroyed. The calls run on
        // Dispatchers.IO, and completeAuth runs back on the main thread.
        lifecycleScope.launch {
            try {
                // 1. Exchange code for access token
                when (val accessTokenResult = withContext(Dispatchers.IO) {
                    userAuthApiService.exchangeAccessToken(
                        code = code,
                        codeVerifier = verifier,
                        callbackUrl = "sparkeditor://pagelink/auth"
                    )
                }) {
                    is ApiResult.Success -> {
                        // A business code other than 1 means failure even on a transport Success.
                        // For example, code 0 with a message returns that message as the error.
                        if (accessTokenResult.data.code != 1 || accessTokenResult.data.data == null) {
                            completeAuth(null, accessTokenResult.data.message)
                            return@launch
                        }
                        // The access token is used only as input to the second exchange and is
                        // never returned to the caller.
                        val accessToken = accessTokenResult.data.data.token
                        // 2. Exchange access token for PG token
                        when (val refreshTokenResult = withContext(Dispatchers.IO) {
                            userAuthApiService.exchangeAccessTokenToPGToken(accessToken)
                        }) {
                            is ApiResult.Success -> {
                                if (refreshTokenResult.data.code != 1 || refreshTokenResult.data.data == null) {
                                    completeAuth(null, refreshTokenResult.data.message)
                                    return@launch
                                }
                                // 3. Complete auth with PG token
                                completeAuth(refreshTokenResult.data.data.token, null)
                            }
                            is ApiResult.Failure -> {
                                completeAuth(null, refreshTokenResult.exception.message)
                            }
                        }
                    }
                    is ApiResult.Failure -> {
                        completeAuth(null, accessTokenResult.exception.message)
                    }
                }
            } catch (e: Exception) {
                // Covers exceptions thrown outside ApiResult, such as a failure while reading the
                // response.
                completeAuth(null, e.message)
            }
        }
    }

    /**
     * Cache, history, form data and SSL choices are cleared only on the main WebView. Cookies are
     * cleared through the process-wide CookieManager, so both views lose them.
     */
    private fun clearWebData() {
        webView.clearCache(true)
        webView.clearHistory()
        webView.clearFormData()
        webView.clearSslPreferences()

        // 清除 WebView 使用的临时存储中的 cookie
        val cookieManager = android.webkit.CookieManager.getInstance()

        // 清除所有 cookie
        cookieManager.removeAllCookies(null)

        // 强制刷新
        cookieManager.flush()
    }

    private fun configureWebView(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            // Together with javaScriptCanOpenWindowsAutomatically, this setting is needed for
            // onCreateWindow to be called at all.
            setSupportMultipleWindows(true) // 启用多窗口支持
        }
    }

    private fun onCancelClicked(view: View) {
        completeAuth(null, "User cancelled")
    }

    /**
     * A null token always means failure, and a null error becomes "Unknown error".
     */
    private fun completeAuth(token: String?, error: String?) {
        if (token != null) {
            // 成功时返回token
            Intent().also { intent ->
                intent.putExtra("token", token)
                setResult(RESULT_OK, intent)
            }
        } else {
            // 错误时返回错误信息
            Intent().also { intent ->
                intent.putExtra("error", error ?: "Unknown error")
                setResult(RESULT_CANCELED, intent)
            }
        }
        finish()
    }

    private fun applyWindowInsets() {
        val rootLayout = findViewById<ConstraintLayout>(R.id.ff)
        val guideline = findViewById<Guideline>(R.id.Wh)
        // With edge-to-edge drawing, the guideline is moved down by the top system-bar inset. For
        // example, a 96px inset gives guideBegin 96. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout) { view, insets ->
            val statusInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = guideline.layoutParams as ConstraintLayout.LayoutParams
            val distance = statusInsets.top
            params.guideBegin = distance
            guideline.layoutParams = params
            insets
        }
    }

    private fun showLoadingDialog() {
        // Dismissing first prevents two dialogs from sharing the "loading_progress" tag.
        dismissLoadingDialog()
        TrimInfoDialog.createWithOptionalMessage(R.layout.K1)
            .show(supportFragmentManager, "loading_progress")
    }

    /**
     * dismissAllowingStateLoss still works after the activity state has been saved, for example
     * when a page finishes loading while the activity is in the background.
     */
    private fun dismissLoadingDialog() {
        (supportFragmentManager.findFragmentByTag("loading_progress") as? TrimInfoDialog)?.dismissAllowingStateLoss()
    }
}

/*
 * Starts an OAuth sign-in and delivers its outcome to an AuthCallback. launchAuth builds a PKCE
 * pair, a state and a country-localized authorization URL, then opens OAuthWebViewActivity through
 * the registered ActivityResultLauncher. The host must call setActivityResultLauncher before
 * launchAuth and pass the launcher's result into handleResult. The callback is held only between a
 * launch and its result.
 */
package com.ixbevik.spark.oauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import app.auth.PkceHelper
import com.ixbevik.spark.LocaleHelper

/**
 * 用于 OAuth 认证的启动类
 */
class OAuthLauncher(private val context: Context) {

    companion object {
        /**
         * These keys must match the extras that OAuthWebViewActivity.completeAuth writes: "token"
         * on success and "error" on failure.
         */
        private const val RESULT_TOKEN = "token"
        private const val RESULT_ERROR_MESSAGE = "error"
    }

    /**
     * A second launchAuth before a result arrives replaces this callback, so only the latest
     * caller is notified.
     */
    private var callback: AuthCallback? = null
    private var launcher: ActivityResultLauncher<Intent>? = null
    
    /**
     * 设置 Activity 结果启动器
     */
    fun setActivityResultLauncher(launcher: ActivityResultLauncher<Intent>) {
        this.launcher = launcher
    }
    
    /**
     * 处理认证结果
     */
    fun handleResult(result: ActivityResult) {
        val data = result.data
        when {
            // Success needs both RESULT_OK and an intent; RESULT_OK without a token extra is still
            // reported as an error.
            result.resultCode == Activity.RESULT_OK && data != null -> {
                val token = data.getStringExtra(RESULT_TOKEN)
                if (token != null) {
                    callback?.onSuccess(token)
                } else {
                    callback?.onError("No authorization token received")
                }
            }
            else -> {
                // A back press finishes the activity with RESULT_CANCELED and no data, so it lands
                // here as "Authentication canceled".
                val errorMessage = data?.getStringExtra(RESULT_ERROR_MESSAGE) ?: "Authentication canceled"
                callback?.onError(errorMessage)
            }
        }
        // Cleared after one delivery so that a later result cannot reach a finished caller.
        callback = null
    }
    
    /**
     * 启动认证流程
     */
    fun launchAuth(callback: AuthCallback) {
        val intent = launcher
        if (intent == null) {
            // Reports the missing launcher through the callback instead of throwing, and leaves no
            // callback stored.
            callback.onError("Activity result launcher not set. Call setActivityResultLauncher first.")
            return
        }

        // Stored before launching so that handleResult can find it when the activity returns.
        this.callback = callback
        
        // 生成必要的 PKCE 和状态
        val (codeVerifier, codeChallenge) = PkceHelper.generatePkcePair()
        val state = PkceHelper.generateState()
        
        // 构建授权 URL
        val currentLocale = LocaleHelper.getCountryCode(context)
        val authUrl = PkceHelper.buildAuthUrl(codeChallenge, state, currentLocale)

        
        // 创建 WebView Activity intent
        val webViewIntent = OAuthWebViewActivity.createIntent(
            context = context,
            authUrl = authUrl,
            codeVerifier = codeVerifier,
            state = state
        )

        // 启动 Activity
        intent.launch(webViewIntent)
    }
}

/*
 * Shows a full-screen sign-in dialog that offers email, Facebook or WeChat login, and reports each
 * outcome to a FragmentResultListener target. Outcomes go out as request 101, and forwarded
 * results as request 102, each with a result code. The email and Facebook flows run through the
 * CloudAuthManager singleton. The Facebook SDK hands its token back through callbackManager, which
 * receives it only because onActivityResult forwards to it. The target and the error message come
 * from the factories, or onAttach recovers them from the parent fragment or activity and from the
 * arguments bundle.
 */
package com.ixbevik.spark.evretia

import auth.AuthCallback
import flags.FeatureFlags
import result.FragmentResultListener
import login.WeChatLogin
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import app.analytics.AnalyticsEvents
import app.ui.binding.SignInBinding
import app.ui2.BaseDialogFragment
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.analytics.AnalyticTarget
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import injection.FragmentInjector
import javax.inject.Inject
import logging.Logger

/**
 * Result codes sent under request 101: 1 means login succeeded, 2 means the user skipped, 4 means
 * a login method was chosen (analytics), and -1 means a Facebook SDK error. Any other value is an
 * auth error code passed through unchanged.
 */
class EvreTiaLoginFragment : BaseDialogFragment(), FragmentResultListener {

    /**
     * Lazy so the activity exists when it is first used; requireActivity throws if this runs
     * before attach.
     */
    private val viewModel by lazy { createViewModel() }
    /**
     * Lazy and kept for the fragment's lifetime, so the CallbackManager registered in
     * setupListeners is the same one that receives onActivityResult.
     */
    private val callbackManager by lazy { createCallbackManager() }

    @Inject
    lateinit var cloud: PGEvreTia

    /**
     * Set by the factories. A fragment recreated from saved state finds its target again in
     * onAttach (the parent fragment, else the activity) and its errorMessage in arguments.
     */
    private var resultTarget: FragmentResultListener? = null

    /**
     * Shown in statusText once the listeners are set up; null leaves the status text hidden.
     */
    private var errorMessage: String? = null

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every UI helper checks
     * it.
     */
    private var binding: SignInBinding? = null

    private fun createViewModel(): CloudAuthManager {
        val application = requireActivity().applicationContext
        return CloudAuthManager.getInstance(application)
    }

    private fun createCallbackManager(): CallbackManager = CallbackManager.Factory.create()

    /**
     * The Facebook SDK reports its login result through the activity result, so without this
     * forward the FacebookCallback in setupListeners never fires.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so cloud is set before any later lifecycle code
        // can use it.
        FragmentInjector.inject(this)
        super.onAttach(context)
        // Prefers the parent fragment and falls back to the hosting activity; if neither
        // implements the listener, results go nowhere.
        if (resultTarget == null) resultTarget = (parentFragment ?: context) as? FragmentResultListener
        if (errorMessage == null) errorMessage = arguments?.getString("key_error_message")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SignInBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val argument = arguments
        if (argument != null) {
            // Defaults to true, so instances built by newInstanceForActivity, which never sets
            // this key, also forward the dismissal; only an explicit false from newInstance stops
            // it.
            val closeFragment = argument.getBoolean("key_is_close_parent_fragment", true)
            if (!closeFragment) {
                return
            }
        }
        // The dismissal is forwarded only when the parent fragment implements OnDismissListener;
        // an activity host is not notified here.
        val parent = parentFragment
        var listener: DialogInterface.OnDismissListener? = null
        if (parent is DialogInterface.OnDismissListener) {
            listener = parent
        }
        if (listener != null) {
            listener.onDismiss(dialog)
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.log("onStart")
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // Stretches the dialog window to fill the screen once the dialog and its window
                // exist.
                window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        val loginManager = LoginManager.getInstance()
        // Registers again on every view creation, always with the same callbackManager; this
        // callback is the single entry point for the Facebook login result.
        loginManager.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                    // A cancelled Facebook login only logs an analytics event; the target gets no
                    // result and the form stays as it is.
                    val event = AnalyticsEvents.createLoginEvent(
                        "FB",
                        FeatureFlags.isWeChatEnabled()
                    )
                    AnalyticsDispatcher.logAnalyticEvent(event)
                }

                override fun onError(error: FacebookException) {
                    val message = "Login in failed. Try again later."
                    showError(message)
                    if (resultTarget != null) {
                        val data = Intent()
                        data.putExtra("From", arguments?.getString("key_analytics_from", ""))
                        data.putExtra("Message", message)
                        data.putExtra("Type", "FB")
                        // Reports result code -1 for an SDK-level failure, kept apart from the
                        // auth error codes that loginWithFacebook passes back.
                        resultTarget?.onFragmentResult(101, -1, data)
                    }
                }

                override fun onSuccess(loginResult: LoginResult) {
                    val token = loginResult.accessToken.token
                    showProgress(true)
                    viewModel.loginWithFacebook(token, object : AuthCallback {
                        override fun onError(code: Int, value: Any?) {
                            viewModel.signOut()
                            var message = "Login in failed. Try again later."
                            // Code -1 means value carries a user-facing message. For example,
                            // onError(-1, "Account locked") shows that text, while onError(7, x)
                            // shows the generic text. A null value prints as "null".
                            if (code == -1) {
                                message = value.toString()
                            }
                            showError(message)
                            if (resultTarget != null) {
                                val data = Intent()
                                val arguments = arguments
                                data.putExtra("From", arguments?.getString("key_analytics_from", ""))
                                data.putExtra("Message", message)
                                data.putExtra("Type", "FB")
                                // Passes the auth error code itself as the result code, so the
                                // target sees the same code the auth manager reported.
                                resultTarget?.onFragmentResult(101, code, data)
                            }
                            showProgress(false)
                        }

                        override fun onSuccess(userInfo: UserInfo) {
                            val handler = Handler()
                            // Posts the finish step to the Handler's looper, so it runs after this
                            // callback returns instead of inside it.
                            handler.post({ finishFacebookLogin(userInfo) })
                        }
                    })
                }
            })
        val binding = binding
        binding?.let {
            // The feature flag picks exactly one social button: applyButton starts WeChat,
            // refreshButton starts Facebook, and the other is hidden.
            if (FeatureFlags.isWeChatEnabled()) {
                it.refreshButton.visibility = View.GONE
                it.applyButton.setOnClickListener { onWeChatClick() }
            } else {
                it.applyButton.visibility = View.GONE
                it.refreshButton.setOnClickListener { onFacebookClick() }
            }
            it.nameInput.setOnEditorActionListener { _, actionId, _ ->
                onEditorAction(actionId)
            }
            it.connectButton.setOnClickListener { onSignInClick() }

            it.backButton.setOnClickListener { onSkipClick() }

            it.saveButton.setOnClickListener { onOtherLoginClick() }

            it.deleteButton.setOnClickListener { onHelpClick() }

        }
        // Shows any error passed in at creation; with null, statusText is hidden.
        showError(errorMessage)
    }

    private fun submitEmailLogin() {
        val binding = binding
        if (binding != null) {
            // Reports the email choice (result code 4) before validation, so the event is sent
            // even when the form is then rejected.
            sendAnalytics("Email")
            // Clears the previous status and field errors so only the problems of this attempt are
            // shown.
            showError(null)
            var focusView: View? = null
            var cancel = false
            binding.searchInput.error = null
            binding.nameInput.error = null
            val email = binding.searchInput.text.toString()
            val password = binding.nameInput.text.toString()
            // An empty password skips this check and is sent to loginWithEmail as is.
            if (!TextUtils.isEmpty(password) && !isValidPassword(password)) {
                binding.nameInput.error = getString(R.string.u1)
                focusView = binding.nameInput
                cancel = true
            }
            // The email check runs after the password check, so when both fail, focus lands on the
            // email field. An empty email gets the m1 error; "bob" gets the t1 error because it
            // has no '@'.
            if (TextUtils.isEmpty(email)) {
                binding.searchInput.error = getString(R.string.m1)
                focusView = binding.searchInput
                cancel = true
            } else if (!isValidEmail(email)) {
                binding.searchInput.error = getString(R.string.t1)
                focusView = binding.searchInput
                cancel = true
            }
            if (cancel) {
                focusView?.requestFocus()
                return
            }
            // From here the form stays hidden behind the progress bar until onError or
            // finishEmailLogin calls showProgress(false).
            showProgress(true)
            viewModel.loginWithEmail(email, password, object : AuthCallback {
                override fun onError(code: Int, value: Any?) {
                    viewModel.signOut()
                    var message = "Login in failed. Try again later."
                    if (code == -1) {
                        message = value.toString()
                    }
                    showError(message)
                    if (resultTarget != null) {
                        val data = Intent()
                        data.putExtra("Message", message)
                        // Unlike the Facebook path, email failures carry no "From" extra.
                        data.putExtra("Type", "email")
                        resultTarget?.onFragmentResult(
                            101,
                            code,
                            data
                        )
                    }
                    showProgress(false)
                }

                override fun onSuccess(userInfo: UserInfo) {
                    val handler = Handler()
                    handler.post { finishEmailLogin() }
                }

            })
        }
    }

    private fun finishEmailLogin() {
        // Sends the login time to the Exponea analytics target before success is reported.
        AnalyticsDispatcher.sendBundle(
            Bundle().apply {
                putLong("login time", System.currentTimeMillis())
            },
            AnalyticTarget.Exponea
        )
        showProgress(false)
        val data = Intent()
        data.putExtra("Type", "email")
        val arguments = arguments
        data.putExtra("key_is_request_from", arguments?.getString("key_is_request_from"))
        // Result code 1 signals success. key_is_request_from echoes the value given to
        // newInstanceForActivity and is null for instances made by newInstance.
        resultTarget?.onFragmentResult(101, 1, data)
        dismiss()
    }

    private fun finishFacebookLogin(result: UserInfo) {
        AnalyticsDispatcher.sendBundle(
            Bundle().apply {
                // Facebook success also records the account email returned by the auth manager.
                putString("email_id", result.email)
                putLong("login time", System.currentTimeMillis())
            },
            AnalyticTarget.Exponea
        )

        showProgress(false)
        val data = Intent()
        data.putExtra("Type", "FB")
        val arguments = arguments
        data.putExtra("key_is_request_from", arguments?.getString("key_is_request_from"))
        resultTarget?.onFragmentResult(101, 1, data)
        dismiss()
    }

    /**
     * Handles results from dialogs that this fragment opened. Only request 102 with result code 1
     * is acted on: it is forwarded to the target with the request-from value, and then this dialog
     * closes. Every other combination is ignored.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 102) {
            if (resultCode == 1) {
                if (resultTarget != null) {
                    val result = Intent()
                    val arguments = arguments
                    result.putExtra("key_is_request_from", arguments?.getString("key_is_request_from"))
                    resultTarget?.onFragmentResult(
                        102,
                        resultCode,
                        result
                    )
                }
                dismiss()
            }
        }
    }

    /**
     * Only looks for an '@', so "a@" passes and "a.b.com" fails.
     */
    private fun isValidEmail(email: String): Boolean = email.contains("@")

    private fun isValidPassword(password: String): Boolean = true

    private fun showProgress(show: Boolean) {
        // Returns early when the fragment is detached, because resources needs a host.
        if (!isAdded) {
            return
        }
        val shortAnimTime =
            resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        binding?.let {
            // The form and the progress bar always take opposite states. Each visibility is set at
            // once and set again when its fade ends.
            it.scrollView.visibility = if (show) View.GONE else View.VISIBLE
            it.scrollView.animate()
                .setDuration(shortAnimTime)
                .alpha((if (show) 0 else 1).toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        it.scrollView.visibility = if (show) View.GONE else View.VISIBLE
                    }
                })
            it.progressBar.visibility = if (show) View.VISIBLE else View.GONE
            it.progressBar.animate()
                .setDuration(shortAnimTime)
                .alpha((if (show) 1 else 0).toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        it.progressBar.visibility = if (show) View.VISIBLE else View.GONE
                    }
                })
        }
    }

    /**
     * A non-null message is shown in statusText and null hides it; both do nothing once the view
     * is gone.
     */
    private fun showError(message: String?) {
        message?.let {
            binding?.let { binding ->
                with(binding.statusText) {
                    text = message
                    visibility = View.VISIBLE
                }
            }
        } ?: binding?.let {
            it.statusText?.visibility = View.GONE
        }
    }

    /**
     * Result code 4 tells the target which login method was picked. "From" holds the analytics
     * source, or is empty when none was given.
     */
    private fun sendAnalytics(type: String?) {
        val data = Intent()
        val arguments = arguments
        data.putExtra("From", arguments?.getString("key_analytics_from", ""))
        data.putExtra("Type", type)
        resultTarget?.onFragmentResult(
            101,
            4,
            data
        )
    }

    private fun onSignInClick() {
        submitEmailLogin()
    }

    private fun onEditorAction(actionId: Int): Boolean {
        // IME_NULL covers the Enter key and IME_ACTION_DONE the keyboard's done action. Both
        // submit and consume the event; other actions return false and fall through to default
        // handling.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
            submitEmailLogin()
            return true
        }
        return false
    }

    private fun onFacebookClick() {
        sendAnalytics("FB")
        // Starts the SDK login with this fragment as host, so the result returns through
        // onActivityResult to callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(
            this,
            listOf("public_profile", "email")
        )
    }

    private fun onWeChatClick() {
        sendAnalytics("WeChat")
        val activity = activity
        // Nothing happens when the fragment has no activity.
        activity?.let { WeChatLogin.login(this, it) }
    }

    private fun onHelpClick() {
        // cloud opens the reset and sign-up dialogs with this fragment as their host.
        cloud.showResetDialog(this)
    }

    private fun onOtherLoginClick() {
        val arguments = arguments
        val from = arguments?.getString("key_analytics_from") ?: ""
        // The sign-up dialog receives the analytics source, or an empty string when none was
        // stored.
        cloud.showSignUp(this, from)
    }

    /**
     * Result code 2 means skipped; the dialog closes whether or not a target exists.
     */
    private fun onSkipClick() {
        resultTarget?.let {
            val data = Intent()
            val arguments = arguments
            data.putExtra("key_is_request_from", arguments?.getString("key_is_request_from"))
            resultTarget?.onFragmentResult(101, 2, data)
        }
        dismiss()
    }

    companion object Factory {

        /**
         * Used from a parent fragment. resultTarget is set only when from implements the listener.
         * The arguments keep the error message and close flag so onAttach can restore them after
         * recreation.
         */
        fun newInstance(
            from: Fragment,
            errorMessage: String?, analyticsFrom: String?, isCloseFragment: Boolean
        ): EvreTiaLoginFragment {
            return EvreTiaLoginFragment().also { instance ->
                if (from is FragmentResultListener) {
                    instance.resultTarget = from
                }
                instance.errorMessage = errorMessage
                instance.arguments = Bundle().apply {
                    putString("key_analytics_from", analyticsFrom)
                    putString("key_error_message", errorMessage)
                    putBoolean("key_is_close_parent_fragment", isCloseFragment)
                }
            }
        }

        /**
         * Activity variant. It stores key_is_request_from, which is echoed back on success, skip
         * and forwarded 102 results, and it leaves the close flag at its default of true.
         */
        fun newInstanceForActivity(
            from: FragmentActivity,
            errorMessage: String?,
            analyticsFrom: String?,
            isRequestFrom: String
        ): EvreTiaLoginFragment {
            return EvreTiaLoginFragment().also { instance ->
                if (from is FragmentResultListener) {
                    instance.resultTarget = from
                }
                instance.errorMessage = errorMessage
                instance.arguments = Bundle().apply {
                    putString("key_analytics_from", analyticsFrom)
                    putString("key_error_message", errorMessage)
                    putString("key_is_request_from", isRequestFrom)
                }
            }
        }
    }

}

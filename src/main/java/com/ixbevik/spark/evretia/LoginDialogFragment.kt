/*
 * Shows a full-screen login dialog that offers email and password sign-in, one social sign-in
 * button (WeChat when WeChatSupport.isEnabled(), Facebook otherwise), cloud login and help. Each
 * outcome is reported to an AuthResultListener as onLoginResult calls carrying an Intent of
 * extras: request code 101 for this dialog's own flows and 102 for results forwarded from the
 * cloud login. The order of setup matters. onAttach resolves the listener and the initial message,
 * onCreateView creates the binding, and onViewCreated wires every button through
 * setupLoginButtons. Asynchronous login callbacks reach the views only through the nullable
 * binding, which is cleared in onDestroyView.
 */
package com.ixbevik.spark.evretia

import auth.AuthResultListener
import auth.LoginCallback
import auth.WeChatLauncher
import auth.WeChatSupport

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.analytics.AnalyticTarget
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics

import com.facebook.CallbackManager as FacebookCallbackManager
import com.facebook.FacebookCallback as FacebookLoginCallback

import app.ui2.BaseDialogFragment

import databinding.LoginFragmentBinding

import injection.FragmentInjector

import logging.AppLogger

import javax.inject.Inject

/**
 * Also implements AuthResultListener itself, so the cloud login started with `this` can report
 * back through onLoginResult.
 */
internal class LoginDialogFragment : BaseDialogFragment(), AuthResultListener {

    @Inject
    internal lateinit var cloud: PGEvreTia

    /**
     * Created lazily because requireActivity() throws until the fragment is attached.
     */
    private val cloudManager: UserAuthService by lazy { createCloudManager() }
    private val callbackManager: FacebookCallbackManager by lazy { createCallbackManager() }
    /**
     * Non-null only between onCreateView and onDestroyView; every use checks for null so late
     * callbacks do nothing once the view is gone.
     */
    private var binding: LoginFragmentBinding? = null
    /**
     * Set by the factory methods or, if still null, resolved again in onAttach; it is a plain
     * field, so a recreated fragment relies on onAttach to find it.
     */
    private var listener: AuthResultListener? = null
    /**
     * Like listener, also stored in the arguments so onAttach can restore it after recreation.
     */
    private var initialMessage: String? = null

    private fun createCloudManager(): UserAuthService {
        return UserAuthService.getInstance(requireActivity().applicationContext)
    }

    private fun createCallbackManager(): FacebookCallbackManager {
        return FacebookCallbackManager.Factory.create()
    }

    private fun onFacebookClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The login type is reported to the listener before the Facebook request is made, so it is
        // sent even if the user then cancels.
        reportLoginType("FB")
        LoginManager.e().j(
            this, mutableListOf("public_profile", "email")
        )
    }

    private fun onEditorAction(
        @Suppress("UNUSED_PARAMETER") exampleView: TextView,
        id: Int,
        @Suppress("UNUSED_PARAMETER") event: KeyEvent?
    ): Boolean {
        // IME_NULL also covers a hardware Enter key, so both the keyboard's Done action and Enter
        // submit the form.
        if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
            attemptEmailLogin()
            return true
        }
        return false
    }

    private fun onSignInClick(@Suppress("UNUSED_PARAMETER") view: View) {
        attemptEmailLogin()
    }

    private fun showError(error: String?) {
        // A non-null message shows the error text and a null one hides it; attemptEmailLogin calls
        // this with null to clear the last error.
        if (error != null) {
            val binding = this.binding
            if (binding != null) {
                binding.errorText.text = error
                binding.errorText.visibility = View.VISIBLE
            }
        } else {
            // Safe calls let this run after the view has been destroyed.
            binding?.errorText?.visibility = GONE_VISIBILITY
        }
    }

    private fun setProgressVisible(show: Boolean) {
        // Cross-fade between the login form and the progress spinner.
        if (isAdded) {
            val shortAnimTime =
                resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

            val binding = this.binding
            if (binding != null) {
                // Visibility is set before the fade starts, and the end listener sets the same
                // value again when the alpha animation completes.
                binding.loginForm.visibility = if (show) GONE_VISIBILITY else View.VISIBLE
                binding.loginForm.animate()
                    .setDuration(shortAnimTime)
                    .alpha(if (show) 0f else 1f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.loginForm.visibility = if (show) GONE_VISIBILITY else View.VISIBLE
                        }
                    })

                // The spinner gets the opposite visibility and alpha to the form, so exactly one
                // of them ends up shown.
                binding.loginProgress.visibility = if (show) View.VISIBLE else GONE_VISIBILITY
                binding.loginProgress.animate()
                    .setDuration(shortAnimTime)
                    .alpha(if (show) 1f else 0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.loginProgress.visibility = if (show) View.VISIBLE else GONE_VISIBILITY
                        }
                    })
            }
        }
    }

    /**
     * Attempts to sign in with the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private fun attemptEmailLogin() {
        // Does nothing if the view is gone, for example when the IME action arrives after
        // onDestroyView.
        val binding = this.binding ?: return

        // Reported on every attempt, including attempts that fail validation below.
        reportLoginType("Email")

        // Reset errors.
        showError(null)
        binding.emailInput.error = null
        binding.passwordInput.error = null

        // Store values at the time of the login attempt.
        val email = binding.emailInput.text.toString()
        val password = binding.passwordInput.text.toString()

        var cancel = false
        var focusView: View? = null

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(password) && !isValidPassword(password)) {
            binding.passwordInput.error = getString(R.string.error_invalid_password)
            focusView = binding.passwordInput
            cancel = true
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            binding.emailInput.error = getString(R.string.error_field_required)
            focusView = binding.emailInput
            cancel = true
        } else if (!isValidEmail(email)) {
            binding.emailInput.error = getString(R.string.error_invalid_email)
            focusView = binding.emailInput
            cancel = true
        }

        // cancel set means at least one field has its error set and no request is sent.
        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView?.requestFocus()
        } else {
            // Show a progress spinner and start the login attempt.
            setProgressVisible(true)
            cloudManager.loginWithEmail(email, password, object : LoginCallback {
                // Every call here is handled as a failure: the session is logged out, and only
                // code -1 shows msg as the error text, while any other code shows the fixed
                // message. The code is passed on unchanged as the result, together with code 101.
                override fun onLoginFinished(i: Int, msg: Any?) {
                    cloudManager.logout()
                    val error = if (i == -1) {
                        msg.toString()
                    } else {
                        "Login in failed. Try again later."
                    }
                    showError(error)
                    val listener = listener
                    listener?.onLoginResult(
                        101, i,
                            Intent().apply {
                                putExtra("Message", error)
                                putExtra("Type", "email")
                            })
                    setProgressVisible(false)
                }

                // Success path: the work is posted to a Handler created on the calling thread's
                // Looper, then it records the login time, hides the spinner, reports result 1 with
                // the caller's key_is_request_from value, and closes the dialog.
                override fun onUserInfo(userInfo: UserInfo) {
                    val h = Handler()
                    h.post {
                        val bundle = Bundle()
                        bundle.putLong("login time", System.currentTimeMillis())
                        Analytics.track(bundle, AnalyticTarget.Exponea)
                        setProgressVisible(false)
                        val listener = listener
                        listener?.onLoginResult(
                            101, 1,
                            Intent().apply {
                                putExtra("Type", "email")
                                putExtra("key_is_request_from", arguments?.getString("key_is_request_from"))
                            }
                        )
                        dismiss()
                    }
                }
            })
        }
    }

    private fun isValidEmail(email: String): Boolean {
        // Only checks for an '@': "@" alone passes and "user.example" fails.
        return email.contains("@")
    }

    private fun isValidPassword(@Suppress("UNUSED_PARAMETER") password: String): Boolean {
        return true
    }

    private fun reportLoginType(loginType: String) {
        // Result code 4 tells the listener which method was chosen ("Email", "FB" or "WeChat") and
        // where the dialog was opened from, with "" when no key_analytics_from was given.
        listener?.onLoginResult(
            101, 4,
            Intent().apply {
                putExtra("From", arguments?.getString(KEY_ANALYTICS_FROM, ""))
                putExtra("Type", loginType)
            }
        )
    }

    private fun setupLoginButtons() {
        // Runs on each onViewCreated, together with the click wiring below, so the callback always
        // refers to this fragment instance.
        LoginManager.e().o(
            callbackManager, object :
                FacebookLoginCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    handleLoginResult(result)
                }

                override fun onCancel() {
                    // nothing to do
                }

                // Uses the exception text when there is one and falls back to the generic message;
                // the listener gets -1 with the message and type "FB".
                override fun onError(exception: FacebookException) {
                    val error = exception.message ?: "Login in failed. Try again later."
                    showError(error)
                    listener?.onLoginResult(
                        101, -1,
                        Intent().apply {
                            putExtra("From", arguments?.getString(KEY_ANALYTICS_FROM, ""))
                            putExtra("Message", error)
                            putExtra("Type", "FB")
                        }
                    )
                }

                private fun handleLoginResult(loginResult: LoginResult) {
                    val userId = loginResult.a().l()
                    setProgressVisible(true)
                    // Passes the Facebook-derived id to the same backend as email login; the
                    // callbacks below mirror the email ones but also record the user's email and
                    // the "From" value.
                    cloudManager.loginWithFacebook(userId, object : LoginCallback {
                        override fun onUserInfo(userInfo: UserInfo) {
                            val h = Handler()
                            h.post {
                                val bundle = Bundle()
                                bundle.putString("email_id", userInfo.email)
                                bundle.putLong("login time", System.currentTimeMillis())
                                Analytics.track(bundle, AnalyticTarget.Exponea)
                                setProgressVisible(false)
                                val listener = listener
                                listener?.onLoginResult(
                                    101, 1,
                                    Intent().apply {
                                        putExtra("Type", "FB")
                                        putExtra("key_is_request_from", arguments?.getString("key_is_request_from"))
                                    }
                                )
                                dismiss()
                            }
                        }

                        override fun onLoginFinished(i: Int, msg: Any?) {
                            cloudManager.logout()
                            val error = if (i == -1) {
                                msg.toString()
                            } else {
                                "Login in failed. Try again later."
                            }
                            showError(error)
                            listener?.onLoginResult(
                                101, i,
                                Intent().apply {
                                    putExtra("From", arguments?.getString(KEY_ANALYTICS_FROM, ""))
                                    putExtra("Message", error)
                                    putExtra("Type", "FB")
                                }
                            )
                            setProgressVisible(false)
                        }
                    })
                }
            })

        val binding = this.binding
        if (binding != null) {
            // Only one social button stays visible: WeChat when it is enabled, Facebook otherwise,
            // and only the visible one gets a click listener.
            if (WeChatSupport.isEnabled()) {
                binding.facebookButton.visibility = GONE_VISIBILITY
                binding.weChatButton.setOnClickListener { view -> onWeChatClick(view) }
            } else {
                binding.weChatButton.visibility = GONE_VISIBILITY
                binding.facebookButton.setOnClickListener { view -> onFacebookClick(view) }
            }
            binding.passwordInput.setOnEditorActionListener { textView, i, keyEvent ->
                onEditorAction(textView, i, keyEvent)}

            binding.signInButton.setOnClickListener { view -> onSignInClick(view) }

            binding.cancelButton.setOnClickListener { view -> onCancelClick(view) }

            binding.cloudLoginButton.setOnClickListener { view -> onCloudLoginClick(view) }

            binding.helpButton.setOnClickListener { view -> onHelpClick(view) }
        }

        // Shows the message passed to the factory (or restored from arguments), or hides the error
        // text when there is none.
        showError(initialMessage)
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Result 2 marks a user cancel. It is sent before dismiss() so the listener hears it
        // before onDismiss runs.
        listener?.onLoginResult(
            101, 2,
            Intent().apply {
                putExtra("key_is_request_from", arguments?.getString("key_is_request_from"))
            })
        dismiss()
    }

    private fun onCloudLoginClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Falls back to "" when the factory was given a null analyticsFrom.
        val analyticsFrom = arguments?.getString(KEY_ANALYTICS_FROM) ?: ""
        cloud.showCloudLogin(this, analyticsFrom)
    }

    private fun onHelpClick(@Suppress("UNUSED_PARAMETER") view: View) {
        cloud.showHelp(this)
    }

    private fun onWeChatClick(@Suppress("UNUSED_PARAMETER") view: View) {
        reportLoginType("WeChat")
        val activity = activity
        // Nothing is launched if the fragment is no longer attached to an activity.
        if (activity != null) {
            WeChatLauncher.launch(this, activity)
        }
    }

    override fun onLoginResult(requestFrom: Int, result: Int, data: Intent?) {
        // Only a successful (result 1) callback with request code 102 is acted on. It is passed up
        // with the same code, and then the dialog closes. Other results are ignored.
        if (requestFrom == 102 && result == 1) {
            listener?.onLoginResult(
                102, result,
                Intent().apply {
                    putExtra("key_is_request_from", arguments?.getString("key_is_request_from"))
                }
            )
            dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to callbackManager, which setupLoginButtons registers together with the
        // Facebook login callback, so that callback can receive the sign-in outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach so that cloud is set before any other lifecycle
        // code can use it.
        FragmentInjector.inject(this)
        super.onAttach(context)
        if (listener == null) {
            // newInstanceFromFragment always stores KEY_IS_CLOSE_PARENT_FRAGMENT and
            // newInstanceFromActivity never does, so this picks the parent fragment or the host
            // activity to match the factory used. A host that does not implement
            // AuthResultListener leaves listener null.
            listener = if (arguments?.containsKey(KEY_IS_CLOSE_PARENT_FRAGMENT) == true) {
                parentFragment as? AuthResultListener
            } else {
                context as? AuthResultListener
            }
        }
        if (initialMessage == null) {
            initialMessage = arguments?.getString(KEY_INITIAL_MESSAGE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside touches can dismiss the dialog, which leads to onDismiss but
        // not to the result-2 report that onCancelClick sends.
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment machinery adds the returned root view
        // itself.
        val binding = LoginFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A missing key counts as true, so dialogs made by newInstanceFromActivity go on to the
        // parent check. Only a fragment-created dialog with closeParentFragment = false stops
        // here.
        if (arguments?.getBoolean(KEY_IS_CLOSE_PARENT_FRAGMENT, true) == false) return
        val parent = parentFragment
        // The dismiss is forwarded only when the parent fragment implements OnDismissListener.
        if (parent is DialogInterface.OnDismissListener) {
            parent.onDismiss(dialog)
        }
    }

    public override fun onStart() {
        super.onStart()
        AppLogger.debug("onStart")
        val window = dialog?.window
        // Done in onStart because the dialog window exists by then; it makes the dialog fill the
        // screen instead of using its default size.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLoginButtons()
    }

    companion object {

        private const val KEY_ANALYTICS_FROM = "key_analytics_from"
        private const val KEY_IS_CLOSE_PARENT_FRAGMENT = "key_is_close_parent_fragment"
        private const val KEY_INITIAL_MESSAGE = "key_initial_message"
        private const val GONE_VISIBILITY = View.GONE

        /**
         * Keeps a direct reference to the fragment as listener, and stores the message and flags
         * in arguments so onAttach can rebuild them after recreation.
         */
        fun newInstanceFromFragment(
            fragment: Fragment,
            focusMsg: String?,
            analyticsFrom: String?,
            closeParentFragment: Boolean
        ): LoginDialogFragment {
            val f = LoginDialogFragment()
            if (fragment is AuthResultListener) {
                f.listener = fragment
            }

            f.initialMessage = focusMsg
            f.arguments = Bundle().apply {
                putString(KEY_ANALYTICS_FROM, analyticsFrom)
                putBoolean(KEY_IS_CLOSE_PARENT_FRAGMENT, closeParentFragment)
                putString(KEY_INITIAL_MESSAGE, focusMsg)
            }
            return f
        }

        /**
         * Stores requestFrom under key_is_request_from, which every success and cancel report
         * copies back to the listener. It leaves out KEY_IS_CLOSE_PARENT_FRAGMENT, so onAttach
         * uses the activity as listener.
         */
        fun newInstanceFromActivity(
            activity: FragmentActivity,
            focusMsg: String?,
            analyticsFrom: String?,
            requestFrom: String
        ): LoginDialogFragment {
            val f = LoginDialogFragment()
            if (activity is AuthResultListener) {
                f.listener = activity
            }

            f.initialMessage = focusMsg
            f.arguments = Bundle().apply {
                putString(KEY_ANALYTICS_FROM, analyticsFrom)
                putString("key_is_request_from", requestFrom)
                putString(KEY_INITIAL_MESSAGE, focusMsg)
            }
            return f
        }
    }
}

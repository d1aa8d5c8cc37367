/*
 * Full-screen dialog form that sends the typed email to the shared CloudAuthManager's password
 * reset and shows the outcome in its title. The binding exists only between onCreateView and
 * onDestroyView. Listeners are wired in onViewCreated, which also records the title's original
 * colours so a success after an error can restore them. While a request runs, the button and input
 * are disabled, and both callbacks enable them again.
 */
package com.ixbevik.spark.evretia

import auth.AuthCallback
import auth.AuthService
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.DialogFormBinding
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import java.net.HttpURLConnection

class ResetPasswordDialog : BaseDialogFragment() {
    private var binding : DialogFormBinding? = null
    private var defaultTitleColors : ColorStateList? = null
    private val authManager : AuthService by lazy {
        createAuthManager()
    }
    companion object {
        fun create(): ResetPasswordDialog {
            return ResetPasswordDialog()
        }
    }


    private fun createAuthManager():AuthService {
        // Requires the fragment to be attached; the application context is passed so the
        // long-lived singleton does not keep an activity.
        return CloudAuthManager.getInstance(activity!!.applicationContext)
    }

    private fun bindListeners() {
        binding?.let {
            defaultTitleColors = it.titleView.textColors
            // The non-null binding is captured here, so the reset callbacks use it directly rather
            // than the nullable property.
            it.confirmButton.setOnClickListener { view -> onResetClicked(it, view) }
            it.closeButton.setOnClickListener { view -> onCancelClicked(view) }
        }
    }

    /**
     * The error text includes the code and message; for example, code -1 shows "... (-1) ...",
     * while 503 shows the service-unavailable text instead.
     */
    private fun onResetClicked(f: DialogFormBinding, view: View) {
        view.isEnabled = false
        f.inputField.isEnabled = false
        authManager.requestPasswordReset(f.inputField.text.toString(), object : AuthCallback {
            override fun onSuccess(userInfo: UserInfo) {
                f.confirmButton.isEnabled = true
                f.inputField.isEnabled = true
                defaultTitleColors?.let { colors -> f.titleView.setTextColor(colors) }
                f.titleView.setText(R.string.reset_password_sent)
            }

            override fun onError(code: Int, message: Any?) {
                val textMessage = if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
                    "Service Unavailable, try again later."
                } else {
                    "Cannot reset password due to $message ($code), contact support for detail."
                }
                f.titleView.text = textMessage

                f.titleView.setTextColor(f.titleView.context.resources.getColor(R.color.error_text))
                f.confirmButton.isEnabled = true
                f.inputField.isEnabled = true
            }
        })
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogFormBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here so the fragment holds no views once they are destroyed.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then; it fills the screen in both
        // directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

}

/*
 * Presents a full-screen sign-up dialog that checks five form fields, asks the shared view model
 * to register the user, and then logs the same user in through CloudAuthManager. Control runs from
 * a button or keyboard action into attemptSignUp and then to viewModel.signUp. The signUpState
 * observer reacts to Loading, Success and Error, and Success starts the email login whose success
 * callback closes the dialog. Outcomes reach the showing fragment through
 * listener.onFragmentResult with request code 102 and result code 1 after login, 2 on close or
 * confirm, and 5 with an Intent for the email button. The binding and the loading dialog are state
 * shared by these steps, and every binding access here tolerates a null binding after
 * onDestroyView.
 */
package com.ixbevik.spark.evretia

import app.analytics.AnalyticsEvents
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import auth.AuthCallback
import result.FragmentResultListener
import com.ixbevik.spark.R
import androidx.core.text.HtmlCompat
import com.ixbevik.spark.architecture.extension.setVisibleOrGone
import com.ixbevik.spark.architecture.extension.setVisibleOrInvisible
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.user.UserSignUpInfo
import com.ixbevik.spark.architecture.viewmodel.user.UserAuthViewModelImpl
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import app.ui.binding.EditFormBinding
import app.di.ViewModelFactory
import injection.FragmentInjector
import javax.inject.Inject
import app.ui2.BaseDialogFragment
import app.ui2.TrimInfoDialog
import viewmodel.SignUpViewModel

/**
 * Implements FragmentResultListener itself, so a result delivered to it with code 1 closes it.
 */
class SignUpFragment : BaseDialogFragment(), FragmentResultListener {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var listener: FragmentResultListener? = null
    private var binding: EditFormBinding? = null
    private var loadingDialog: TrimInfoDialog? = null

    /**
     * The manager is built lazily from the application context, so its first use, in signUp, needs
     * the fragment attached to an activity.
     */
    private val repository by lazy { CloudAuthManager.getInstance(requireActivity().applicationContext) }
    /**
     * The view model is scoped to the activity, so its state is shared with any fragment of that
     * activity that requests the same class. It is lazy, so viewModelFactory is already injected
     * in onAttach when onViewCreated first reads it.
     */
    private val viewModel: SignUpViewModel by lazy { ViewModelProvider(requireActivity(), viewModelFactory)[UserAuthViewModelImpl::class.java] }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before any later step
        // can read the view model.
        FragmentInjector.inject(this)
        super.onAttach(context)
        // A dialog recreated from saved state finds its listener again: the fragment that showed it.
        if (listener == null) listener = parentFragment as? FragmentResultListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is kept in a field so listeners and observers can reach the form. It is
        // inflated unattached, and the fragment attaches the returned root.
        return EditFormBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view, and later callbacks then skip their
        // binding updates.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists once the dialog is started, so sizing it here makes the dialog
        // fill the screen in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeViewModel()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("Tondcloud", "result for $requestCode, result: $resultCode")

        // Result code 1 from any caller dismisses this dialog. Other codes are only logged.
        if (resultCode == 1) {
            dismiss()
        }
    }

    /**
     * Each true call creates and shows a new loading dialog and keeps it in loadingDialog. A false
     * call dismisses the kept one, allowing state loss, and does nothing if none was shown.
     */
    private fun showLoading(setVisible: Boolean) {
        if (setVisible) {
            loadingDialog = TrimInfoDialog.createWithOptionalMessage(R.layout.dialog_loading)
            loadingDialog?.show(childFragmentManager, null)
        } else {
            loadingDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * Runs only after the view model reports a successful sign-up. The callback either closes the
     * dialog or shows an error.
     */
    private fun signUp(name: String, password: String) {
        repository.loginWithEmail(name, password, object : AuthCallback {
            override fun onSuccess(userInfo: UserInfo) {
                // A Handler on the current thread's looper queues the closing steps as a later
                // message instead of running them inside the callback.
                Handler().post {
                    showLoading(false)
                    listener?.onFragmentResult(102, 1)
                    dismiss()
                }
            }

            override fun onError(code: Int, message: Any?) {
                // Code -1 shows the callback's own message. Any other code signs the repository
                // out and shows a fixed message. Both paths then hide the loading dialog.
                if (code == -1) {
                    showError(message.toString())
                } else {
                    repository.signOut()
                    showError("Login in failed. Try again later.")
                }
                showLoading(false)
            }
        })
    }

    /**
     * A non-null message is written to statusText and shown. Null hides the status line, as
     * attemptSignUp does before validating.
     */
    private fun showError(error: String?) {
        if (error != null) {
            binding?.statusText?.text = error
            binding?.statusText?.setVisibleOrGone(true)
        } else {
            binding?.statusText?.setVisibleOrGone(false)
        }
    }

    private fun attemptSignUp() {
        binding?.let { binding ->
            showError(null)
            // Reset errors.
            binding.nameSuggest.error = null
            binding.inputEdit.error = null
            binding.nameEdit.error = null
            binding.suggestA.error = null
            binding.suggestB.error = null

            // Store values at the time of the signup attempt.
            val suggestName = binding.nameSuggest.text.toString()
            val nickName = binding.inputEdit.text.toString()
            val password = binding.nameEdit.text.toString()
            val suggestA = binding.suggestA.text.toString()
            val suggestB = binding.suggestB.text.toString()

            // Each failing check below overwrites focusView, so the field checked last wins. If
            // nameEdit and suggestA are both empty, both get errors and focus moves to suggestA.
            var focusView: View? = null
            var cancel = false

            // The password confirmation is required.
            if (TextUtils.isEmpty(password)) {
                binding.nameEdit.error = "Please confirm password"
                focusView = binding.nameEdit
                cancel = true
            }

            if (TextUtils.isEmpty(nickName)) {
                binding.inputEdit.error = getString(R.string.error_password_required)
                focusView = binding.inputEdit
                cancel = true
            }

            // Check for a valid email address.
            if (TextUtils.isEmpty(suggestName)) {
                // An empty address gets the required-field error, and only a non-empty one reaches
                // the pattern check, so the field never shows both errors.
                binding.nameSuggest.error = getString(R.string.error_field_required)
                focusView = binding.nameSuggest
                cancel = true
            } else if (!isValidEmail(suggestName)) {
                binding.nameSuggest.error = getString(R.string.error_invalid_email)
                focusView = binding.nameSuggest
                cancel = true
            }

            if (TextUtils.isEmpty(suggestA)) {
                binding.suggestA.error = getString(R.string.error_field_required)
                focusView = binding.suggestA
                cancel = true
            }

            if (TextUtils.isEmpty(suggestB)) {
                binding.suggestB.error = getString(R.string.error_field_required)
                focusView = binding.suggestB
                cancel = true
            }

            if (cancel) {
                // There was an error; don't attempt sign up and focus the last form field with an error.
                focusView?.requestFocus()
            } else {
                // The constructor receives suggestA, suggestB, the email, the inputEdit text and
                // the nameEdit text, in that order.
                val rider = UserSignUpInfo(suggestA, suggestB, suggestName, nickName, password)
                viewModel.signUp(rider)
            }
        }
    }

    private fun observeViewModel() {
        // Observers tied to viewLifecycleOwner are removed when the view is destroyed and
        // registered again on each onViewCreated.
        viewModel.signUpState.observe(viewLifecycleOwner) {
            it?.let {
                when (val response = it) {
                    is State.Loading -> {
                        showLoading(true)
                    }

                    is State.Success -> {
                        // Success starts the login with the email field and inputEdit texts. These
                        // are read again from the binding rather than taken from the values
                        // captured in attemptSignUp.
                        signUp(binding?.nameSuggest?.text.toString(), binding?.inputEdit?.text.toString())
                        // The registration event records success, whether saveButton is selected
                        // at this moment, and the suggestA, suggestB and email texts.
                        AnalyticsDispatcher.logAnalyticEvent(
                            AnalyticsEvents.registration(
                                true,
                                binding?.saveButton?.isSelected ?: false,
                                binding?.suggestA?.text.toString(),
                                binding?.suggestB?.text.toString(),
                                binding?.nameSuggest?.text.toString()
                            )
                        )
                    }

                    is State.Error -> {
                        // The loading dialog is hidden first. The errorMessage observer below
                        // shows any message the view model posts.
                        showLoading(false)

                        viewModel.parseErrorMessage(response.throwable)
                    }

                    is State.Empty -> {}
                }
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            it?.let { error -> showError(error) }
        }

        // Any non-null value shows a toast, but only while the fragment still has an activity.
        viewModel.networkError.observe(viewLifecycleOwner) {
            it?.let {
                activity?.let { activity ->
                    activity.showGeneralToast(getString(R.string.network_error))
                }
            }
        }
    }

    /**
     * matches() requires the whole string to fit EMAIL_PATTERN, not just a part of it.
     */
    private fun isValidEmail(suggestName: String): Boolean = CloudAuthManager.EMAIL_PATTERN.matcher(suggestName).matches()

    /**
     * Sends result code 5 with an Intent holding two extras: the origin from the arguments under
     * "From", empty if unset, and the given type under "Type".
     */
    private fun reportResult(type: String) {
        val rData = Intent()
        rData.putExtra("From", arguments?.getString("key_analytics_from", ""))
        rData.putExtra("Type", type)
        listener?.onFragmentResult(102, 5, rData)
    }

    private fun setupListeners() {
        // labelView is shown only while inputEdit has focus. It is made invisible rather than
        // gone, so its space in the layout stays reserved.
        binding?.let { binding ->
            binding.inputEdit.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                binding.labelView.setVisibleOrInvisible(hasFocus)
            }
            // IME_ACTION_DONE or IME_NULL from nameEdit submits the form and consumes the event.
            // Any other action returns false, so default handling continues.
            binding.nameEdit.setOnEditorActionListener { _, id, _ ->
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptSignUp()
                    return@setOnEditorActionListener true
                }
                false
            }

            // The email result is reported before validation, so it goes out even when
            // attemptSignUp stops on an empty or invalid field.
            binding.cancelButton.setOnClickListener {
                reportResult("Email")
                attemptSignUp()
            }

            // Close and confirm both report result code 2 and dismiss without reading the form.
            binding.closeButton.setOnClickListener {
                listener?.onFragmentResult(102, 2)
                dismiss()
            }

            binding.confirmButton.setOnClickListener {
                listener?.onFragmentResult(102, 2)
                dismiss()
            }

            // saveButton only flips its selected state, and the Success branch reads that state
            // for the analytics event.
            binding.saveButton.setOnClickListener {
                binding.saveButton.isSelected = !binding.saveButton.isSelected
            }

            // The agreement string's two placeholders receive anchor tags built from the privacy
            // and terms URLs in PGWebConfig. fromHtml turns those tags into link spans.
            binding.hintView.text =
                HtmlCompat.fromHtml(
                    String.format(
                        getString(R.string.sign_up_agreement),
                        "<a href=\"${PGWebConfig.Privacy.value()}\">${getString(R.string.privacy_policy)}</a>",
                        "<a href=\"${PGWebConfig.TermOfService.value()}\">${getString(R.string.terms_of_service)}</a>"
                    ),
                    63
                )

            // LinkMovementMethod makes taps on those spans open their links.
            binding.hintView.movementMethod = LinkMovementMethod()
        }
    }

    companion object {
        /**
         * The origin goes into arguments, which are saved with the fragment, while listener is
         * kept only in a field.
         */
        fun newInstance(fragment: Fragment, from: String): SignUpFragment =
            SignUpFragment().apply {
                (fragment as? FragmentResultListener)?.let {
                    // listener stays null unless the given fragment implements
                    // FragmentResultListener, and then every onFragmentResult call here does nothing.
                    listener = it
                }
                arguments = Bundle().apply {
                    putString("key_analytics_from", from)
                }
            }
    }
}

package com.ixbevik.spark.ble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.ixbevik.spark.R
import app.ui.binding.FormFieldBinding
import app.ui.binding.StubLayoutBinding
import app.ui2.BaseDialogFragment

/**
 * A password input dialog for entering a WiFi password. Uses
 * `setFragmentResult()` to deliver results to the
 * parent dialog via fragment result API.
 *
 * @see WifiApListFragment
 */
class WifiPasswordDialogFragment : BaseDialogFragment() {
    /**
     * This is null when the argument is absent, and helperText is then left empty.
     */
    private val wifiName: String? by lazy {
        arguments?.getString("ARG_WIFI_NAME")
    }

    private var binding: FormFieldBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The stub is inflated inside onCreateView, and its listener sets binding. This means
        // binding exists before onViewCreated attaches the click handlers.
        return StubLayoutBinding
            .inflate(inflater, container, false)
            .apply {
                stubView.layoutResource = R.layout.form_field
                // The listener must be set before inflate(), or it never fires and binding stays
                // null.
                stubView.setOnInflateListener(::onViewStubInflated)
                stubView.inflate()
            }
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the views are not held past the view's lifetime.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            labelText.setOnClickListener(::onCancelButtonClick)
            hintText.setOnClickListener { onConfirmButtonClick(this) }
            helperText.text = wifiName
        }
    }

    /**
     * Populate the stub view's field references when the
     * stub is inflated.
     *
     * @param stubView The stub view being inflated.
     * @param inflated The inflated view.
     */
    private fun onViewStubInflated(stubView: ViewStub, inflated: View) {
        binding = FormFieldBinding.bind(inflated)
    }

    // Confirm the password by sending a fragment result to the parent.
    private fun onConfirmButtonClick(binding: FormFieldBinding) {
        // The network name is echoed back with the password so the receiver knows which network it
        // belongs to.
        setFragmentResult(
            "REQUEST_KEY_WIFI_PASSWORD",
            bundleOf(
                "ARG_WIFI_NAME" to wifiName,
                "ARG_WIFI_PASSWORD" to binding.inputEdit.text.toString(),
            ),
        )
        // This dismisses without throwing if the state has already been saved.
        dismissAllowingStateLoss()
    }

    // Cancel the password entry without sending a result.
    private fun onCancelButtonClick(view: View) {
        dismissAllowingStateLoss()
    }

    companion object {
        const val REQUEST_KEY = "REQUEST_KEY_WIFI_PASSWORD"
        const val ARG_WIFI_NAME = "ARG_WIFI_NAME"
        const val ARG_WIFI_PASSWORD = "ARG_WIFI_PASSWORD"

        /**
         * Create a new instance of the dialog, passing the
         * WiFi network name as a bundle argument.
         *
         * @param wifiName The WiFi SSID requiring a password.
         * @return The configured dialog fragment.
         */
        fun newInstance(wifiName: String): WifiPasswordDialogFragment {
            return WifiPasswordDialogFragment().also {
                it.arguments = Bundle().apply {
                    putString("ARG_WIFI_NAME", wifiName)
                }
            }
        }
    }
}

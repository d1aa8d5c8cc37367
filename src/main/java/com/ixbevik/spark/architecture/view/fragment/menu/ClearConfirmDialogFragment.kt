/*
 * Shows a two-button confirmation dialog and passes the user's choice to lambdas supplied by the
 * caller. The factory stores both callbacks before the dialog is shown. onViewCreated wires the
 * buttons, and onDestroyView unhooks them and drops both callbacks. Each click dismisses the
 * dialog first and then runs the matching callback if one is still set.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.OkCancelDialogBinding
import app.ui2.BaseDialogFragment

class ClearConfirmDialogFragment(): BaseDialogFragment() {

    companion object Factory {
        /**
         * Callbacks are set as plain fields and not as arguments, so they exist only on the
         * instance this factory returns.
         */
        fun create(onClearClicked: () -> Unit, onCancelClicked: () -> Unit): ClearConfirmDialogFragment =
            ClearConfirmDialogFragment().also {
                it.setCancelCallback(onCancelClicked)
                it.setClearCallback(onClearClicked)
            }
    }

    private var onClearClicked: (() -> Unit)? = null
    private var onCancelClicked: (() -> Unit)? = null

    private lateinit var binding: OkCancelDialogBinding

    fun setCancelCallback(callback: (() -> Unit)?) {
        onCancelClicked = callback
    }

    fun setClearCallback(callback: (() -> Unit)?) {
        onClearClicked = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OkCancelDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * binding is lateinit, so this assumes onCreateView has already run; after it, clicks run no
     * callback unless one is set again.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding.cancelButton.setOnClickListener(null)
        binding.okButton.setOnClickListener(null)

        onClearClicked = null
        onCancelClicked = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cancelButton.setOnClickListener(::onCancelClick)
        binding.okButton.setOnClickListener(::onClearClick)
    }

    private fun onCancelClick(view: View) {
        dismiss()
        onCancelClicked?.invoke()
    }

    private fun onClearClick(view: View) {
        dismiss()
        onClearClicked?.invoke()
    }
}

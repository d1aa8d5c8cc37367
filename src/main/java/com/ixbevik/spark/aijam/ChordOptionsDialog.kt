/*
 * A two-button dialog whose secondary button dismisses it and then calls onConfirm on the listener
 * found at attach time, while the primary button only dismisses. onAttach prefers a parent
 * fragment that implements ActionListener and falls back to the host context. mActionListener must
 * be set that way before confirm is pressed. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.ixbevik.spark.aijam

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.DialogTwoButtonBinding
import app.ui2.BaseDialogFragment

class ChordOptionsDialog : BaseDialogFragment() {

    private lateinit var mActionListener: ActionListener

    private var binding: DialogTwoButtonBinding? = null

    interface ActionListener {

        fun onConfirm()
    }

    /**
     * Dismisses before notifying, so the listener runs with the dialog already closing.
     */
    private fun onConfirmClick(view: View) {
        dismiss()
        mActionListener.onConfirm()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        // A parent fragment that implements ActionListener wins over an activity that also does.
        if (parent is ActionListener) {
            mActionListener = parent
        } else if (context is ActionListener) {
            mActionListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogTwoButtonBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the dismissed view is not held between onDestroyView and a later
        // onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // The secondary button is wired to confirm and the primary to cancel.
            secondaryButton.setOnClickListener(this@ChordOptionsDialog::onConfirmClick)
            primaryButton.setOnClickListener(this@ChordOptionsDialog::onCancelClick)
        }
    }

    companion object {

        fun newInstance() = ChordOptionsDialog()
    }
}

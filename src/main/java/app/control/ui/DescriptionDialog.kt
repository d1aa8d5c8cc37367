/*
 * Shows a dialog whose title is a string resource formatted with the text passed to newInstance.
 * It has one button, which closes it. The text travels in the arguments Bundle, and onCreate
 * copies it into a field. The view binding is held only between onCreateView and onDestroyView.
 * show falls back to a state-loss commit when a normal show throws IllegalStateException.
 */
package app.control.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ui.binding.ButtonRowBinding
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import logging.Logger

class DescriptionDialog : BaseDialogFragment() {
    /**
     * Stays empty until onCreate reads the arguments.
     */
    private var descriptionParams: String = ""
    private var binding: ButtonRowBinding? = null

    companion object {
        private const val DESCRIPTION_PARAMS_KEY = "key_description_params"

        /**
         * Putting the text in arguments rather than a field lets the fragment framework restore it
         * when it recreates the dialog.
         */
        fun newInstance(descriptionParams: String): DescriptionDialog {
            return DescriptionDialog().apply {
                arguments = Bundle().apply {
                    putString(DESCRIPTION_PARAMS_KEY, descriptionParams)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key gives null, and orEmpty turns it into an empty string.
            descriptionParams = it.getString(DESCRIPTION_PARAMS_KEY).orEmpty()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ButtonRowBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view tree; the run block in
        // onViewCreated skips work when this is null.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window is available by then; the width spans the
        // screen and the height wraps the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCanceledOnTouchOutside(true)

        binding?.run {
            titleView.setText(getString(R.string.Bg,descriptionParams))

            playButton.setOnClickListener {
                // Closes the dialog even after the host has saved its state, where a plain dismiss
                // could throw.
                dismissAllowingStateLoss()
            }
        }

    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            Logger.e(e)
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        }
    }

}

/*
 * Shows a dialog with a microphone instruction image and two buttons, and either button ends it
 * the same way. Tapping either button sets the instruction-shown flag in the injected profile
 * store, dismisses the dialog and then notifies the optional listener. Injection happens in
 * onCreate. The view binding lives from onCreateView until onDestroyView, which also drops the
 * listener.
 */
package app.velvanix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import injection.FragmentInjector
import app.ui.binding.ImageButtonPanelBinding
import app.ui2.BaseDialogFragment
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import javax.inject.Inject

class MicInstructionDialog : BaseDialogFragment() {

    @Inject
    lateinit var preferenceStorage: UserProfileStore

    private var binding: ImageButtonPanelBinding? = null

    private var dismissListener: DismissListener? = null

    companion object {

        /**
         * The listener is kept only in a plain field, so a copy of this dialog that the system
         * recreates has no listener.
         */
        fun create(listener: DismissListener) = MicInstructionDialog().apply {
            setDismissListener(listener)
        }
    }

    fun setDismissListener(listener: DismissListener?) {
        this.dismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ImageButtonPanelBinding.inflate(inflater, container, false)
        return binding?.root as View
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            Glide.with(this@MicInstructionDialog)
                .load(R.drawable.ic_mic_instruction)
                .into(iconImage)
            menuButton.setOnClickListener { onPositiveClick(it) }
            actionButton.setOnClickListener { onNegativeClick(it) }
        }
    }

    /**
     * Both buttons end here. The flag is written before the listener is called, so the listener
     * already sees it set, and dismissAllowingStateLoss does not throw if the host has already
     * saved its state.
     */
    private fun confirmAndDismiss() {
        preferenceStorage.isMicInstructionShown = true
        dismissAllowingStateLoss()
        dismissListener?.onDismiss()
    }

    private fun onPositiveClick(view: View) {
        confirmAndDismiss()
    }

    private fun onNegativeClick(view: View) {
        confirmAndDismiss()
    }

    /**
     * Releases the inflated views and the caller's listener once the view hierarchy is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        dismissListener = null
    }

    interface DismissListener {
        fun onDismiss()
    }
}

package app.timeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ui.binding.PresetItemBinding
import app.ui2.BaseDialogFragment
import logging.Logger

/**
 * Dialog that is dismissed when its action button is clicked.
 */
class DismissibleDialogFragment : BaseDialogFragment() {
    private var binding: PresetItemBinding? = null

    /**
     * The binding is kept so onViewCreated can reach the action button.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        PresetItemBinding.inflate(inflater, container, false).apply { binding = this }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            //Dismiss the dialog when the action button is clicked
            it.actionButton.setOnClickListener {
                // Unlike dismiss, this doesn't throw after the host's state is saved, though the
                // dismissal may then be lost on restore.
                dismissAllowingStateLoss()
            }
        }
    }

    //If showing throws an IllegalStateException, log it and add the dialog through a transaction instead
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (ex: IllegalStateException) {
            Logger.e(ex)

            // The fallback adds the dialog under the same tag with no container, as show does.
            val fragmentTransaction = manager.beginTransaction()
            fragmentTransaction.add(this, tag)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }
}

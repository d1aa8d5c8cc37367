package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Shows the given layout over the screen while work runs; the user can't cancel it, so the caller
 * dismisses it when the work ends.
 */
class LoadingDialog : DialogFragment() {

    companion object {
        private const val KEY_LAYOUT = "dialog.LoadingDialog.layout"

        fun create(@LayoutRes layoutRes: Int): LoadingDialog = LoadingDialog().apply {
            arguments = bundleOf(KEY_LAYOUT to layoutRes)
            isCancelable = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(requireArguments().getInt(KEY_LAYOUT), container, false)
}

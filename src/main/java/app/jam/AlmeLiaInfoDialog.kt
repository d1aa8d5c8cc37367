/*
 * Shows a cancelable info dialog whose layout comes from a view binding made in onCreateView and
 * cleared in onDestroyView. Once the view exists, a tap on the title text dismisses the dialog and
 * a tap on the subtitle text opens a fixed web link.
 */
package app.jam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.AlmeLiaDialogBinding
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.utilities.openUrl

class AlmeLiaInfoDialog : BaseDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, which is why the listeners are set in
     * onViewCreated.
     */
    private var binding: AlmeLiaDialogBinding? = null
    private val appLink = "https://almelia.com/appLink"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AlmeLiaDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            titleText.setOnClickListener {
                onCloseClicked()
            }
            subtitleText.setOnClickListener {
                onLinkClicked()
            }
        }
    }

    private fun onCloseClicked() {
        // Also works after state was saved, where a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    private fun onLinkClicked() {
        // Does nothing if the fragment has no context, such as after it is detached.
        context?.let { openUrl(it, appLink) }
    }
}

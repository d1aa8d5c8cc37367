/*
 * A cancelable dialog inflates the DialogAirTurnBinding layout and wires its two buttons: one
 * closes the dialog and the other opens a fixed web link through the context's openUrl extension.
 * The binding exists only between onCreateView and onDestroyView, which is when onViewCreated sets
 * the click handlers.
 */
package app.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.utilities.openUrl
import databinding.DialogAirTurnBinding

class AlmeLiaDialogFragment : BaseDialogFragment() {

    private var binding: DialogAirTurnBinding? = null
    private val appLinkUrl = "https://almelia.com/appLink"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogAirTurnBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            btnClose.setOnClickListener {
                dismissAllowingStateLoss()
            }
            btnAppLink.setOnClickListener {
                // If the fragment is detached when tapped, context is null and nothing opens.
                context?.openUrl(appLinkUrl)
            }
        }
    }
}

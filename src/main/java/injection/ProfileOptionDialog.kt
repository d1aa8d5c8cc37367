package injection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R

/**
 * The notice that the profile button opens, instead of the profiles, while the connected foot
 * switch is in a mode that the profiles do not drive. A tap closes it.
 */
class ProfileOptionDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_profile_option, container, false).apply {
            setOnClickListener { dismissAllowingStateLoss() }
        }
}

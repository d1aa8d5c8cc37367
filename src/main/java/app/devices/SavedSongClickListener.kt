/*
 * A confirm listener for a saved-song dialog: it first dismisses the PopupDialogBuilder held in
 * the ref, then passes the song name to the fragment's view model.
 */
package app.devices

import android.view.View
import com.ixbevik.spark.architecture.view.fragment.menu.JamSavedSongFragment
import com.ixbevik.spark.utilities.PopupDialogBuilder
import kotlin.jvm.internal.Ref

class SavedSongClickListener(
    private val dialogRef: Ref.ObjectRef<*>,
    private val fragment: JamSavedSongFragment,
    private val songName: String?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        (dialogRef.element as PopupDialogBuilder?)?.dismissAllowingStateLoss()
        // requireContext throws if the fragment has detached by the time of the click.
        JamSavedSongFragment.getViewModel(fragment).onDialogConfirmed(fragment.requireContext(), songName)
    }
}

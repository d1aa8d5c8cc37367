/*
 * On click, dismisses the dialog in the shared reference if one is set, then has the fragment's
 * view model save the song under songName; the save runs even without a dialog.
 */
package app.jam

import android.view.View
import com.ixbevik.spark.architecture.view.fragment.menu.JamSavedSongFragment
import com.ixbevik.spark.utilities.ActionDialogFragment
import kotlin.jvm.internal.Ref

class SongSaveClickListener(
    private val dialogRef: Ref.ObjectRef<ActionDialogFragment>,
    private val fragment: JamSavedSongFragment,
    private val songName: String
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialogRef.element?.dismissAllowingStateLoss()
        // requireContext throws if the fragment is detached when the click arrives.
        JamSavedSongFragment.accessOdrViewModel(fragment).saveSong(fragment.requireContext(), songName)
    }
}

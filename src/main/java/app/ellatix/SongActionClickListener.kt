/*
 * On click, dismisses the dialog in the shared reference, then has the fragment's download view
 * model fetch the module for songKey.
 */
package app.ellatix

import android.view.View
import app.repository.ModuleName
import com.ixbevik.spark.song.SongFragment
import com.ixbevik.spark.utilities.ConfirmDialogFragment
import kotlin.jvm.internal.Ref

class SongActionClickListener(
    private val dialogRef: Ref.ObjectRef<out Any?>,
    private val fragment: SongFragment,
    private val songKey: ModuleName
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val dialog = dialogRef.element as ConfirmDialogFragment?
        dialog?.dismissAllowingStateLoss()
        val odrViewModel = SongFragment.getOdrViewModelOf(fragment)
        // requireContext throws if the fragment is no longer attached when the click arrives.
        val retainedContext = fragment.requireContext()
        odrViewModel.downloadModule(retainedContext, songKey)
    }
}

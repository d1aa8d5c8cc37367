package app.splash

import android.view.View
import app.repository.ModuleName
import com.ixbevik.spark.architecture.view.fragment.BaseMusicAssistantFragment
import com.ixbevik.spark.utilities.ActionDialogFragment
import kotlin.jvm.internal.Ref

class DismissThenOpenListener(
  private val dialogRef: Ref.ObjectRef<ActionDialogFragment?>,
  private val fragment: BaseMusicAssistantFragment,
  private val payload: ModuleName,
) : View.OnClickListener {

  /**
   * The open call runs even when no dialog is set. The dialog outlives the fragment, which has
   * already been removed, so the clicked view gives the context.
   */
  override fun onClick(v: View?) {
    dialogRef.element?.dismissAllowingStateLoss()
    fragment.odrViewModel.downloadModule(v?.context ?: fragment.requireContext(), payload)
  }

}

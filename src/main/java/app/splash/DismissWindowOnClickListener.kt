/*
 * The reference is read at click time, so the dialog can be set after the listener is built; a
 * null reference ignores the click.
 */
package app.splash

import android.view.View
import com.ixbevik.spark.utilities.ActionDialogFragment
import kotlin.jvm.internal.Ref

class DismissWindowOnClickListener(
  private val dialogRef: Ref.ObjectRef<ActionDialogFragment?>,
) : View.OnClickListener {

  override fun onClick(v: View?) {
    dialogRef.element?.dismissAllowingStateLoss()
  }

}

/*
 * On click, dismisses whichever dialog the shared reference holds at that moment, allowing state
 * loss; a null reference does nothing.
 */
package app.splash

import android.view.View
import com.ixbevik.spark.utilities.ActionDialogFragment
import kotlin.jvm.internal.Ref

class DismissHostOnClickListener(private val dialogRef: Ref.ObjectRef<ActionDialogFragment?>) :
  View.OnClickListener {

  override fun onClick(v: View?) {
    dialogRef.element?.dismissAllowingStateLoss()
  }

}

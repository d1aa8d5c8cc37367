/*
 * Dialog fragment base that takes the dialog built by the superclass, lets its window draw a
 * transparent status bar, and applies custom window animations.
 */
package app.splash

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import com.ixbevik.spark.R
import app.ui2.BaseDialogFragment

/**
 * Dialog fragment with a transparent status bar and custom window animations.
 */
open class FullscreenDialogFragment : BaseDialogFragment() {
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    // These settings are skipped when the dialog has no window.
    dialog.window?.run {
      addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      statusBarColor = Color.TRANSPARENT
      attributes?.windowAnimations = R.style.b
    }
    return dialog
  }
}

package app.ui2

import androidx.fragment.app.DialogFragment

/**
 * The base of the app's dialogs and of the screens shown as dialogs.
 */
open class BaseDialogFragment : DialogFragment()

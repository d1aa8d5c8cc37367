/*
 * Builds an AlertDialog from settings gathered through setters that return this fragment, so calls
 * can be chained before show. Each title, message and button label comes from either a plain
 * string or a resource id, and each setter clears the other form. onCreateDialog reads these
 * fields only when the fragment creates its dialog. Button actions run with this fragment as
 * receiver. The positive button starts with a default label and a dismiss action. Negative and
 * neutral buttons appear only after a setter gives them a label.
 */
package com.ixbevik.spark.utilities

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.ixbevik.spark.R

/**
 * A [DialogFragment] that uses [AlertDialog.Builder] to show an alert dialog.
 */
class MessageDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        // A plain title takes precedence over the resource id. With both null, the dialog has no
        // title.
        title?.let { buttonTitle ->
            builder.setTitle(buttonTitle)
        } ?: titleResId?.let { buttonResId ->
            builder.setTitle(buttonResId)
        }

        message?.let { message ->
            builder.setMessage(message)
        } ?: messageResId?.let { messageResId ->
            builder.setMessage(messageResId)
        }

        // For buttons the resource id is checked before the plain text, unlike title and message.
        // A button with neither is left off the dialog. Clicks run the stored action, if any, and
        // AlertDialog then dismisses the dialog on its own.
        positiveButton.textResID?.let { positiveButtonResId ->
            builder.setPositiveButton(positiveButtonResId) { dialog, which ->
                positiveButton.action?.invoke(this)
            }
        } ?: positiveButton.text?.let { positiveButtonText ->
            builder.setPositiveButton(positiveButtonText) { dialog, which ->
                positiveButton.action?.invoke(this)
            }
        }

        negativeButton.textResID?.let { negativeButtonResId ->
            builder.setNegativeButton(negativeButtonResId) { dialog, which ->
                negativeButton.action?.invoke(this)
            }
        } ?: negativeButton.text?.let { negativeButtonText ->
            builder.setNegativeButton(negativeButtonText) { dialog, which ->
                negativeButton.action?.invoke(this)
            }
        }

        neutralButton.textResID?.let { neutralButtonResId ->
            builder.setNeutralButton(neutralButtonResId) { dialog, which ->
                neutralButton.action?.invoke(this)
            }
        } ?: neutralButton.text?.let { neutralButtonText ->
            builder.setNeutralButton(neutralButtonText) { dialog, which ->
                neutralButton.action?.invoke(this)
            }
        }

        // setCancelable covers the back button, setCanceledOnTouchOutside covers touches outside
        return builder.create().apply {
            setCancelable(cancelable)
            setCanceledOnTouchOutside(cancelable)
        }
    }

    // Data member

    private var title: String? = null
    private var titleResId: Int? = null
    private var message: String? = null
    private var messageResId: Int? = null
    /**
     * Default label and dismiss action, replaced by setPositiveButtonRes or setPositiveButtonText.
     */
    private val positiveButton = Action(
        textResID = R.string.y5,
        action = {
            // By default the positive button just dismisses this dialog
            this@MessageDialogFragment.dismissAllowingStateLoss()
        }
    )
    /**
     * Has no label until a setter runs, so it is not added by default.
     */
    private val negativeButton = Action()
    private var neutralButton = Action()
    /**
     * Used for both back presses and outside touches when the dialog is built.
     */
    private var cancelable: Boolean = true

    // Definition of Action class

    private data class Action(
        var textResID: Int? = null,
        var text: String? = null,
        var action: (MessageDialogFragment.() -> Unit)? = null
    )

    // Operation member methods

    fun setPositiveButtonRes(
        textResID: Int,
        action: MessageDialogFragment.() -> Unit
    ): MessageDialogFragment {
        positiveButton.text = null
        positiveButton.textResID = textResID
        positiveButton.action = action
        return this
    }

    fun setPositiveButtonText(
        text: String,
        action: MessageDialogFragment.() -> Unit
    ): MessageDialogFragment {
        positiveButton.text = text
        // Clearing the resource id is required: onCreateDialog checks it first, so the default
        // label would otherwise win over this text.
        positiveButton.textResID = null
        positiveButton.action = action
        return this
    }

    fun setNegativeButtonRes(
        textResID: Int,
        action: MessageDialogFragment.() -> Unit
    ): MessageDialogFragment {
        negativeButton.textResID = textResID
        negativeButton.text = null
        negativeButton.action = action
        return this
    }

    fun setNegativeButtonText(
        text: String,
        action: MessageDialogFragment.() -> Unit
    ): MessageDialogFragment {
        negativeButton.text = text
        negativeButton.textResID = null
        negativeButton.action = action
        return this
    }

    fun setNeutralButtonRes(
        textResID: Int,
        action: MessageDialogFragment.() -> Unit
    ): MessageDialogFragment {
        neutralButton.text = null
        neutralButton.textResID = textResID
        neutralButton.action = action
        return this
    }

    /**
     * Clears the plain title so that this resource id is the one used.
     */
    fun setTitleRes(resID: Int): MessageDialogFragment {
        titleResId = resID
        title = null
        return this
    }

    fun setMessage(msg: String): MessageDialogFragment {
        this.message = msg
        messageResId = null
        return this
    }

    /**
     * Clearing the plain message is required, since onCreateDialog prefers it over the resource
     * id.
     */
    fun setMessageRes(resID: Int): MessageDialogFragment {
        messageResId = resID
        this.message = null
        return this
    }

    // A companion object for Message Dialog Fragment

    companion object MessageDialogFactory {
        /**
         * Gives a message-only dialog with the default positive button and no title.
         */
        fun create(message: String): MessageDialogFragment =
            MessageDialogFragment().setMessage(message)
    }
}

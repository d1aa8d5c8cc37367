/*
 * Dialog fragment showing an animated image and an optional message, created through Factory
 * methods that put a layout id and a message resource id into its arguments. onAttach resolves the
 * message string, onCreate reads the layout id, and onCreateView inflates that layout. The
 * arguments must therefore be set before the fragment attaches. A tap on the view with id a
 * dismisses the dialog.
 */
package app.ui2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.ixbevik.controls.R

class TrimInfoDialog: BaseDialogFragment() {
    private val items: MutableList<ItemBase> by lazy { mutableListOf<ItemBase>() }

    private var messageText : String? = null

    @LayoutRes
    private var layoutRes: Int = R.layout.e

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // A value of 0 means no message; createWithOptionalMessage leaves the key out, so
            // getInt returns 0.
            val messageResId = it.getInt("messageResID", 0)
            if (messageResId != 0 ) {
                messageText = context.getString(messageResId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Every Factory method sets this key; without it, getInt yields 0, which is not a
            // layout id.
            layoutRes = it.getInt("cutsom_layout")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the root's layout parameters from XML are not
        // applied.
        val view = inflater.inflate(layoutRes, null, false)

        // The safe calls let a custom layout leave out the image or message view.
        val dialogImage = view.findViewById<ImageView>(R.id.f)
        val dialogMessage = view.findViewById<TextView>(R.id.e)
        dialogImage?.setImageLevel(7500)
        val rotation = AnimationUtils.loadAnimation(context, R.anim.a)
        dialogImage?.startAnimation(rotation)
        // A missing or empty message leaves the layout's own text in place.
        if (!messageText.isNullOrEmpty())
            dialogMessage?.text = messageText

        view.findViewById<View>(R.id.a)?.setOnClickListener {
            items.forEach {
                it
            }
            // Allowing state loss avoids an exception when the tap arrives after the fragment's
            // state has been saved.
            dismissAllowingStateLoss()
        }

        return view
    }

    companion object Factory {
        fun createWithMessage(@StringRes res: Int) : TrimInfoDialog {
            // This uses the default layout together with the given message.
            return createWithLayoutAndMessage(R.layout.e, res)
        }

        fun createWithLayoutAndMessage(@LayoutRes resLayout: Int, @StringRes resId: Int): TrimInfoDialog {
            val dialog = TrimInfoDialog()
            val args = Bundle()
            args.putInt("messageResID", resId)
            args.putInt("cutsom_layout", resLayout)
            dialog.arguments = args
            return dialog
        }

        /**
         * When resId is null, the message key is not written, so no message is shown.
         */
        fun createWithOptionalMessage(@LayoutRes resLayout: Int, @StringRes resId: Int? = null): TrimInfoDialog {
            val dialog = TrimInfoDialog()
            val args = Bundle()
            if (resId != null)
                args.putInt("messageResID", resId)
            args.putInt("cutsom_layout", resLayout)
            dialog.arguments = args
            return dialog
        }
    }
}

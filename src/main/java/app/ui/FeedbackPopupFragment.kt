/*
 * Shows a feedback dialog whose title, message and image depend on how create() set it up.
 * create() picks a string pair from type, and build() writes it into fields together with the
 * subtitle, image and callback. onCreate restores some of these fields after recreation, and
 * onViewCreated reads them to fill the views and wire the buttons. Confirm runs the callback and
 * then dismisses. The feedback button dismisses and opens the URL from PGWebConfig.Feedback.
 * onDestroyView drops the listeners and the callback, then clears the Glide load.
 */
package app.ui

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import logging.Logger
import app.ui2.BaseDialogFragment
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.utilities.openUrl

/**
 * Holds its settings in plain fields, which are set only by create() and not in fragment
 * arguments. The type, string resources and subtitle are also kept in the saved instance state.
 */
class FeedbackPopupFragment : BaseDialogFragment() {
    /**
     * Records which string pair create() chose; it is saved and restored but never read when the
     * view is built.
     */
    private var type = 0
    private var titleRes = 0
    private var messageRes = 0
    /**
     * When non-null, Glide loads this value as the image source, and it takes precedence over
     * image.
     */
    private var subtitle: String? = null
    /**
     * Used only when subtitle is null; it is not written to the saved state.
     */
    private var image: BitmapDrawable? = null
    private var imageView: AppCompatImageView? = null
    private var confirmButton: Button? = null
    private var cancelButton: Button? = null
    /**
     * Called by the confirm button; onDestroyView resets it to a no-op so the fragment no longer
     * holds the caller's lambda.
     */
    private var submitAction: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored values replace what create() set, and each getter keeps the current field when
        // its key is absent.
        savedInstanceState?.let {
            type = it.getInt("type", type)
            titleRes = it.getInt("titleRes", titleRes)
            messageRes = it.getInt("messageRes", messageRes)
            subtitle = it.getString("subtitle", subtitle)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", type)
        outState.putInt("titleRes", titleRes)
        outState.putInt("messageRes", messageRes)
        outState.putString("subtitle", subtitle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_global_message, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        confirmButton?.setOnClickListener(null)
        cancelButton?.setOnClickListener(null)
        submitAction = {}

        // Without an attached context the pending Glide request is left uncleared. The request is
        // cleared through this fragment, as the activity may already be destroyed (rotation).
        if (context == null) return
        imageView?.let { Glide.with(this).clear(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageView = view.findViewById<AppCompatImageView?>(R.id.popup_image)?.apply {
            // Subtitle wins over image: if both are set, only subtitle is loaded; if neither is
            // set, the image view is hidden.
            when {
                subtitle != null -> {
                    Glide.with(this)
                        .load(subtitle)
                        .into(this)
                    visibility = View.VISIBLE
                }

                image != null -> {
                    Glide.with(this)
                        .load(image)
                        .into(this)
                    visibility = View.VISIBLE
                }

                else -> {
                    visibility = View.GONE
                }
            }
        }

        view.findViewById<AppCompatImageView?>(R.id.popup_default_icon)?.apply {
            // Shown exactly when the branch above hid the image view, so one of the two always
            // occupies the slot.
            visibility = if (subtitle == null && image == null) View.VISIBLE else View.GONE
        }

        view.findViewById<TextView?>(R.id.popup_title)?.apply {
            // titleRes and messageRes must name string resources. create() always sets them and
            // they are restored from the saved state; the default 0 makes getString throw.
            text = getString(titleRes)
        }

        view.findViewById<TextView?>(R.id.popup_message)?.apply {
            text = getString(messageRes)
        }

        confirmButton = view.findViewById<Button?>(R.id.popup_confirm_button)?.apply {
            text = getString(R.string.popup_confirm)
            setOnClickListener { onConfirmClicked(it) }
        }

        cancelButton = view.findViewById<Button>(R.id.popup_feedback_button)?.apply {
            setOnClickListener { onFeedbackClicked(it) }
        }
    }

    /**
     * Runs the callback first, then dismisses.
     */
    private fun onConfirmClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        submitAction()
        dismissAllowingStateLoss()
    }

    /**
     * Dismisses first, then opens the URL only if an activity is still attached; otherwise the tap
     * only closes the dialog.
     */
    private fun onFeedbackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismissAllowingStateLoss()
        val url = PGWebConfig.Feedback.value()
        activity?.let { openUrl(it, url) }
    }

    /**
     * DialogFragment.show uses a normal commit, which throws IllegalStateException once the
     * manager has saved its state; the catch lets the dialog still appear through
     * commitAllowingStateLoss.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            Logger.e(e)
            // Falls back to adding the dialog in a new transaction.
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }
    }

    companion object FeedbackFactory {
        fun create(
            type: Int,
            subtitle: String? = null,
            image: BitmapDrawable? = null,
            submitAction: () -> Unit = {},
        ): FeedbackPopupFragment {
            // Any type other than 0 gets the secondary pair; for example, both 1 and -3 select the
            // secondary title and message.
            return if (type == 0) {
                build(type, R.string.feedback_title_primary, R.string.feedback_message_primary, subtitle, image, submitAction)
            } else {
                build(type, R.string.feedback_title_secondary, R.string.feedback_message_secondary, subtitle, image, submitAction)
            }
        }

        private fun build(
            type: Int,
            titleRes: Int,
            messageRes: Int,
            subtitle: String?,
            image: BitmapDrawable?,
            submitAction: () -> Unit,
        ): FeedbackPopupFragment {
            // All six fields are set before the fragment is shown, so onViewCreated sees them the
            // first time it runs.
            return FeedbackPopupFragment().apply {
                this.type = type
                this.titleRes = titleRes
                this.messageRes = messageRes
                this.subtitle = subtitle
                this.image = image
                this.submitAction = submitAction
            }
        }
    }
}

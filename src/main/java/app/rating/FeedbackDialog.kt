/*
 * Second-step dialog reached after a negative answer in RateDialog. Each of its three buttons
 * reports one RatingResult to the handler given to newInstance, then dismisses the dialog. The
 * close and positive buttons both report NotNow. The negative button reports Feedback, which
 * RateCondition turns into a 45-day snooze plus opening the feedback page.
 */
package app.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ConfirmDialogBinding
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.feedback.RatingResult

class FeedbackDialog : BaseDialogFragment() {

    companion object {

        /**
         * The handler lives only in a field, not in arguments, so it is set here right after
         * construction and before show.
         */
        fun newInstance(handler: (RatingResult) -> Unit): FeedbackDialog {
            return FeedbackDialog().apply {
                setHandler(handler)
            }
        }

        private fun FeedbackDialog.setHandler(handler: ((RatingResult) -> Unit)?) {
            actionHandler = handler
        }

        private fun onNotNowClicked(dialog: FeedbackDialog, v: View) {
            dialog.actionHandler?.invoke(RatingResult.NotNow)
            dialog.dismiss()
        }

        private fun onLaterClicked(dialog: FeedbackDialog, v: View) {
            dialog.actionHandler?.invoke(RatingResult.NotNow)
            dialog.dismiss()
        }

        private fun onFeedbackClicked(dialog: FeedbackDialog, v: View) {
            dialog.actionHandler?.invoke(RatingResult.Feedback)
            dialog.dismiss()
        }
    }


    /**
     * Set in onCreateView and cleared in onDestroyView so the dialog keeps no views once they are
     * destroyed; the non-null assertion right after inflate cannot fail.
     */
    private var binding: ConfirmDialogBinding? = null
    
    private var actionHandler: ((RatingResult) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConfirmDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            closeButton.setOnClickListener {
                onNotNowClicked(this@FeedbackDialog, it)
            }
            positiveButton.setOnClickListener {
                onLaterClicked(this@FeedbackDialog, it)
            }
            negativeButton.setOnClickListener {
                onFeedbackClicked(this@FeedbackDialog, it)
            }
        }
    }
}

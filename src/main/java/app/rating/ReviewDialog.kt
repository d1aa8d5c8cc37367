/*
 * Positive-path prompt reached from RateDialog's Yes button. The close and positive buttons both
 * report NotNow, which RateCondition answers with a 30-day snooze before continuing. The negative
 * button reports Review, which marks the app as rated and opens a store page. The dialog dismisses
 * itself after each report.
 */
package app.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.PromptDialogBinding
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.feedback.RatingResult

class ReviewDialog : BaseDialogFragment() {

    companion object {

        /**
         * No arguments are set; the handler is kept only in the actionHandler field.
         */
        fun newInstance(handler: (RatingResult) -> Unit): ReviewDialog {
            return ReviewDialog().apply {
                setHandler(handler)
            }
        }

        private fun ReviewDialog.setHandler(handler: ((RatingResult) -> Unit)?) {
            actionHandler = handler
        }

        private fun onNotNowClicked(dialog: ReviewDialog, v: View) {
            dialog.actionHandler?.invoke(RatingResult.NotNow)
            dialog.dismiss()
        }

        private fun onLaterClicked(dialog: ReviewDialog, v: View) {
            dialog.actionHandler?.invoke(RatingResult.NotNow)
            dialog.dismiss()
        }

        private fun onReviewClicked(dialog: ReviewDialog, v: View) {
            dialog.actionHandler?.invoke(RatingResult.Review)
            dialog.dismiss()
        }
    }

    /**
     * Inflated in onCreateView and nulled in onDestroyView; the non-null assertion right after
     * inflate cannot fail.
     */
    private var binding: PromptDialogBinding? = null

    private var actionHandler: ((RatingResult) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PromptDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is null only after onDestroyView, so listeners are attached whenever a view
        // exists.
        binding?.run {
            closeButton.setOnClickListener {
                onNotNowClicked(this@ReviewDialog, it)
            }
            positiveButton.setOnClickListener {
                onLaterClicked(this@ReviewDialog, it)
            }
            negativeButton.setOnClickListener {
                onReviewClicked(this@ReviewDialog, it)
            }
        }
    }
}

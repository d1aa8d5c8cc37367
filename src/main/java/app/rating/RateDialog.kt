/*
 * First rating prompt, shown by RateCondition.maybeShowRating. The back button reports NotNow
 * straight to the handler. The secondary and primary buttons log a ShowReview event tagged with
 * the caller's from value, then pass the same handler on to FeedbackDialog or ReviewDialog. That
 * way the final RatingResult still reaches the condition that opened this dialog. Each path
 * dismisses this dialog after acting.
 */
package app.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ButtonBarBinding
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.feedback.RatingResult
import com.ixbevik.spark.utilities.AnalyticsDispatcher

class RateDialog: BaseDialogFragment() {

    companion object {

        /**
         * from goes into arguments and is read back in onCreate, while the handler is kept only in
         * a field.
         */
        fun newInstance(from: String, handler: (RatingResult) -> Unit): RateDialog {
            return RateDialog().apply {
                setHandler(handler)
                arguments = Bundle().also {
                    it.putString("from", from)
                }
            }
        }

        private fun RateDialog.setHandler(handler: ((RatingResult) -> Unit)?) {
            actionHandler = handler
        }

        private fun onNotNowClicked(dialog: RateDialog, v: View) {
            dialog.actionHandler?.invoke(RatingResult.NotNow)
            dialog.dismiss()
        }

        private fun onNotReallyClicked(dialog: RateDialog, v: View) {
            Bundle().apply {
                putString("From", dialog.mFromTag)
                putString("EnjoySpark", "Not Really")
            }.also {
                AnalyticsDispatcher.logEvent(eventName = "ShowReview", bundle = it)
            }
            // A missing handler is replaced by a no-op so the next dialog can always be built.
            FeedbackDialog.newInstance(dialog.actionHandler ?: { _: RatingResult -> })
                .show(MainActivity.instance.supportFragmentManager, "Rating")
            dialog.dismiss()
        }

        /**
         * Same flow as onNotReallyClicked, but logs Yes and leads to the review prompt.
         */
        private fun onYesClicked(dialog: RateDialog, v: View) {
            Bundle().apply {
                putString("From", dialog.mFromTag)
                putString("EnjoySpark", "Yes")
            }.also {
                AnalyticsDispatcher.logEvent(eventName = "ShowReview", bundle = it)
            }
            ReviewDialog.newInstance(dialog.actionHandler ?: { _: RatingResult -> })
                .show(MainActivity.instance.supportFragmentManager, "Rating")
            dialog.dismiss()
        }
    }

    private var binding: ButtonBarBinding? = null

    /**
     * newInstance always sets arguments, so this is assigned in onCreate before any click can read
     * it; a null from becomes an empty string.
     */
    private lateinit var mFromTag: String

    private var actionHandler: ((RatingResult) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mFromTag = it.getString("from") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is cleared in onDestroyView so no views are kept after they are destroyed.
        binding = ButtonBarBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            backButton.setOnClickListener {
                onNotNowClicked(this@RateDialog, it)
            }
            secondaryButton.setOnClickListener {
                onNotReallyClicked(this@RateDialog, it)
            }
            primaryButton.setOnClickListener {
                onYesClicked(this@RateDialog, it)
            }
        }
    }
}

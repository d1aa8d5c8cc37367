/*
 * Both tests host the dialogs in a plain FragmentActivity built by Robolectric. They idle the main
 * looper after each show, click and recreation so the fragment work runs before the asserts.
 * Results come back through the callbacks given to newInstance, in click order.
 */
package app.rating

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.FeedbackPopupFragment
import app.ui.binding.ConfirmDialogBinding
import app.ui.binding.PromptDialogBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.feedback.RatingResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The dialogs that follow the rating prompt hand RateCondition the user's answer, which
 * decides whether the store page or the feedback page opens or the prompt waits.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatingDialogsTest {

    @Test
    fun feedbackAndReviewButtonsReportTheirResults() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = mutableListOf<RatingResult>()

        // Both dialogs are shown under the tag Rating; the first is dismissed before the second is
        // shown.
        val feedback = FeedbackDialog.newInstance { results += it }
        feedback.show(activity.supportFragmentManager, "Rating")
        shadowOf(Looper.getMainLooper()).idle()
        // FeedbackDialog's negative button reports Feedback, and ReviewDialog's negative button
        // below reports Review.
        ConfirmDialogBinding.bind(feedback.requireView()).negativeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val review = ReviewDialog.newInstance { results += it }
        review.show(activity.supportFragmentManager, "Rating")
        shadowOf(Looper.getMainLooper()).idle()
        PromptDialogBinding.bind(review.requireView()).negativeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly two results, one per click, in the order of the clicks.
        assertEquals(listOf(RatingResult.Feedback, RatingResult.Review), results)
        assertFalse(feedback.isAdded)
        // Each click also dismissed its dialog.
        assertFalse(review.isAdded)
    }

    @Test
    fun aNoticeShownWhenTheScreenTurnsIsShownAgainWithItsText() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The title checked later is the one that create(1) gives, so its argument must survive
        // recreation.
        FeedbackPopupFragment.create(1).show(screen.get().supportFragmentManager, "Notice")
        shadowOf(Looper.getMainLooper()).idle()

        // Turning the screen recreates the activity and the notice from their saved state.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        // Looked up by tag again, since recreation builds a new fragment instance.
        val notice = screen.get().supportFragmentManager.findFragmentByTag("Notice") as FeedbackPopupFragment
        assertEquals(screen.get().getString(R.string.feedback_title_secondary), notice.requireView().findViewById<TextView>(R.id.popup_title).text.toString())
    }
}

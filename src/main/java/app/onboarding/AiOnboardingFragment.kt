/*
 * Configures a base onboarding screen with a height taken from a dimension resource and four
 * tutorial pages, each with an image and two string resources; the last page alone adds an action
 * button that dismisses the screen.
 */
package app.onboarding

import com.ixbevik.spark.R
import com.ixbevik.spark.onboarding.BaseOnboardingFragment
import com.ixbevik.spark.onboarding.OnBoardingItemFragment

class AiOnboardingFragment : BaseOnboardingFragment() {

    /**
     * getDimension returns pixels as a float, and toInt truncates any fraction; requireContext
     * throws if the fragment is not attached.
     */
    override fun getContentHeight(): Int {
        return requireContext().resources.getDimension(R.dimen.A).toInt()
    }

    /**
     * Pages are listed in order; only the fourth passes an ActionButtonStatus, whose callback
     * calls dismiss().
     */
    override fun loadTutorialItems() = setTutorialItems(
        listOf(
            OnBoardingItemFragment.TutorialItem(
                R.drawable.img_symeto_onboarding_01, null, R.string.Kf, R.string.Jf, null
            ),
            OnBoardingItemFragment.TutorialItem(
                R.drawable.img_symeto_onboarding_02, null, R.string.Mf, R.string.Lf, null
            ),
            OnBoardingItemFragment.TutorialItem(
                R.drawable.img_symeto_onboarding_03, null, R.string.Of, R.string.Nf, null
            ),
            OnBoardingItemFragment.TutorialItem(
                R.drawable.img_symeto_onboarding_04, null, R.string.Rf, R.string.Pf,
                null,
                OnBoardingItemFragment.ActionButtonStatus(
                    true,
                    true,
                    R.string.Qf,
                    { dismiss() }
                )
            )
        )
    )

    /**
     * Closing takes the same path as the last page's button.
     */
    override fun onCloseRequested() = dismiss()
}

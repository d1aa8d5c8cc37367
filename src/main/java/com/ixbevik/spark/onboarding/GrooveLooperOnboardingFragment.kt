package com.ixbevik.spark.onboarding

import com.ixbevik.spark.R

/** The tutorial shown on the first visit to the creative (groove) looper: one page, closed by its button or the close button. */
class GrooveLooperOnboardingFragment : BaseOnboardingFragment() {

    override fun loadTutorialItems() = setTutorialItems(
        listOf(
            OnBoardingItemFragment.TutorialItem(
                R.drawable.img_groove_looper_onboarding, null, R.string.groove_looper_onboarding_title, R.string.groove_looper_onboarding_description, null,
                OnBoardingItemFragment.ActionButtonStatus(true, true, R.string.groove_looper_onboarding_action) { dismiss() }
            )
        )
    )

    override fun getContentHeight(): Int = requireContext().resources.getDimension(R.dimen.A).toInt()

    override fun onCloseRequested() = dismiss()
}

package com.ixbevik.spark.onboarding

import com.ixbevik.spark.R

/** The tutorial shown on the first visit to the quick (simple) looper: one page, closed by its button or the close button. */
class SimpleLooperOnboardingFragment : BaseOnboardingFragment() {

    override fun loadTutorialItems() = setTutorialItems(
        listOf(
            OnBoardingItemFragment.TutorialItem(
                R.drawable.img_simple_looper_onboarding, null, R.string.simple_looper_onboarding_title, R.string.simple_looper_onboarding_description, null,
                OnBoardingItemFragment.ActionButtonStatus(true, true, R.string.simple_looper_onboarding_action) { dismiss() }
            )
        )
    )

    override fun getContentHeight(): Int = requireContext().resources.getDimension(R.dimen.A).toInt()

    override fun onCloseRequested() = dismiss()
}

package com.ixbevik.spark.onboarding

import com.ixbevik.spark.R

/** The tutorial shown on the first visit to the live jam: one page, closed by its button or the close button. */
class JarvisOnboardingFragment : BaseOnboardingFragment() {

    override fun loadTutorialItems() = setTutorialItems(
        listOf(
            OnBoardingItemFragment.TutorialItem(
                R.drawable.img_jarvis_onboarding, null, R.string.jarvis_onboarding_title, R.string.jarvis_onboarding_description, null,
                OnBoardingItemFragment.ActionButtonStatus(true, true, R.string.jarvis_onboarding_action) { dismiss() }
            )
        )
    )

    override fun getContentHeight(): Int = requireContext().resources.getDimension(R.dimen.A).toInt()

    override fun onCloseRequested() = dismiss()
}

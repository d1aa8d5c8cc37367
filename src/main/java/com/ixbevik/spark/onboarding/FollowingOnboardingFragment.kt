package com.ixbevik.spark.onboarding

import com.ixbevik.spark.R

/** The tutorial shown on the first visit to the tone cloud's following tab: one page, closed by its button or the close button. */
class FollowingOnboardingFragment : BaseOnboardingFragment() {

    override fun loadTutorialItems() = setTutorialItems(
        listOf(
            OnBoardingItemFragment.TutorialItem(
                R.drawable.img_following_onboarding, null, R.string.following_onboarding_title, R.string.following_onboarding_description, null,
                OnBoardingItemFragment.ActionButtonStatus(true, true, R.string.following_onboarding_action) { dismiss() }
            )
        )
    )

    override fun getContentHeight(): Int = requireContext().resources.getDimension(R.dimen.A).toInt()

    override fun onCloseRequested() = dismiss()
}

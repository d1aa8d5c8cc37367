/*
 * Shows one onboarding page as a card. newInstance puts a TutorialItem on a new fragment, onCreate
 * moves it into a view model, and onViewCreated reads it back from that view model to fill the
 * card's image, optional icon, texts and optional action button. The binding exists only between
 * onCreateView and onDestroyView, so the card is filled while it is set. TutorialItem and
 * ActionButtonStatus carry the page's resource ids and the button's click callback.
 */
package com.ixbevik.spark.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import app.ui.binding.ShapeableCardBinding
import com.ixbevik.spark.architecture.extension.setVisibleOrGone

class OnBoardingItemFragment : Fragment() {

    /**
     * Scoped to this fragment by viewModels(), so it survives configuration changes. onViewCreated
     * reads the item only from here.
     */
    private val viewModel: TutorialItemViewModel by viewModels()
    /**
     * Set only by newInstance, before the fragment is attached. As a plain field it is gone when
     * the system recreates the fragment.
     */
    private var tutorialItem: TutorialItem? = null
    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    private var binding: ShapeableCardBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment has tutorialItem null, so this only runs on first creation; the
        // retained view model then keeps the item across recreation, but not across a restored
        // process, where the page draws nothing (its dialog's pager makes new pages).
        tutorialItem?.let { viewModel.tutorialItem = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,

        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val root = ShapeableCardBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment, for example one on the back stack, does not keep the destroyed
        // view hierarchy alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            // With no item the card stays as inflated.
            viewModel.tutorialItem?.let { item ->

                coverImage.apply {
                    setImageResource(item.onBoardingBackground)
                }

                // A null icon id hides the whole thumbnail and a non-null one shows it, so each
                // branch sets the visibility explicitly.
                item.onBoardingIcon?.let { iconResId ->
                    thumbnail.visibility = View.VISIBLE
                    iconImage.setImageResource(iconResId)
                } ?: run { thumbnail.visibility = View.GONE }

                // The title id fills footerText and the description id fills titleText.
                footerText.text = getString(item.onBoardingTitle)
                titleText.text = getString(item.onBoardingDescription)

                // Without a detail id the subtitle is hidden rather than left empty.
                item.onBoardingDescriptionDetail?.let { resId ->

                    subtitleText.text = getString(resId)

                } ?: run { subtitleText.visibility = View.GONE }

                val actionButtonStatus = item.actionButtonStatus

                // Only this branch touches the button, so a null status or isShowActionButton
                // false leaves it as inflated.
                if (actionButtonStatus != null && actionButtonStatus.isShowActionButton) {

                    actionButton.apply {
                        text = getString(actionButtonStatus.actionButtonContent)
                        setVisibleOrGone(true, false)
                        // Read once here, so a later change to the var isActionButtonEnable does
                        // not reach a button already shown.
                        isEnabled = actionButtonStatus.isActionButtonEnable
                        setOnClickListener {
                            actionButtonStatus.actionButtonClicked.invoke()
                        }
                    }

                }

            }
        }
    }

    /**
     * A null onBoardingIcon or onBoardingDescriptionDetail hides that part of the card, and
     * actionButtonStatus defaults to null.
     */
    data class TutorialItem(
        @DrawableRes val onBoardingBackground: Int,
        @DrawableRes val onBoardingIcon: Int?, @StringRes val onBoardingTitle: Int,
        @StringRes val onBoardingDescription: Int,
        @StringRes val onBoardingDescriptionDetail: Int?,
        val actionButtonStatus: ActionButtonStatus? = null
    )

    /**
     * Because actionButtonClicked is a lambda, two statuses are equal only if they share the same
     * function object.
     */
    data class ActionButtonStatus(
        val isShowActionButton: Boolean,
        var isActionButtonEnable: Boolean,
        @StringRes val actionButtonContent: Int,
        val actionButtonClicked: () -> Unit
    )

    companion object {

        /**
         * Sets the item through the private field, which only the instance created here can hold.
         */
        fun newInstance(tutorialItem: TutorialItem): OnBoardingItemFragment {

            return OnBoardingItemFragment().apply {
                this.tutorialItem = tutorialItem
            }

        }

    }

}

/** Keeps an onboarding page's item across its fragment's recreation; null in a restored process. */
class TutorialItemViewModel : ViewModel() {
    var tutorialItem: OnBoardingItemFragment.TutorialItem? = null
}

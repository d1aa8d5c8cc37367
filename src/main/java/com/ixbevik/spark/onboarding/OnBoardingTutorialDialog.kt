/*
 * Shows a one-page onboarding tutorial that depends on the device model. newInstance writes the
 * SparkType name into the arguments, and sparkType reads it back lazily. loadTutorialItems, an
 * override, builds a single TutorialItem for that model and hands it to setTutorialItems. Every
 * page has no icon, no detail text and an enabled button whose only action is dismiss(). NONE and
 * six models share one page, and SPARK_2, SPARK_EDGE and SPARK_PEDAL each get their own image and
 * strings. getContentHeight returns a fixed height taken from a dimension resource.
 */
package com.ixbevik.spark.onboarding

import android.os.Bundle
import com.ixbevik.spark.R
import com.ixbevik.spark.ble.JamUpConst

class OnBoardingTutorialDialog : BaseOnboardingFragment() {

    /**
     * Kept in the arguments, so a dialog the system recreates shows the same model's page. NONE,
     * also when the argument is missing, selects the shared generic page in loadTutorialItems.
     */
    private val sparkType: JamUpConst.SparkType by lazy {
        // valueOf throws IllegalArgumentException for any string that is not a constant name.
        // Because newInstance stores sparkType.name, the round trip holds, for example SPARK_GO
        // becomes "SPARK_GO" and then SPARK_GO again.
        arguments?.getString(ARG_SPARK_TYPE)?.let { JamUpConst.SparkType.valueOf(it) } ?: JamUpConst.SparkType.NONE
    }

    /**
     * The empty body means a close request does nothing here. The page's button, which calls
     * dismiss(), is how this dialog closes itself.
     */
    override fun onCloseRequested() {
        // no-op
    }

    override fun loadTutorialItems() {
        // Each listed constant falls into exactly one branch. A model moved out of the shared
        // group needs its own branch with a full TutorialItem.
        when (sparkType) {
            JamUpConst.SparkType.NONE,
            JamUpConst.SparkType.SPARK_40,
            JamUpConst.SparkType.SPARK_MINI,
            JamUpConst.SparkType.SPARK_GO,
            JamUpConst.SparkType.SPARK_NEO,
            JamUpConst.SparkType.SPARK_NEO_CORE,
            JamUpConst.SparkType.SPARK_PRO -> {
                // The list always has one item. ActionButtonStatus is passed by position after the
                // named arguments, which Kotlin allows because it sits in actionButtonStatus's own
                // sixth slot.
                setTutorialItems(
                    listOf(
                        OnBoardingItemFragment.TutorialItem(
                            onBoardingBackground = R.drawable.img_tutorial_live_connect_control_x,
                            onBoardingIcon = null,
                            onBoardingTitle = R.string.Ee,
                            onBoardingDescription = R.string.Ce,
                            onBoardingDescriptionDetail = null,
                            OnBoardingItemFragment.ActionButtonStatus(
                                isShowActionButton = true,
                                isActionButtonEnable = true,
                                actionButtonContent = R.string.De,
                                actionButtonClicked = {
                                    dismiss()
                                }
                            )
                        )
                    )
                )
            }

            // Same layout as the shared page, differing only in the drawable and the three string
            // ids.
            JamUpConst.SparkType.SPARK_2 -> {
                setTutorialItems(
                    listOf(
                        OnBoardingItemFragment.TutorialItem(
                            onBoardingBackground = R.drawable.img_tutorial_spark2_connect_control_x,
                            onBoardingIcon = null,
                            onBoardingTitle = R.string.Be,
                            onBoardingDescription = R.string.ze,
                            onBoardingDescriptionDetail = null,
                            OnBoardingItemFragment.ActionButtonStatus(
                                isShowActionButton = true,
                                isActionButtonEnable = true,
                                actionButtonContent = R.string.Ae,
                                actionButtonClicked = {
                                    dismiss()
                                }
                            )
                        )
                    )
                )
            }

            // Same layout as the shared page, differing only in the drawable and the three string
            // ids.
            JamUpConst.SparkType.SPARK_EDGE -> {
                setTutorialItems(
                    listOf(
                        OnBoardingItemFragment.TutorialItem(
                            onBoardingBackground = R.drawable.img_tutorial_edge_connect_control_x,
                            onBoardingIcon = null,
                            onBoardingTitle = R.string.mf,
                            onBoardingDescription = R.string.kf,
                            onBoardingDescriptionDetail = null,
                            OnBoardingItemFragment.ActionButtonStatus(
                                isShowActionButton = true,
                                isActionButtonEnable = true,
                                actionButtonContent = R.string.lf,
                                actionButtonClicked = {
                                    dismiss()
                                }
                            )
                        )
                    )
                )
            }

            // Same layout as the shared page, differing only in the drawable and the three string
            // ids.
            JamUpConst.SparkType.SPARK_PEDAL -> {
                setTutorialItems(
                    listOf(
                        OnBoardingItemFragment.TutorialItem(
                            onBoardingBackground = R.drawable.img_tutorial_spark_pedal_connect_control_x,
                            onBoardingIcon = null,
                            onBoardingTitle = R.string.Yf,
                            onBoardingDescription = R.string.Wf,
                            onBoardingDescriptionDetail = null,
                            OnBoardingItemFragment.ActionButtonStatus(
                                isShowActionButton = true,
                                isActionButtonEnable = true,
                                actionButtonContent = R.string.Xf,
                                actionButtonClicked = {
                                    dismiss()
                                }
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * requireContext throws if the dialog is not attached, so this works only while it is
     * attached. getDimension returns pixels as a Float, and toInt truncates, so 412.7 becomes 412.
     */
    override fun getContentHeight(): Int {
        return requireContext().resources.getDimension(
            R.dimen.A
        ).toInt()
    }

    companion object {
        /**
         * The single key that both newInstance and sparkType use, so the two must stay in sync.
         */
        private const val ARG_SPARK_TYPE = "ARG_SPARK_TYPE"

        /**
         * Stores sparkType in the arguments so that loadTutorialItems can pick the page for that
         * model.
         */
        fun newInstance(sparkType: JamUpConst.SparkType): OnBoardingTutorialDialog {
            return OnBoardingTutorialDialog().apply {
                // Stores the name rather than the enum itself, and the sparkType getter turns it
                // back with valueOf.
                arguments = Bundle().apply { putString(ARG_SPARK_TYPE, sparkType.name) }
            }
        }

    }

}

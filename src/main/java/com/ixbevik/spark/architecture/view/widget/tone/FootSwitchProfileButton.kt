/*
 * Image button that shows the active Spark Control profile slot or a mode status icon, and opens
 * dialogs when tapped. Three setters each store a flag or the slot and then redraw through
 * updateImage, where mode mismatch outranks looper mode, which outranks the slot image. bind sets
 * visibility once, resets the slot to 1 and installs a click handler. That handler reads the view
 * model's state on every tap, so values that change after binding still affect what a tap does.
 */
package com.ixbevik.spark.architecture.view.widget.tone

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.isLessThan
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.architecture.view.fragment.tone.FootSwitchProfileFragment
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModel
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDevice
import injection.ProfileOptionDialog

/**
 * Shows which Spark Control profile slot is active and handles taps on it.
 */
class FootSwitchProfileButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * The expected range is 1 to 8. updateImage ignores any other value and keeps the previous
     * image.
     */
    private var slot = 1

    private var hasUnsupportedProfile = false
    private var modeMismatched = false
    private var looperMode = false

    fun setModeMismatched(value: Boolean) {
        modeMismatched = value
        updateImage()
    }

    fun setLooperMode(value: Boolean) {
        looperMode = value
        updateImage()
    }


    fun setProfile(slot: Int, hasUnsupportedProfile: Boolean) {
        this.hasUnsupportedProfile = hasUnsupportedProfile
        this.slot = slot
        updateImage()
    }

    fun bind(sparkControlViewModel: FootSwitchConnectionViewModel, fragment: Fragment) {
        // Visibility is decided only here, from footSwitch at bind time.
        visibility = if (sparkControlViewModel.footSwitch != null) View.VISIBLE else View.GONE
        // Resets to slot 1 while keeping the current warning flag, so a rebind shows profile 1
        // until setProfile is called again.
        setProfile(1, hasUnsupportedProfile)
        setOnClickListener {
            fragment.activity?.run {
                // Checks run in order: firmwareState wins over looper mode, which wins over
                // auto-connect. A null value counts as false.
                if (sparkControlViewModel.firmwareState.value == true) {
                    ProfileOptionDialog().show(supportFragmentManager, null)
                } else if (looperMode) {
                    AppRouter.showToastRes(R.string.K0)
                } else if (!sparkControlViewModel.setAutoConnect(true)) {
                    // The sheet is shown through the fragment's child manager, unlike the option
                    // dialog above, which uses the activity's manager.
                    FootSwitchProfileFragment().show(fragment.childFragmentManager, null)

                    val footSwitch2 = sparkControlViewModel.footSwitch
                    // The firmware check applies only to the SparkControlX type, and only when the
                    // finder currently holds a device.
                    if (footSwitch2?.type == SparkControlType.SparkControlX) {
                        sparkControlViewModel.deviceFinder.currentJamUpDevice?.let {
                            val jamUpDevice = it
                            // Each listed amp type has its own minimum firmware; other types give
                            // null and skip the update prompt.
                            val version = when (jamUpDevice.sparkType) {
                                JamUpConst.SparkType.SPARK_40 -> JamUpDevice.minSpark40Version()
                                JamUpConst.SparkType.SPARK_MINI -> JamUpDevice.minSparkMiniVersion()
                                JamUpConst.SparkType.SPARK_GO -> JamUpDevice.minSparkGoVersion()
                                else -> null
                            }
                            // If fwVersion is below the minimum for the device's type, the update
                            // popup appears unless updatePopupShown is already true.
                            if (version != null && Version(jamUpDevice.fwVersion).isLessThan(version)) {
                                if (!AppRouter.updatePopupShown) {
                                    AppRouter.showUpdatePopup(jamUpDevice)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun updateImage() {
        // When modeMismatched and looperMode are both true, the mismatch icon wins. When both are
        // false, slot 3 with hasUnsupportedProfile true gives the profile 3 warning image.
        when {
            modeMismatched -> {
                setImageResource(R.drawable.ic_spark_control_mode_mismatch)
            }
            looperMode -> {
                setImageResource(R.drawable.ic_spark_control_looper_mode)
            }
            else -> {
                when (slot) {
                    1 -> setImageResource(if (hasUnsupportedProfile) R.drawable.ic_foot_switch_profile_1_warning else R.drawable.ic_foot_switch_profile_1)
                    2 -> setImageResource(if (hasUnsupportedProfile) R.drawable.ic_foot_switch_profile_2_warning else R.drawable.ic_foot_switch_profile_2)
                    3 -> setImageResource(if (hasUnsupportedProfile) R.drawable.ic_foot_switch_profile_3_warning else R.drawable.ic_foot_switch_profile_3)
                    4 -> setImageResource(if (hasUnsupportedProfile) R.drawable.ic_foot_switch_profile_4_warning else R.drawable.ic_foot_switch_profile_4)
                    5 -> setImageResource(if (hasUnsupportedProfile) R.drawable.ic_foot_switch_profile_5_warning else R.drawable.ic_foot_switch_profile_5)
                    6 -> setImageResource(if (hasUnsupportedProfile) R.drawable.ic_foot_switch_profile_6_warning else R.drawable.ic_foot_switch_profile_6)
                    7 -> setImageResource(if (hasUnsupportedProfile) R.drawable.ic_foot_switch_profile_7_warning else R.drawable.ic_foot_switch_profile_7)
                    8 -> setImageResource(if (hasUnsupportedProfile) R.drawable.ic_foot_switch_profile_8_warning else R.drawable.ic_foot_switch_profile_8)
                }
            }
        }
    }


}

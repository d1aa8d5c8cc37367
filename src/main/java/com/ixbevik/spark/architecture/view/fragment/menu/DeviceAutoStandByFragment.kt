/*
 * Shows the auto stand-by choices as five selectable rows plus a divider and a device-specific
 * hint, and writes a tapped choice into the activity-scoped view model that the auto-shutdown
 * screen also uses. The base class loads and snapshots the value before the first build. Each
 * click stores the new type and rebuilds the list. On view destruction, an analytics event is
 * logged only if the value differs from the snapshot. The Thirty row is disabled while
 * auto-shutdown is HalfHour, which mirrors the check on that screen.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import app.analytics.AnalyticsEvents
import app.menu.DevicePreferenceHintInfo
import app.menu.DevicePreferenceInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.DividerItem
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.utilities.AnalyticsDispatcher

/**
 * Manages the standby configuration for Spark devices (Spark Mini, Pedal, etc.).
 *
 * **Features:**
 * * **Preference Selection:** Allows users to choose between specific standby durations or never standby.
 * * **Device Constraints:** Automatically disables the 30-minute option if the shutdown preference
 * is already set to "30 minutes".
 *
 * @see DeviceAutoShutDownFragment
 */
class DeviceAutoStandByFragment : DeviceAutoSettingFragment<DeviceAutoStandByFragment.Companion.AutoStandByType>() {

    /**
     * Must be assigned before the view is created, since both the hint choice and sparkType read
     * it.
     */
    lateinit var deviceFinder: JamUpDeviceFinder

    private val sparkType: JamUpConst.SparkType
        get() = deviceFinder.sparkType

    override fun buildPreferenceItems(): List<DiffItem<*>> {
        // SPARK_MINI and SPARK_GO each get their own hint; any other type falls back to a third
        // string.
        val hintId = when (deviceFinder.sparkType) {
            JamUpConst.SparkType.SPARK_MINI -> R.string.Wa
            JamUpConst.SparkType.SPARK_GO -> R.string.rf
            else -> R.string.Oa
        }

        // All five rows are always present, with Never last; a null currentValue leaves none
        // toggled.
        return listOf(
            DevicePreferenceInfo(
                id = R.id.T5,
                name = getString(R.string.Ua),
                description = null,
                icon = null,
                isToggle = currentValue == AutoStandByType.Five
            ),
            DevicePreferenceInfo(
                id = R.id.Q5,
                name = getString(R.string.Ra),
                description = null,
                icon = null,
                isToggle = currentValue == AutoStandByType.Ten
            ),
            DevicePreferenceInfo(
                id = R.id.R5,
                name = getString(R.string.Sa),
                description = null,
                icon = null,
                isToggle = currentValue == AutoStandByType.Fifteen
            ),
            DevicePreferenceInfo(
                id = R.id.S5,
                name = getString(R.string.Ta),
                description = null,
                icon = null,
                isToggle = currentValue == AutoStandByType.Thirty,
                isEnable = isThirtyEnabled(),
            ),
            DevicePreferenceInfo(
                id = R.id.U5,
                name = getString(R.string.Xa),
                description = null,
                icon = null,
                isToggle = currentValue == AutoStandByType.Never
            ),
            DividerItem,
            DevicePreferenceHintInfo(getString(hintId))
        )
    }

    override fun handlePreferenceClicked(info: DevicePreferenceInfo) {
        // Unknown ids return early, leaving the view model, the value and the list untouched.
        val selected = when (info.id) {
            R.id.T5 -> AutoStandByType.Five
            R.id.Q5 -> AutoStandByType.Ten
            R.id.R5 -> AutoStandByType.Fifteen
            R.id.S5 -> AutoStandByType.Thirty
            R.id.U5 -> AutoStandByType.Never
            else -> return
        }
        // Setting the view model first lets the shutdown screen's isHalfHourEnabled see this
        // choice; the rebuild then moves the toggle.
        viewModel.setAutoStandByPreference(selected)
        currentValue = selected
        preferenceAdapter.updateItems(buildPreferenceItems())
    }

    override fun getTitle(): String {
        return getString(R.string.Ya)
    }

    /**
     * A missing view-model value keeps currentValue unchanged.
     */
    override fun loadCurrentValue() {
        viewModel.autoStandByPreference.value
            ?.let { standByType ->
                currentValue = standByType
            }
    }

    override fun persistSelection() {
        val origin = originalValue
        val value = currentValue
        val changed = origin != value
        // Returning when origin equals value means a choice that was changed and then changed back
        // logs nothing.
        if (!changed) return
        // Never, whose time is 0, is logged as the text "Never".
        currentValue?.let { standByType ->
            val time = if (standByType.time == 0) {
                "Never"
            } else {
                // Other types log their minutes; for example, Fifteen is logged as "15".
                standByType.time.toString()
            }
            AnalyticsDispatcher.logAnalyticEvent(
                AnalyticsEvents.factory.autoStandByChanged(
                    sparkType = sparkType,
                    time = time,
                )
            )
        }
    }

    /**
     * Determines whether the "Thirty minutes" option should be enabled.
     *
     * This is disabled if the current Auto Shut Down preference is set to "Half an Hour"
     * (30 minutes).
     *
     * @return `true` if the option is available for selection, `false` otherwise.
     */
    fun isThirtyEnabled(): Boolean {
        // Reads the shutdown value currently in the view model, so it reflects changes made on the
        // other screen.
        return viewModel.autoShutDownPreference.value != DeviceAutoShutDownFragment.Companion.AutoShutDownType.HalfHour
    }

    /** Defines the available automatic standby time intervals, represented in minutes. */
    companion object {
        enum class AutoStandByType(val time: Int) {
            Five(5),
            Ten(10),
            Fifteen(15),
            Thirty(30),
            Never(0)
        }

        /**
         * Looks up by minutes: 10 gives Ten, 0 gives Never, and 20 gives null.
         */
        fun fromTime(time: Int): AutoStandByType? {
            return AutoStandByType.entries.find { it.time == time }
        }
    }
}

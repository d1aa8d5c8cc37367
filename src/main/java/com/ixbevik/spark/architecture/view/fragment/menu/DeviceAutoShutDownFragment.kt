/*
 * Shows the auto-shutdown choices as selectable rows, one per AutoShutDownType, and writes a
 * tapped choice into the activity-scoped view model that it shares with the stand-by screen. The
 * base class calls loadCurrentValue and snapshots the result as originalValue before
 * buildPreferenceItems first fills the adapter. Each click updates the view model and
 * currentValue, then rebuilds the whole list. When the view is destroyed, persistSelection logs an
 * analytics event only if the final choice differs from that snapshot.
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
 * Manages the shutdown configuration for Spark devices (Spark Mini, Pedal, etc.).
 *
 * **Features:**
 * * **Preference Selection:** Allows users to choose between specific shutoff time, or never shutoff.
 * * **Device Constraints:** Automatically hides the "Never shutoff" option for non-Spark Pedal devices.
 *
 * @see DeviceAutoStandByFragment
 */
class DeviceAutoShutDownFragment : DeviceAutoSettingFragment<DeviceAutoShutDownFragment.Companion.AutoShutDownType>() {

    /**
     * Must be assigned before the view is created, because sparkType reads it while the list is
     * built, and reading an unassigned lateinit property throws.
     */
    lateinit var deviceFinder: JamUpDeviceFinder

    private val sparkType: JamUpConst.SparkType
        get() = deviceFinder.sparkType

    override fun buildPreferenceItems(): List<DiffItem<*>> = buildList {
        // Only SPARK_GO gets its own hint string; every other type, SPARK_MINI included, shares
        // the same one.
        val hintId = when (sparkType) {
            JamUpConst.SparkType.SPARK_MINI -> R.string.Oa
            JamUpConst.SparkType.SPARK_GO -> R.string.qf
            else -> R.string.Oa
        }
        // Rows are listed in ascending time. A row is toggled only when its type equals
        // currentValue, so a null currentValue leaves none toggled. The 30-minute row is disabled
        // while stand-by is set to Thirty.
        add(
            DevicePreferenceInfo(
                id = R.id.M5,
                name = getString(R.string.Ja),
                description = null,
                icon = null,
                isToggle = currentValue == AutoShutDownType.HalfHour,
                isEnable = isHalfHourEnabled(),
            )
        )
        add(
            DevicePreferenceInfo(
                id = R.id.N5,
                name = getString(R.string.Ka),
                description = null,
                icon = null,
                isToggle = currentValue == AutoShutDownType.Forty
            )
        )
        add(
            DevicePreferenceInfo(
                id = R.id.O5,
                name = getString(R.string.La),
                description = null,
                icon = null,
                isToggle = currentValue == AutoShutDownType.Fifty
            )
        )
        add(
            DevicePreferenceInfo(
                id = R.id.L5,
                name = getString(R.string.Ma),
                description = null,
                icon = null,
                isToggle = currentValue == AutoShutDownType.OneHour
            )
        )
        // The Never row is added only on SPARK_PEDAL, so on other devices no row carries R.id.P5
        // and that click branch gets no clicks.
        if (sparkType == JamUpConst.SparkType.SPARK_PEDAL) {
            add(
                DevicePreferenceInfo(
                    id = R.id.P5,
                    name = getString(R.string.Pa),
                    description = null,
                    icon = null,
                    isToggle = currentValue == AutoShutDownType.Never
                )
            )
        }
        add(DividerItem)
        add(DevicePreferenceHintInfo(getString(hintId)))
    }

    override fun handlePreferenceClicked(info: DevicePreferenceInfo) {
        // Maps the clicked row id back to its type; an unknown id returns early and changes
        // nothing.
        val selected = when (info.id) {
            R.id.P5 -> AutoShutDownType.Never
            R.id.M5 -> AutoShutDownType.HalfHour
            R.id.N5 -> AutoShutDownType.Forty
            R.id.O5 -> AutoShutDownType.Fifty
            R.id.L5 -> AutoShutDownType.OneHour
            else -> return
        }
        // The view model is set at once, so the stand-by screen's isThirtyEnabled sees the new
        // value; the full rebuild then moves the toggle to the tapped row.
        viewModel.setAutoShutDownPreference(selected)
        currentValue = selected
        preferenceAdapter.updateItems(buildPreferenceItems())
    }

    override fun getTitle(): String = getString(R.string.Qa)

    /**
     * If the view model holds no value, currentValue is left as it was.
     */
    override fun loadCurrentValue() {
        viewModel.autoShutDownPreference.value
            ?.let { shutDownType -> currentValue = shutDownType }
    }

    override fun persistSelection() {
        val origin = originalValue
        val value = currentValue
        val changed = origin != value
        // Example: the screen opens on Forty, and the user taps Fifty and then Forty again. Origin
        // now equals value, so no event is logged. A changed value logs its minutes, with Never
        // sent as "0".
        if (!changed) return
        currentValue?.let { shutDownType ->
            AnalyticsDispatcher.logAnalyticEvent(
                AnalyticsEvents.factory.autoShutDownChanged(
                    sparkType = sparkType,
                    time = shutDownType.time.toString(),
                )
            )
        }
    }

    /**
     * Determines whether the "30 minutes" auto-shutdown option should be enabled in the UI.
     *
     * @return `false` if the auto-standby preference is set to "30 minutes",
     *         `true` otherwise.
     */
    fun isHalfHourEnabled(): Boolean =
        viewModel.autoStandByPreference.value != DeviceAutoStandByFragment.Companion.AutoStandByType.Thirty

    /** Defines the available automatic shutdown time intervals, represented in minutes. */
    companion object {
        enum class AutoShutDownType(val time: Int) {
            Never(0),
            HalfHour(30),
            Forty(40),
            Fifty(50),
            OneHour(60)
        }

        /**
         * Returns the first entry whose minutes match: 40 gives Forty, 0 gives Never, and 45 gives
         * null.
         */
        fun fromTime(time: Int): AutoShutDownType? {
            return AutoShutDownType.entries.find { it.time == time }
        }
    }
}

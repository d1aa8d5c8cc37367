package com.ixbevik.spark

import android.view.View
import android.widget.ImageView
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.model.FxModel
import com.google.android.material.tabs.TabLayout
import com.ixbevik.spark.architecture.model.repository.menu.ConnectDeviceStatus
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceStatus
import com.ixbevik.spark.architecture.view.activity.SparkControlConnectActivity
import com.ixbevik.spark.ble.JamUpPassiveDelegate
import com.ixbevik.spark.ble.isDualChainDevice
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.editor.EditorContainer
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.PopupActions
import com.ixbevik.spark.utilities.openUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class Tone : Fragment() {

    /**
     * Launched in the view's lifecycle scope so the navigation is cancelled if the view is
     * destroyed first.
     */
    private fun showConnectPopup() = viewLifecycleOwner.lifecycleScope.launch {
        AppRouter.navigate(getString(R.string.Fe), SparkControlConnectActivity::class.java)
    }

    /**
     * Selects the preset and the tab at [currentTab].
     */
    private fun selectCurrentTab() {
        MainActivity.instance.presetStore.selectPreset(currentTab)
        // The preset is selected before the tab moves, and the tab is selected only while ready is
        // false. Ready is set back to true even when getTabAt returns null for an out-of-range
        // index.
        MainActivity.instance.setReady(false)

        binding.tabLayout.getTabAt(currentTab)?.select()

        MainActivity.instance.setReady(true)
    }

    // Refreshes the editor shown on the current page
    private class ModelBindCollector(private val toneCard: Tone) : FlowCollector<JamUpPassiveDelegate.ModuleChangeEvent> {
        override suspend fun emit(value: JamUpPassiveDelegate.ModuleChangeEvent) {
            val current = toneCard.binding.pager.currentItem
            val fragment = toneCard.getEditorFragmentAt(current)
            (fragment as? EditorContainer)?.refreshEditor(false)
        }
    }

    private class SavedDeviceStatusCollector(private val toneCard: Tone) : FlowCollector<SavedDeviceStatus> {
        override suspend fun emit(value: SavedDeviceStatus) {
            // The event value is not read. Button visibility follows hasSavedDevice, and the
            // saved-device flag is cleared only in the no-device case.
            if (toneCard.savedDeviceRepository.hasSavedDevice()) {
                toneCard.setInputButtonVisibility(true)
            } else {
                toneCard.setInputButtonVisibility(false)
                toneCard.appPreferenceStorage.setSavedDeviceFlag(false)
            }
        }
    }

    private class ConnectDeviceStatusCollector(private val toneCard: Tone) : FlowCollector<ConnectDeviceStatus> {
        override suspend fun emit(value: ConnectDeviceStatus) {
            // Re-evaluated on every connect status event and shown only for dual-chain devices.
            // The event value itself is unused.
            toneCard.binding.menuButton.visibility =
                if (toneCard.deviceFinder.sparkType.isDualChainDevice) View.VISIBLE else View.GONE
        }
    }

    private class TabIconChangeCallback(
        private val imageView: ImageView,
        private val fxModel: FxModel
    ) : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            // Property callbacks can fire on whatever thread changed the property, so the
            // ImageView update is posted to the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                imageView.setImageResource(fxModel.iconRes.resId)
            }
        }
    }

    private class PageTabSelectedListener(
        pager: ViewPager
    ) : TabLayout.ViewPagerOnTabSelectedListener(pager)

    private class TabActionListener(
        private val actionToneNum: Int,
        private val toneCard: Tone
    ) : GestureCallbacks {
        // Selects this tab's preset unless it is already the selected one
        private fun switchPreviousPreset() {
            MainActivity.instance.apply {
                // Unlike onSingleTap, which always reselects, this does nothing when the tab's
                // preset is already selected.
                if (presetStore.selectedIndex != actionToneNum) {
                    presetStore.selectPreset(actionToneNum)
                    setReady(false)
                    toneCard.binding.tabLayout.getTabAt(actionToneNum)?.select()
                    setReady(true)
                }
            }
        }

        override fun onSwipeUp() {
            // Clears bypass on this tab's preset without selecting it. onSwipeDown sets it.
            MainActivity.instance.presetStore.getPreset(actionToneNum).state.bypass = false
        }

        override fun onSingleTap() {
            MainActivity.instance.apply {
                presetStore.selectPreset(actionToneNum)
                setReady(false)
                toneCard.binding.tabLayout.getTabAt(actionToneNum)?.select()
                setReady(true)
            }
        }

        override fun onDoubleTap2() {
            switchPreviousPreset()
            toneCard.lockEditorsOf()
        }

        override fun onSwipeDown() {
            MainActivity.instance.presetStore.getPreset(actionToneNum).state.bypass = true
        }
    }

    private class ShowFirmwareDialog(
        private val toneCard: Tone
    ) : () -> Unit {
        override fun invoke() {
            showFirmwareUpgradeDialog()
        }

        private fun showFirmwareUpgradeDialog() {
            // Declared before build so the button lambdas can refer to it. They run only after
            // show, when it is already assigned.
            var dialog: ActionDialogFragment? = null
            dialog = ActionDialogFragment.newBuilder()
                .layout(R.layout.G5)
                .icon(R.drawable.ic_tuner_firmware_update)
                .title(R.string.P1)
                .message(R.string.Ih)
                .positiveButton(R.string.L1) {
                    toneCard.activity?.openUrl(PGWebConfig.FirmwareUpgrade.value())
                    dialog?.dismissAllowingStateLoss()
                }
                .negativeButton(R.string.I1) {
                    dialog?.dismissAllowingStateLoss()
                }
                .build()
            dialog.show(toneCard.childFragmentManager, null)
        }
    }

    private class VelvaNixActionListener(
        private val actions: List<String>,
        private val toneCard: Tone
    ) : PopupActions.ActionHandler {
        override fun onActionSelected(popup: PopupActions, action: String) {
            when (action) {
                // Only the first entry of actions does anything. Any other selected string is
                // ignored.
                actions[0] -> toneCard.velvaNixViewModel.setOptions(false, true)
            }
        }
    }
}

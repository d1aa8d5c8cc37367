/*
 * Base dialog page for the looper screens that ties injected services, view models and dialogs to
 * an abstract looperController supplied by each subclass. onCreate injects dependencies, registers
 * a child-fragment callback, discards if asked, and starts watching A2DP connectivity, so
 * looperController must be usable by then. When a LooperSettingPage child is destroyed, the
 * callback saves the project and logs time-settings analytics. Each dialog kind is held in one
 * field, and showing a confirm or volume dialog first dismisses the one it replaces.
 */
package com.ixbevik.spark.looper

import app.analytics.AnalyticsEvents
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.architecture.viewmodel.song.CommonLooperViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.LooperMixerViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.LooperSettingViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.SongLoopController
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ActionDialogFragment
import app.di.ViewModelFactory
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.looper2.ValdaNexViewModel
import app.looper2.LooperControlViewModel
import app.looper2.LooperProjectViewModel
import app.looper2.LooperRecordButtonStyle
import app.looper2.StateOverdub
import app.ui2.BaseDialogFragment
import app.ui2.TrimInfoDialog

/**
 * onCreate calls discardAll whenever discardOnCreate is true and does not check
 * savedInstanceState, so a recreated page discards again.
 */
abstract class LooperBasePage(private val discardOnCreate: Boolean) : BaseDialogFragment() {

    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var valdaNexProvider: ValdaNexProvider
    /**
     * Internal so A2dpConnectionCollector can read this field and deviceFinder through the page it
     * is given; all injected fields are unset until onCreate runs FragmentInjector.inject.
     */
    @Inject internal lateinit var savedDeviceRepository: SavedDeviceRepository
    @Inject internal lateinit var deviceFinder: JamUpDeviceFinder
    @Inject lateinit var appPreferenceStorage: UserProfileStore

    /**
     * Lazy, so the view model is first created on first access; that access needs viewModelFactory
     * injected and, for the activity-scoped ones, an attached activity.
     */
    private val commonViewModel: CommonLooperViewModelImpl by lazy { createCommonViewModel() }
    val settingViewModel: SongLoopController by lazy { createSettingViewModel() }
    private val mixerViewModel: LooperControlViewModel by lazy { createMixerViewModel() }
    /**
     * Read in onCreate when discardOnCreate is true, so a subclass must be able to supply it at
     * that point.
     */
    abstract val looperController: LooperProjectViewModel

    /**
     * Keeping the last shown dialog lets the next show dismiss it before replacing the reference.
     */
    private var confirmDialog: ActionDialogFragment? = null
    private var volumeDialog: ActionDialogFragment? = null
    private var loadingDialog: TrimInfoDialog? = null

    private val fragmentCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Only direct children of childFragmentManager reach this, because registration passes
        // false for recursion.
        override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
            if (fragment is LooperSettingPage) {
                // Runs each time a settings child is destroyed, so the project is saved whenever
                // that page goes away.
                looperController.saveProject()

                (looperController as? ValdaNexViewModel)?.toggleDrums()

                // Controllers that are a ValdaNexViewModel log the Groove fields; any other
                // controller logs the Simple fields.
                if (looperController is ValdaNexViewModel) {
                    AnalyticsDispatcher.logAnalyticEvent(
                        AnalyticsEvents.timeSettings(
                            from = "Groove",
                            click = null,
                            ending = looperController.projectState.hasEnding,
                            loopLength = looperController.projectState.barLengthCreative,
                            count = looperController.projectState.beatCountCreative,
                        ),
                    )
                } else {
                    AnalyticsDispatcher.logAnalyticEvent(
                        AnalyticsEvents.timeSettings(
                            from = "Simple",
                            click = looperController.projectState.hasClick,
                            ending = null,
                            loopLength = looperController.projectState.barLength,
                            count = looperController.projectState.beatCount,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Scoped to the activity, so every fragment of the same activity asking with this factory gets
     * the same instance.
     */
    private fun createMixerViewModel(): LooperMixerViewModelImpl =
        ViewModelProvider(requireActivity(), viewModelFactory)[LooperMixerViewModelImpl::class.java]

    private fun createSettingViewModel(): LooperSettingViewModelImpl =
        ViewModelProvider(requireActivity(), viewModelFactory)[LooperSettingViewModelImpl::class.java]

    /**
     * Scoped to this fragment, so it lives only as long as this page's ViewModel store.
     */
    private fun createCommonViewModel(): CommonLooperViewModelImpl =
        ViewModelProvider(this, viewModelFactory)[CommonLooperViewModelImpl::class.java]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before anything that touches the injected fields or the lazy view models
        // below.
        FragmentInjector.inject(this)

        childFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallback, false)

        // discardAll shows the loading dialog on childFragmentManager and reads looperController,
        // so it follows injection.
        if (discardOnCreate) discardAll()

        observeA2dpConnectivity()
    }

    internal fun showDiscardDialog() {
        // dismissAllowingStateLoss does not throw if the fragment state has already been saved.
        confirmDialog?.dismissAllowingStateLoss()
        confirmDialog = ActionDialogFragment.builder()
            .setLayout(R.layout.U5)
            .setTitle(R.string.d4)
            .setMessage(R.string.b4)
            .setPositiveButton(R.string.c4) {
                confirmDialog?.dismiss()
                // Calls discardAll with overdubOnly false, so confirming always discards.
                discardAll()
            }
            .setNegativeButton(R.string.a4) { confirmDialog?.dismiss() }
            .build()
        confirmDialog?.show(childFragmentManager, null)
    }

    // With overdubOnly set, nothing is discarded unless the looper is overdubbing.
    fun discardAll(overdubOnly: Boolean = false) {
        // With overdubOnly true and loopState in any state other than StateOverdub, this returns
        // before the loading dialog is shown.
        if (overdubOnly && looperController.loopState.value != StateOverdub) return

        setLoadingVisible(true)
        looperController.redo()
        // lifecycleScope cancels this coroutine when the fragment is destroyed, so a page
        // destroyed within 3000 ms skips the state reset.
        lifecycleScope.launch {
            delay(3000)
            // Assigns only when the state differs, avoiding a redundant write to loopState.
            if (looperController.loopState.value != LooperRecordButtonStyle) {
                looperController.loopState.value = LooperRecordButtonStyle
            }
        }
    }

    internal fun resetLooper() = looperController.clearSelection()

    fun setMixerVolume(volume: Float) {
        // Scales by 100 and truncates: 0.755 becomes 75.5 and then 75.
        mixerViewModel.setLooperVolume((volume * 100f).toInt())
    }

    fun adjustVolumeByFraction(fraction: Float) {
        // Truncates toward zero: maxMusicVolume 10, minMusicVolume 2, fraction 0.5 gives 4. Equal to
        // musicVolume means neither branch runs.
        val difference = mixerViewModel.maxMusicVolume - mixerViewModel.minMusicVolume
        val volumeDifference = (difference.toFloat() * fraction).toInt()
        val musicVolume = mixerViewModel.musicVolume

        // At most one raise or lower call is made per invocation, however large the gap.
        when {
            volumeDifference > musicVolume -> mixerViewModel.raiseMusicVolume()
            volumeDifference < musicVolume -> mixerViewModel.lowerMusicVolume()
        }
    }

    internal fun runWhenReady(completion: () -> Unit) {
        looperController.removeCallback(completion)
    }

    internal fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            // A new dialog is created on each true call and overwrites the field, so a false call
            // dismisses only the most recent one.
            loadingDialog = TrimInfoDialog.createWithOptionalMessage(R.layout.K1)
            loadingDialog?.show(childFragmentManager, null)
        } else {
            // Safe-call makes false a no-op before any dialog was shown; the field keeps its
            // reference after dismissal.
            loadingDialog?.dismissAllowingStateLoss()
        }
    }

    internal fun showVolumeDialog() {
        // Replaces any volume dialog still showing so only one is tracked.
        volumeDialog?.dismissAllowingStateLoss()
        volumeDialog = ActionDialogFragment.builder()
            .setLayout(R.layout.M5)
            .setTitle(R.string.P4)
            .setMessage(R.string.N4)
            .setPositiveButton(R.string.O4) { volumeDialog?.dismiss() }
            .build()

        volumeDialog?.show(childFragmentManager, null)
        // Logged on every call, including when an earlier volume dialog was just replaced.
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.dialogShown("Turn up Phone Volume"))
    }

    internal fun pausePlayback() = looperController.clearTracks()
    internal fun stopRecording() = looperController.stopPlayback()

    private fun observeA2dpConnectivity() {
        lifecycleScope.launch {
            // Collection lasts until lifecycleScope is cancelled; each onCreate starts one
            // collector that receives this page.
            savedDeviceRepository.observeConnectivity().collect(A2dpConnectionCollector(this@LooperBasePage))
        }
    }
}

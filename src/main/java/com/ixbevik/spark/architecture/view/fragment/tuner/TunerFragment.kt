/*
 * Shows a non-cancelable tuner dialog over the current screen and keeps the tuner view, the
 * footswitch LED and the tuner view model in step. Injected helpers turn the LED on when the view
 * is built and off whenever the tuner closes. The view model's LiveData drives redraws, the idle
 * state and self-dismissal. The tuner starts only after the intro animation ends. A collector on
 * connectivity events offers a reconnect dialog whose result can restart the tuner, and the
 * companion adds, removes and finds the dialog by one shared tag.
 */
package com.ixbevik.spark.architecture.view.fragment.tuner

import app.analytics.AnalyticsEvents
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.helper.SparkControlLedHelper
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlLedConfig
import com.ixbevik.spark.architecture.model.source.ControlSource
import com.ixbevik.spark.architecture.service.ConnectivityData
import com.ixbevik.spark.architecture.service.ConnectivityModel
import com.ixbevik.spark.architecture.view.widget.tuner.TunerView
import com.ixbevik.spark.architecture.viewmodel.OnboardingViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tuner.TunerData
import com.ixbevik.spark.architecture.viewmodel.tuner.TunerViewModelImpl
import com.ixbevik.spark.ble.HardwareConnectionDialog
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import host.SongDetailHost
import app.ui.binding.TunerBinding
import app.di.ViewModelFactory
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import menu.viewmodel.OnboardingViewModel
import tuner.TunerViewModel

class TunerFragment : BaseDialogFragment() {

    @Inject
    lateinit var sparkRepository: ControlSource

    @Inject
    lateinit var connectivityModel: ConnectivityModel

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    @Inject
    lateinit var sparkControlLedHelper: SparkControlLedHelper

    /**
     * Set in onCreateView and cleared in onDestroyView, so safe calls on it make late LiveData
     * updates a no-op once the view is gone.
     */
    private var binding: TunerBinding? = null
    /**
     * Holds the reconnect dialog currently offered, so a newer disconnect can dismiss it before
     * replacing it.
     */
    private var dialog: ActionDialogFragment? = null

    /**
     * The tuner model is scoped to this fragment, while the onboarding model is scoped to the
     * activity and so is shared with its other fragments.
     */
    private val tunerViewModel: TunerViewModel by lazy { createTunerViewModel() }
    private val onboardingViewModel: OnboardingViewModel by lazy { createOnboardingViewModel() }

    /**
     * Shared by the close icon and the reconnect dialog's cancel button: the LED goes off first,
     * then the view model stops tuning.
     */
    private fun deactivateTuner() {
        sparkControlLedHelper.updateLeds(FootSwitchCommand.TunerOnOff, ledState = SparkControlLedConfig.State.Deactivate)
        tunerViewModel.stopTuner()
    }

    private fun initObserver() {
        tunerViewModel.tunerData.observe(viewLifecycleOwner) { updateTunerView(it) }
        tunerViewModel.inTune.observe(viewLifecycleOwner) { resetTunerView(it) }
        tunerViewModel.active.observe(viewLifecycleOwner) { dismissWhenInactive(it) }

        // This runs in the fragment's scope rather than the view's, which is why each event
        // re-checks the view lifecycle below.
        lifecycleScope.launch {
            // The activity is captured once; if the fragment is already detached, no events are
            // collected at all.
            val activity = activity ?: return@launch
            // Offer to reconnect when the device disconnects while the tuner is open
            connectivityModel.events.collect { value ->
                if (value is ConnectivityData.BleConnectivityData &&
                    value.state == BluetoothDevice.ACTION_ACL_DISCONNECTED &&
                    deviceFinder.currentJamUpDevice == null
                ) {
                    // Events that arrive while the view is below RESUMED are dropped, not queued
                    // for later.
                    if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        Logger.debug("TunerFragment: not resumed, ignore")
                        return@collect
                    }

                    dialog?.dismiss()
                    dialog = ActionDialogFragment.builder()
                        .setLayout(R.layout.dialog_device_disconnected)
                        .setTitle(R.string.device_disconnected_title)
                        .setMessage(R.string.device_disconnected_message)
                        .setPositiveButton(R.string.device_disconnected_connect) {
                            HardwareConnectionDialog.show(
                                activity.supportFragmentManager,
                                object : SongDetailHost {
                                    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                        // Only this exact request and result code pair restarts
                                        // the tuner; any other result leaves it as it is.
                                        if (requestCode == 201 && resultCode == 101) {
                                            tunerViewModel.startTuner()
                                        }
                                    }
                                },
                                ""
                            )
                            dialog?.dismiss()
                        }
                        .setNegativeButton(R.string.device_disconnected_cancel) {
                            // Cancelling the reconnect closes the whole tuner as well as the
                            // prompt.
                            deactivateTuner()
                            dismiss()
                        }
                        .build()

                    dialog?.show(activity.supportFragmentManager, null)
                }
            }
        }
    }

    private fun updateTunerView(tunerData: TunerData?) {
        // A null binding skips the update.
        binding?.tunerView?.updateTuner(tunerData!!)
    }

    private fun resetTunerView(b: Boolean) {
        // False is ignored, so the view leaves its idle state only through the next update.
        if (b) binding?.tunerView?.showIdleState()
    }

    /**
     * The view model already reports the tuner as stopped, so only the LED is turned off here.
     * dismissAllowingStateLoss still works after state is saved, and any exception is logged
     * rather than thrown from the observer.
     */
    private fun dismissWhenInactive(b: Boolean) {
        if (!b) {
            try {
                sparkControlLedHelper.updateLeds(FootSwitchCommand.TunerOnOff, ledState = SparkControlLedConfig.State.Deactivate)
                dismissAllowingStateLoss()
            } catch (e: Exception) {
                Logger.error(e)
            }
        }

    }

    private fun onCloseClicked(view: View) {
        deactivateTuner()
        dismiss()
    }

    private fun createOnboardingViewModel(): OnboardingViewModelImpl {
        val fragmentActivity = requireActivity()
        return ViewModelProvider(fragmentActivity, viewModelFactory).get(OnboardingViewModelImpl::class.java)
    }

    private fun createTunerViewModel(): TunerViewModelImpl {
        return ViewModelProvider(this, viewModelFactory).get(TunerViewModelImpl::class.java)
    }

    /**
     * Injection runs before super.onAttach so the injected fields are set before any later
     * lifecycle step reads them.
     */
    override fun onAttach(context: Context) {
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // close icon, the cancel button or the view model going inactive.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This runs on each view creation and pairs with the Deactivate calls on every closing
        // path.
        sparkControlLedHelper.updateLeds(FootSwitchCommand.TunerOnOff, ledState = SparkControlLedConfig.State.Activate)
        return TunerBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // If the onboarding model was not used before, it is created here from the activity's
        // store.
        onboardingViewModel.onResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // Tuning starts only when the intro animation reports its end, not when the view is
            // created.
            tunerView.playIntroAnimation(object : TunerView.TunerViewListener {
                override fun onAnimationEnd() {
                    this@TunerFragment.tunerViewModel.startTuner()
                }
            })

            iconView.setOnClickListener {
                this@TunerFragment.onCloseClicked(it)
            }
        }

        // The observers are registered after the binding is set, so the first LiveData values find
        // a view to draw into.
        initObserver()
    }

    companion object {
        fun newInstance(): TunerFragment {
            return TunerFragment()
        }

        /**
         * The fragment is added under a fixed tag without a back stack entry, and the open event
         * is logged with the caller's string, which is "Other" by default.
         */
        fun show(fragmentManager: FragmentManager, eventFrom: EventFrom = EventFrom.OTHER) {
            fragmentManager.beginTransaction()
                .add(newInstance(), "TunerFragment")
                .commit()
            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.tunerOpen(eventFrom.value))
        }

        /**
         * This does nothing when no fragment has the tag. Removal allows state loss, so it can be
         * called after state is saved.
         */
        fun dismiss(fragmentManager: FragmentManager) {
            fragmentManager.findFragmentByTag("TunerFragment")?.let {
                fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }

        fun isShowing(fragmentManager: FragmentManager): Boolean {
            val fragment = fragmentManager.findFragmentByTag("TunerFragment")
            // This is false when the tag is absent and also when the fragment is added but not
            // visible.
            return fragment?.isVisible == true
        }

        /**
         * Each value carries the exact string sent to analytics.
         */
        enum class EventFrom(val value: String) {
            TUNER_BUTTON("Tuner_Button"),
            OTHER("Other")
        }
    }
}

/*
 * Runs a screen that scans for foot switch devices, connects to one and shows the result, all
 * driven by LiveData from a view model shared with the host activity. onViewCreated shows the
 * connecting state, starts scanning and then registers observers; scan results go to
 * handleScanResult, which either reports no device, connects straight away, or shows a pager to
 * pick one. A successful pairing shows a success view and finishes the activity with a result
 * after a delay, while failures show a retry view. Each show* method first calls hideAllViews and
 * then fades in only its own views, so the screen is always in one of these states.
 */
package com.ixbevik.spark.architecture.view.fragment.control

import app.ui.adapter.DeviceFootSwitchPagerAdapter
import app.analytics.AnalyticsEvents
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import base.BaseFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.analytics.AnalyticTarget
import com.ixbevik.spark.architecture.exception.SparkControlCommandFailureException
import com.ixbevik.spark.architecture.exception.SparkControlConnectNoDeviceException
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.architecture.extension.setInvisible
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.architecture.view.widget.menu.AddDeviceType
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModelImpl
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.openUrl
import app.ui.binding.LottieScreenBinding
import app.di.ViewModelFactory
import app.helpers.firstWord
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger

class SparkControlConnectFragment : BaseFragment() {

    /**
     * Must be injected before connectionViewModel is first read, since the lazy factory call uses
     * it.
     */
    @Inject lateinit var viewModelFactory: ViewModelFactory
    /**
     * Tracks the one dialog currently shown; connectSparkControl dismisses it before assigning a
     * new one.
     */
    private var dialog: ActionDialogFragment? = null

    /**
     * Assigned in onCreateView; every show, hide and animate method reads it, so calling them
     * before the view exists throws.
     */
    private lateinit var sparkControlConnectBinding: LottieScreenBinding

    /**
     * Lazy, so the view model is only created on first use, after injection has run.
     */
    private val connectionViewModel: FootSwitchConnectionViewModel by lazy { createViewModel() }

    /**
     * Lazy, so the arguments bundle is read on first access rather than at construction.
     */
    private val deviceType: AddDeviceType by lazy { getDeviceTypeArgument() }

    // region [create, observe, draw]

    private fun createViewModel(): FootSwitchConnectionViewModelImpl {
        // Scoped to the activity, so the same view model instance is shared with other fragments
        // of that activity and outlives a recreated view of this fragment.
        return ViewModelProvider(requireActivity(), viewModelFactory)[FootSwitchConnectionViewModelImpl::class.java]
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed when the view is destroyed
     * and registered again for each new view.
     */
    private fun observeViewModel() {
        connectionViewModel.apply {
            // Each emission is the whole current set of found devices, not one new device.
            deviceState.observe(viewLifecycleOwner) { devices ->
                handleScanResult(devices)
            }

            pairState.observe(viewLifecycleOwner) { footSwitch ->
                handleConnected(footSwitch)
            }

            // Emissions from errorState are handled as a connecting timeout and switch the screen
            // to the no-device state.
            errorState.observe(viewLifecycleOwner) { footSwitch ->
                handleConnectingTimeout(footSwitch)
            }

            // Emissions from connectionState are handled as a connect error and also switch to the
            // no-device state.
            connectionState.observe(viewLifecycleOwner) { error ->
                handleConnectError(error)
            }

            // Emissions from readyState are only logged and recorded; the screen is left as it is.
            readyState.observe(viewLifecycleOwner) { error ->
                handleCommandError(error)
            }
        }
    }

    /**
     * Shows success first; the success view then finishes the activity on its own after a delay.
     */
    private fun handleConnected(footSwitch: FootSwitch) {
        showConnectSuccess(footSwitch)

        // Logs the first word of the device name together with its firmware version.
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.firstConnect(footSwitch.name.firstWord, footSwitch.firmwareVersion))

        val bundle = Bundle().apply {
            // Sends the current time in milliseconds under this key to the Exponea analytics
            // target.
            putLong("spark_ctrl", System.currentTimeMillis())
        }
        AnalyticsDispatcher.sendBundle(bundle, AnalyticTarget.Exponea)
    }

    private fun handleConnectingTimeout(footSwitch: FootSwitch) {
        // Uses a breadcrumb log rather than a recorded exception; showNoDevice records the
        // exception itself.
        FirebaseCrashlytics.getInstance().log("[Spark Control] connectingTimeout: ${footSwitch.name}")
        showNoDevice()

        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.firstConnectFailedTimeout())
    }

    private fun handleConnectError(error: Throwable) {
        Logger.log("[FootSwitchConnectionViewModelImpl][connectError]: ${error.message}")
        FirebaseCrashlytics.getInstance().log("[Spark Control] connectError: ${error.message}")
        showNoDevice()

        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.firstConnectFailedOthers())
    }

    private fun handleCommandError(error: Throwable) {
        Logger.log("[FootSwitchConnectionViewModelImpl][commandError]: ${error.message}")
        // Wraps the message in its own exception type so it is recorded as a non-fatal exception.
        FirebaseCrashlytics.getInstance().recordException(SparkControlCommandFailureException(error.message))
    }

    /**
     * Resets the screen before each state is drawn, so views from the previous state do not stay
     * visible; click listeners set earlier are left in place.
     */
    private fun hideAllViews() {
        val binding = sparkControlConnectBinding
        binding.apply {
            animationView.setInvisible(false)
            badgeImage.setGone()
            groupSecondary.setGone()
            groupPrimary.setGone()
            footerLayout.setGone()
            overlayImage.setGone()
            titleText.setGone()
            subtitleText.setGone()
            actionButton.setGone()
            secondaryButton.setGone()
            captionText.setGone()
        }
    }

    private fun setupInsets() {
        val binding = sparkControlConnectBinding

        // Moves the guideline down by the top system bar inset so the content starts below the
        // status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout) { _, insets ->
            binding.guideline.setGuidelineBegin(insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            insets
        }
        // Asks for insets to be dispatched again so the listener runs even if insets were already
        // applied to this view.
        ViewCompat.requestApplyInsets(binding.contentLayout)
    }

    /**
     * Runs at start and again before each retry or connect attempt; the action button here cancels
     * by finishing the activity.
     */
    private fun showConnecting() {
        FirebaseCrashlytics.getInstance().log("[Spark Control] showConnecting")
        hideAllViews()
        val binding = sparkControlConnectBinding

        binding.apply {
            animationView.fadeTo(false)
            badgeImage.fadeTo()
            titleText.fadeTo()
            titleText.text = getString(R.string.z0)
            subtitleText.fadeTo()
            subtitleText.text = getString(R.string.y0)
            actionButton.fadeTo()
            actionButton.text = getString(R.string.x0)
            actionButton.setBackgroundResource(R.drawable.round_button_nonfill_white44)
            actionButton.setOnClickListener { onCancelClick(it) }
        }
    }

    private fun showConnectSuccess(sparkControl: FootSwitch) {
        hideAllViews()
        val binding = sparkControlConnectBinding

        binding.apply {
            badgeImage.fadeTo()
            groupPrimary.fadeTo()

            // Header scales from zero to full size in both axes together over 300 ms, overshooting
            // a little before it settles.
            val headerScaleX = ObjectAnimator.ofFloat(headerView, "scaleX", 0f, 1f).setDuration(300)
            val headerScaleY = ObjectAnimator.ofFloat(headerView, "scaleY", 0f, 1f).setDuration(300)
            AnimatorSet().apply {
                play(headerScaleX).with(headerScaleY)
                interpolator = OvershootInterpolator()
                start()
            }

            titleText.fadeTo()
            titleText.text = getString(R.string.w0)
            subtitleText.fadeTo()
            subtitleText.text = sparkControl.name

            // Launched in the fragment lifecycle scope, so the delayed finish is cancelled if the
            // fragment is destroyed first.
            lifecycleScope.launch {
                delay(3000L)
                activity?.let {
                    val resultIntent = Intent().apply { putExtra("KEY_CONNECT_RESULT", true) }
                    // Reports a successful connection to the caller with result code 999 and
                    // KEY_CONNECT_RESULT set to true, then finishes.
                    it.setResult(999, resultIntent)
                }
                activity?.finish()
            }
        }
    }

    /**
     * Records a non-fatal exception on every call, including calls reached through timeouts and
     * connect errors.
     */
    private fun showNoDevice() {
        FirebaseCrashlytics.getInstance().recordException(SparkControlConnectNoDeviceException())
        hideAllViews()
        val binding = sparkControlConnectBinding

        binding.apply {
            overlayImage.fadeTo()
            titleText.fadeTo()
            titleText.text = getString(R.string.B0)
            subtitleText.fadeTo()
            subtitleText.text = getString(R.string.A0)
            actionButton.fadeTo()
            actionButton.text = getString(R.string.e0)
            actionButton.setBackgroundResource(R.drawable.round_button_red_48)
            // Retry returns to the connecting state and starts a new scan, whose results arrive
            // again through deviceState.
            actionButton.setOnClickListener { onRetryClick(it) }
            secondaryButton.fadeTo()
            secondaryButton.setOnClickListener { onSkipClick(it) }
            captionText.fadeTo()
            // The caption text depends on the device type passed in the arguments; its click opens
            // the store page, set up in setupTooltipClick.
            captionText.text = if (deviceType == AddDeviceType.SparkControlX) getString(R.string.C0) else getString(R.string.u0)
        }
    }

    private fun showMultipleDevices(sparkControls: Set<FootSwitch>) {
        // An empty set leaves the current screen unchanged; handleScanResult only calls this with
        // two or more devices.
        if (sparkControls.isEmpty()) return

        hideAllViews()
        val binding = sparkControlConnectBinding
        // A single list is used both by the pager adapter and by the connect click, so a page
        // index maps to the same device in both.
        val devices = sparkControls.toList()

        binding.apply {
            footerLayout.fadeTo()
            iconImage.setOnClickListener { finishActivityClick(it) }

            groupSecondary.fadeTo()
            titleText.fadeTo()
            subtitleText.fadeTo()
            actionButton.fadeTo()
            actionButton.text = getString(R.string.d0)
            actionButton.setBackgroundResource(R.drawable.round_button_red_48)
            // The device is picked when the button is tapped, from the pager's current page; for
            // example, with three devices after swiping to the third page, devices[2] is
            // connected.
            actionButton.setOnClickListener { onMultiDeviceConnectClick(devices, binding, it) }

            pager.adapter = DeviceFootSwitchPagerAdapter(devices)
            // Listeners are cleared first so a later scan result does not add a second listener to
            // the same pager.
            pager.clearOnPageChangeListeners()
            pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageSelected(position: Int) {
                    animateIconIn()
                    // Title and subtitle follow the selected page, with the title picked by
                    // whether that device is a SparkControlX.
                    titleText.text = getString(if (devices[position].type == SparkControlType.SparkControlX) R.string.U7 else R.string.v0)
                    subtitleText.text = devices[position].name
                }
            })

            // The listener is not called for the first page, so the icon animation and texts for
            // page 0 are set here by hand.
            animateIconIn()

            titleText.text = getString(if (devices.first().type == SparkControlType.SparkControlX) R.string.U7 else R.string.v0)
            subtitleText.text = devices.first().name
        }
    }

    // endregion

    // region [animate]

    private fun animateIconIn() {
        val binding = sparkControlConnectBinding

        // Scales the divider view from zero in both axes over 500 ms with overshoot; it runs again
        // on every page change.
        val tooltipScaleX = ObjectAnimator.ofFloat(binding.dividerView, "scaleX", 0f, 1f).setDuration(500)
        val tooltipScaleY = ObjectAnimator.ofFloat(binding.dividerView, "scaleY", 0f, 1f).setDuration(500)
        AnimatorSet().apply {
            play(tooltipScaleX).with(tooltipScaleY)
            interpolator = OvershootInterpolator()
            start()
        }
    }

    // endregion

    // region [actions]

    private fun finishActivityClick(view: View) {
        activity?.finish()
    }

    private fun onMultiDeviceConnectClick(list: List<FootSwitch>, binding: LottieScreenBinding, view: View) {
        showConnecting()
        connectSparkControl(list[binding.pager.currentItem])
    }

    private fun onCancelClick(view: View) {
        activity?.finish()
    }

    private fun onRetryClick(view: View) {
        showConnecting()
        connectionViewModel.startScanning()
    }

    private fun onSkipClick(view: View) {
        activity?.finish()
    }

    // endregion

    // region [others]

    private fun getDeviceTypeArgument(): AddDeviceType {
        // Falls back to SparkControl when there are no arguments or the stored value is not an
        // AddDeviceType.
        return arguments?.getSerializable("key_device_type") as? AddDeviceType ?: AddDeviceType.SparkControl
    }

    private fun handleScanResult(scanningDevice: Set<FootSwitch>) {
        // Zero devices shows the no-device state, exactly one connects without asking, and two or
        // more let the user choose.
        when (scanningDevice.size) {
            0 -> {
                FirebaseCrashlytics.getInstance().log("[Spark Control] scanningDevice is 0")
                showNoDevice()
            }
            1 -> connectSparkControl(scanningDevice.first())
            else -> showMultipleDevices(scanningDevice)
        }
    }

    private fun connectSparkControl(sparkControl: FootSwitch) {
        // A non-null footSwitch in the view model means a device is already held, so the user is
        // asked through two dialogs before continuing; declining the first one finishes the
        // activity.
        if (connectionViewModel.footSwitch != null) {
            // dismissAllowingStateLoss closes any earlier dialog without throwing if the fragment
            // state has already been saved.
            dialog?.dismissAllowingStateLoss()
            dialog = ActionDialogFragment.builder()
                .setLayout(R.layout.U5)
                .setTitle(R.string.Qe)
                .setMessage(R.string.Oe)
                .setPositiveButton(R.string.Pe, {
                    dialog?.dismiss()
                    dialog?.dismissAllowingStateLoss()
                    dialog = ActionDialogFragment.builder()
                        .setLayout(R.layout.M5)
                        .setTitle(R.string.Te)
                        .setMessage(R.string.Re)
                        .setPositiveButton(R.string.Se, {
                            dialog?.dismiss()
                            lifecycleScope.launch {
                                // Collected on the lifecycle scope with upstream work on IO; each
                                // emission shows the connecting state and calls this method again,
                                // which re-checks footSwitch.
                                connectionViewModel.connectionFlow.flowOn(Dispatchers.IO).collect {
                                    showConnecting()
                                    connectSparkControl(sparkControl)
                                }
                            }
                        })
                        .build()
                    dialog?.show(childFragmentManager, null)
                })
                .setNegativeButton(R.string.Ne, {
                    activity?.finish()
                })
                .build()
            dialog?.show(childFragmentManager, null)
        } else {
            // With no device held, the connection is started directly and its outcome comes back
            // through the observed LiveData.
            connectionViewModel.connectSparkControl(sparkControl)
        }
    }

    private fun setupTooltipClick() {
        val binding = sparkControlConnectBinding
        // Only the caption is clickable here, and the listener set once stays in place while
        // hideAllViews hides and shows the caption.
        binding.captionText.setOnClickListener { openStoreUrl(it) }
    }

    private fun openStoreUrl(view: View) {
        // The URL comes from the device type read from the arguments, so each device type opens
        // its own store page.
        view.context.openUrl(deviceType.getStoreUrl())
    }

    // endregion

    // region [override]

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment manager adds the returned root to the
        // container.
        sparkControlConnectBinding = LottieScreenBinding.inflate(inflater, container, false)
        return sparkControlConnectBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // view
        val profileImage = if (deviceType == AddDeviceType.SparkControlX) R.drawable.spark_control_x_profile_main_image else R.drawable.foot_switch_profile_main_image
        val binding = sparkControlConnectBinding
        // The badge image is chosen once here by device type and is not changed by later states.
        binding.badgeImage.setImageResource(profileImage)

        setupInsets()
        // Connecting is drawn before scanning starts, so the screen never shows an empty layout
        // while waiting for results.
        showConnecting()

        // process
        connectionViewModel.startScanning()

        // event
        observeViewModel()
        // Observers are added after scanning starts; LiveData still passes any value already set
        // to a new active observer.
        setupTooltipClick()
    }

    // endregion

    companion object {
        /**
         * Stores the device type under the same key that getDeviceTypeArgument reads back.
         */
        fun newInstance(type: AddDeviceType): SparkControlConnectFragment {
            return SparkControlConnectFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("key_device_type", type)
                }
            }
        }
    }
}

/*
 * A dialog fragment that steers Wi-Fi provisioning of a device by turning view model output into
 * screen changes and child dialogs. Button clicks call into the view model. The view model answers
 * through three channels: errorState swaps the whole screen layout, connectionState opens the
 * access point list, password or cancel dialogs or closes the page, and eventStream results go to
 * the hosting activity. The password dialog hands its SSID and password back through the child
 * fragment manager's result API under a fixed key, and this page turns them into a connect call.
 * Injection in onAttach must run before the lazy view model is first read.
 */
package com.ixbevik.spark.ble

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.espressif.provisioning.WiFiAccessPoint
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.viewmodel.wifi.WifiConnectionUIAction
import com.ixbevik.spark.architecture.viewmodel.wifi.WifiConnectionUIState
import com.ixbevik.spark.architecture.viewmodel.wifi.WifiConnectionViewModelImpl
import com.ixbevik.spark.ble.JamUpConst.SparkType
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import app.analytics.AnalyticsEvent
import app.di.ViewModelFactory
import app.ui.binding.OnboardingBinding
import app.ui2.BaseDialogFragment
import app.ui2.TrimInfoDialog
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import wifi.WifiConnectionViewModel

/**
 * Wifi Setup Onboarding Dialog Fragment.
 */
class WifiConnectionPage : BaseDialogFragment() {
    companion object {
        /**
         * Factory method to create an instance with a optional [SparkType].
         */
        fun create(sparkType: SparkType? = null): WifiConnectionPage {
            // The type is kept in a plain field rather than the arguments bundle. A null type is
            // passed through unchanged to handleDeviceConnectResult.
            return WifiConnectionPage().apply {
                this.sparkType = sparkType
            }
        }
    }

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created on first access, which needs the injected factory to be set already. The first
     * access is the release() call in onViewCreated. The provider is keyed to this fragment, so
     * the view model lives as long as the fragment, not the activity.
     */
    private val viewModel: WifiConnectionViewModel by lazy {
        ViewModelProvider(this@WifiConnectionPage, viewModelFactory)[WifiConnectionViewModelImpl::class.java]
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every later access uses safe calls so
     * a missing view is skipped.
     */
    private var binding: OnboardingBinding? = null

    /**
     * Holds the most recent cancel dialog so its button lambdas can dismiss it; each
     * showErrorDialog call overwrites it.
     */
    private var dialog: ActionDialogFragment? = null

    private var apListDialog: WifiApListFragment? = null

    /**
     * At most one progress dialog is kept, because showConnectingDialog dismisses the previous one
     * before creating another.
     */
    private var progressDialog: TrimInfoDialog? = null

    private var sparkType: SparkType? = null

    /**
     * Snapshot of the finder's flag, passed to both the scan popup and setScanning.
     */
    private var forcedFirmwareUpdatePending = false

    override fun onAttach(context: Context) {
        // Fields are injected before super.onAttach so any lifecycle code that follows already
        // sees them.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OnboardingBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null

        // Clear the result of WifiPasswordDialogFragment
        childFragmentManager.clearFragmentResult("REQUEST_KEY_WIFI_PASSWORD")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once per view creation; later changes on the finder are not seen until the view is
        // recreated.
        forcedFirmwareUpdatePending = deviceFinder.forcedFirmwareUpdatePending

        binding?.apply {
            primaryButton.setOnClickListener {
                // The click only registers a callback with the view model, which decides when the
                // scan popup opens; each click registers it again.
                viewModel.setEventListener {
                    AppRouter.showDeviceScanPopup(deviceFinder, forcedFirmwareUpdatePending)
                }
            }
            quaternaryButton.setOnClickListener {
                // The progress dialog is shown before scanning starts and stays up until a Dismiss
                // action or another call replaces it.
                showConnectingDialog()
                viewModel.setScanning(forcedFirmwareUpdatePending)
            }
            tertiaryButton.setOnClickListener {
                viewModel.startScan()
            }
            secondaryButton.setOnClickListener {
                viewModel.cancelConnection()
            }
        }

        // Runs on every view creation, before any observer is attached.
        viewModel.release()
        viewModel.errorState.observe(viewLifecycleOwner) { state ->
            if (state == null) return@observe
            // Each branch sets the same buttons and images so the screen fully reflects the new
            // state, and at most one of the two animations plays at a time.
            when (state) {
                WifiConnectionUIState.Init -> {
                    binding?.quaternaryButton?.visibility = View.VISIBLE
                    binding?.primaryImageView?.visibility = View.VISIBLE
                    binding?.primaryImageView?.playAnimation()
                    binding?.secondaryImageView?.visibility = View.INVISIBLE
                    binding?.secondaryImageView?.cancelAnimation()
                    binding?.iconView?.setImageResource(R.drawable.img_wifi)
                    binding?.labelView?.setText(R.string.aj)
                    binding?.titleView?.setText(R.string.Zi)
                    binding?.primaryButton?.setText(R.string.Yi)
                    binding?.primaryButton?.setBackgroundResource(R.drawable.round_button_red_44)
                    binding?.tertiaryButton?.visibility = View.GONE
                    binding?.secondaryButton?.visibility = View.INVISIBLE
                }

                WifiConnectionUIState.Connecting -> {
                    binding?.quaternaryButton?.visibility = View.INVISIBLE
                    binding?.primaryImageView?.visibility = View.INVISIBLE
                    binding?.primaryImageView?.cancelAnimation()
                    binding?.secondaryImageView?.visibility = View.VISIBLE
                    binding?.secondaryImageView?.playAnimation()
                    binding?.iconView?.setImageResource(R.drawable.img_wifi)
                    binding?.labelView?.setText(R.string.Qi)
                    binding?.titleView?.setText(R.string.Pi)
                    binding?.primaryButton?.setText(R.string.Oi)
                    binding?.primaryButton?.setBackgroundResource(R.drawable.round_button_fill_white10pa_44)
                    binding?.tertiaryButton?.visibility = View.INVISIBLE
                    binding?.secondaryButton?.visibility = View.INVISIBLE
                }

                WifiConnectionUIState.Connected -> {
                    binding?.quaternaryButton?.visibility = View.INVISIBLE
                    binding?.primaryImageView?.visibility = View.INVISIBLE
                    binding?.primaryImageView?.cancelAnimation()
                    binding?.secondaryImageView?.visibility = View.INVISIBLE
                    binding?.secondaryImageView?.cancelAnimation()
                    binding?.badgeImage?.visibility = View.VISIBLE
                    binding?.labelView?.setText(R.string.Ni)
                    binding?.titleView?.setText(R.string.Li)
                    binding?.primaryButton?.setText(R.string.Mi)
                    binding?.primaryButton?.setBackgroundResource(R.drawable.round_button_red_44)
                    binding?.tertiaryButton?.visibility = View.INVISIBLE
                    binding?.secondaryButton?.visibility = View.INVISIBLE

                    // Connected puts the scale fragment into the a8 container; commit is
                    // asynchronous, so the swap happens after this observer returns.
                    childFragmentManager
                        .beginTransaction()
                        .replace(R.id.a8, SparkScaleFragment.FACTORY.create())
                        .commit()

                    val params = Bundle()
                    // The source depends on the tag the page was shown with. Any other tag,
                    // including null, is logged as "WIFI Onboarding".
                    params.putString("From", if (tag == "WifiConnection from FW Update") "FW Update" else "WIFI Onboarding")
                    params.putString("Result", "Success")
                    AnalyticsDispatcher.logAnalyticEvent(
                        AnalyticsEvent(
                            "Wifi",
                            "Provisioning",
                            params
                        )
                    )
                }
                WifiConnectionUIState.Scan -> {
                    binding?.quaternaryButton?.visibility = View.INVISIBLE
                    binding?.primaryImageView?.visibility = View.INVISIBLE
                    binding?.primaryImageView?.cancelAnimation()
                    binding?.secondaryImageView?.visibility = View.VISIBLE
                    binding?.secondaryImageView?.playAnimation()
                    binding?.iconView?.setImageResource(R.drawable.img_wifi)
                    binding?.labelView?.setText(R.string.dj)
                    binding?.titleView?.setText(R.string.cj)
                    binding?.primaryButton?.setText(R.string.bj)
                    binding?.primaryButton?.setBackgroundResource(R.drawable.round_button_fill_white10pa_44)
                    binding?.tertiaryButton?.visibility = View.INVISIBLE
                    binding?.secondaryButton?.visibility = View.INVISIBLE
                }

                WifiConnectionUIState.Error -> {
                    binding?.quaternaryButton?.visibility = View.INVISIBLE
                    binding?.primaryImageView?.visibility = View.INVISIBLE
                    binding?.primaryImageView?.cancelAnimation()
                    binding?.secondaryImageView?.visibility = View.INVISIBLE
                    binding?.secondaryImageView?.cancelAnimation()
                    binding?.iconView?.setImageResource(R.drawable.img_question)
                    // If no settings are available, the label and title keep whatever text the
                    // previous state left.
                    viewModel.wifiSettings?.let {
                        binding?.labelView?.setText(it.toTitle(context))
                        binding?.titleView?.setText(it.toMessage(context))
                    }
                    binding?.primaryButton?.setText(R.string.Ri)
                    binding?.primaryButton?.setBackgroundResource(R.drawable.round_button_fill_white10pa_44)
                    binding?.tertiaryButton?.visibility = View.VISIBLE
                    binding?.secondaryButton?.visibility = View.VISIBLE

                    val params = Bundle()
                    params.putString("From", if (tag == "WifiConnection from FW Update") "FW Update" else "WIFI Onboarding")
                    // The result is the settings' log string, or null when there are no settings.
                    params.putString("Result", viewModel.wifiSettings?.toLogString())
                    AnalyticsDispatcher.logAnalyticEvent(
                        AnalyticsEvent(
                            "Wifi",
                            "Provisioning",
                            params
                        )
                    )
                }
            }
        }

        viewModel.connectionState.observe(viewLifecycleOwner) { action ->
            if (action == null) return@observe
            when (action) {
                WifiConnectionUIAction.ShowApList -> {
                    // Only WiFiAccessPoint entries are kept from the device list and copied into a
                    // new ArrayList for the fragment's factory.
                    apListDialog = WifiApListFragment.newInstance(ArrayList(viewModel.devices.filterIsInstance<WiFiAccessPoint>()))
                    apListDialog?.show(childFragmentManager, null)
                }

                WifiConnectionUIAction.ShowPasswordInput -> {
                    val selectedSsid = viewModel.selectedSsid
                    // Without a selected SSID no dialog opens, and only a warning is logged.
                    if (selectedSsid != null) {
                        val passwordDialog = WifiPasswordDialogFragment.newInstance(selectedSsid)
                        passwordDialog.show(childFragmentManager, null)
                    } else {
                        Logger.warn("[WifiConnectionPage] ShowPasswordInput without an SSID")
                    }
                }

                WifiConnectionUIAction.ShowCancel -> showErrorDialog()

                WifiConnectionUIAction.Dismiss -> {
                    // The progress dialog goes first, then the page itself. The state-loss
                    // variants let dismissal run even after state has been saved.
                    progressDialog?.dismissAllowingStateLoss()
                    dismissAllowingStateLoss()
                }
            }
        }

        // Listen for DeviceConnectResult
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view's scope, and the result is skipped if the host is not a
            // MainActivity.
            viewModel.eventStream.collect { result ->
                (activity as? MainActivity)?.handleDeviceConnectResult(result, sparkType)
            }
        }

        // Set the FragmentResultListener for WifiPasswordDialogFragment
        childFragmentManager.setFragmentResultListener(
            "REQUEST_KEY_WIFI_PASSWORD",
            viewLifecycleOwner
        ) { key, bundle ->
            when (key) {
                "REQUEST_KEY_WIFI_PASSWORD" -> {
                    val ssid = bundle.getString("ARG_WIFI_NAME")
                    val password = bundle.getString("ARG_WIFI_PASSWORD")
                    // Both values are required. If either is missing, the cancel dialog is shown
                    // instead of connecting.
                    if (ssid != null && password != null) {
                        // Proceed with connecting using the SSID and password
                        viewModel.connect(ssid, password)
                    } else {
                        showErrorDialog()
                    }
                }
            }
        }
    }

    private fun showConnectingDialog() {
        // Dismisses any earlier progress dialog so repeated taps never stack them.
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = TrimInfoDialog.createWithOptionalMessage(R.layout.K1)
        progressDialog?.show(childFragmentManager, null)
    }

    private fun showErrorDialog() {
        // The icon comes from the finder's spark type, not from the type given to create().
        val icon = deviceFinder.sparkType.getDeviceIconRes()

        dialog = ActionDialogFragment.builder()
            .setLayout(R.layout.G5)
            .setTitle(R.string.Ki)
            .setMessage(R.string.Ji)
            .setIconRes(icon)
            .setPositiveButton(R.string.Ii) {
                // Positive button only closes the dialog.
                dialog?.dismissAllowingStateLoss()
            }
            .setNegativeButton(R.string.Hi) {
                // Negative button closes the dialog and restarts scanning with the progress
                // dialog, the same path as the quaternary button.
                dialog?.dismissAllowingStateLoss()
                showConnectingDialog()
                viewModel.setScanning(forcedFirmwareUpdatePending)
            }
            .build()
        // Shown under the class's simple name as its tag.
        dialog?.show(childFragmentManager, ActionDialogFragment::class.java.simpleName)
    }
}

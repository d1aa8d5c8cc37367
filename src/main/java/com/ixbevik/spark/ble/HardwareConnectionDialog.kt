/*
 * Shows a dialog that asks the user to connect hardware and keeps its title, message and connect
 * button in step with the Bluetooth adapter state. It does this through a receiver that is live
 * only between onResume and onPause. Pressing connect opens ConnectingFragment on the parent
 * fragment manager. Its outcome comes back as a fragment result under "connecting_fragment_result"
 * and is handled by onConnectingResult. That handler either forwards the outcome to the
 * SongDetailHost with request code 201 and closes, or reports a failure and replays the Lottie
 * animation.
 */
package com.ixbevik.spark.ble

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.bluetooth.normalize
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.showSparkDisconnectedToast
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.config.SparkAppConfig
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.openUrl
import app.helpers.parseSparkType
import host.SongDetailHost
import injection.FragmentInjector
import logging.Logger
import app.ui2.BaseDialogFragment
import app.ui.binding.LottieOverlayBinding

class HardwareConnectionDialog : BaseDialogFragment() {

    /**
     * Lazy, because arguments are only attached after newInstance has built the fragment.
     */
    private val connectDirectly by lazy { readConnectDirectly() }
    lateinit var deviceFinder: JamUpDeviceFinder

    private var callback: SongDetailHost? = null

    private var binding: LottieOverlayBinding? = null

    companion object {
        private const val ENABLED_BY_DEFAULT = true
        private const val TIMEOUT_MS = 3000

        /**
         * The host is kept only when it implements SongDetailHost, and it is held in a field
         * rather than in the arguments bundle. Only the analytics source and the connect-directly
         * flag travel in the bundle.
         */
        fun newInstance(
            callback: Any?, analyticsSource: String, connectDirectly: Boolean
        ): HardwareConnectionDialog {
            val fragment = HardwareConnectionDialog()
            if (callback is SongDetailHost) {
                fragment.callback = callback
            }
            val bundle = Bundle()
            bundle.putString("key_analytics_from", analyticsSource)
            bundle.putBoolean("key_is_connect_directly", connectDirectly)
            fragment.arguments = bundle
            return fragment
        }

        fun show(
            fragmentManager: FragmentManager,
            host: Any?,
            analyticsSource: String,
            connectDirectly: Boolean = false
        ) {
            // Adds the dialog under the tag "HWConnection" through a plain add transaction rather
            // than DialogFragment.show.
            fragmentManager.beginTransaction()
                .add(newInstance(host, analyticsSource, connectDirectly), "HWConnection")
                .commit()
        }
    }

    /**
     * Any change of the adapter state, on or off, re-runs updateConnectionState so the texts and
     * the connect button follow it.
     */
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if (BluetoothAdapter.ACTION_STATE_CHANGED == it.action) {
                    updateConnectionState()
                }
            }
        }
    }

    private fun isBluetoothOn(): Boolean {
        return deviceFinder.isBluetoothEnabled()
    }

    private fun readConnectDirectly(): Boolean {
        return arguments?.getBoolean("key_is_connect_directly") ?: false
    }

    private fun openPurchasePage() {
        activity?.let {
            openUrl(it, PGWebConfig.Official.value())
        }
        val bundle = Bundle()
        bundle.putString("To", PGWebConfig.Official.value())
        AnalyticsDispatcher.logEvent("Purchase", "HardwareConnected", bundle)

    }

    /**
     * Codes 100 and 101 are passed to the host with request code 201, and the dialog closes. Code
     * 101 also adds the analytics source as "From". Code 102 shows a toast, logs a hardware error
     * and restarts the animation. Code 103 only restarts the animation. Any other code is ignored.
     */
    private fun onConnectingResult(requestKey: String, result: Bundle) {
        val resultCode = result.getInt("result_code")

        val resultData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result.getParcelable("result_data", Intent::class.java)
        } else {
            @Suppress("DEPRECATION")
            result.getParcelable<Intent>("result_data")
        }


        when (resultCode) {
            100 -> {
                callback?.deliverResult(201, resultCode, resultData)
                dismiss()
            }
            101 -> {
                resultData?.putExtra("From", arguments?.getString("key_analytics_from"))
                callback?.deliverResult(201, resultCode, resultData)
                dismiss()
            }
            102 -> {
                // The "err_msg" extra is used when present; otherwise, or when there is no result
                // intent, the text "Fail to connect" is shown.
                val err = resultData?.getStringExtra("err_msg") ?: "Fail to connect"

                activity?.let {
                    it.showSparkDisconnectedToast(
                        deviceFinder.sparkType, err
                    )
                }

                AnalyticsDispatcher.logEvent(
                    EventCategory.toName(EventCategory.HardwareError), "From", Bundle().apply {
                        putString("From", arguments?.getString("key_analytics_from"))
                        // With no current device, the name is empty, and the empty string is still
                        // normalized and parsed to get a model name for the event.
                        val deviceName = deviceFinder.currentJamUpDevice?.name ?: ""
                        val sparkType = deviceName.normalize().parseSparkType()
                        putString("DeviceModel", sparkType.getDisplayName())
                    })
                binding?.lottieView?.run {
                    cancelAnimation()
                    playAnimation()
                }
            }
            103 -> {
                binding?.lottieView?.run {
                    cancelAnimation()
                    playAnimation()
                }
            }
        }
    }

    //region event handler
    private fun onConnectClick(v: View) {
        showConnectingDialog()
    }

    /**
     * Reports result code 100 with request code 201 to the host, the same pair that a code-100
     * connecting result forwards.
     */
    private fun onCancelClick(v: View?) {
        callback?.deliverResult(201, 100)
        dismiss()
    }

    private fun onPurchaseClick(v: View) {
        openPurchasePage()
    }

    //endregion

    fun showConnectingDialog() {
        // getString with a default returns "" when the key is absent; "Unknown" is used only when
        // the fragment has no arguments at all.
        val fragment = ConnectingFragment
            .newInstance(arguments?.getString("key_analytics_from", "") ?: "Unknown")
        // A running animation is jumped to its end frame before the connecting dialog opens over
        // it.
        binding?.lottieView?.run {
            if (isAnimating) {
                progress = 1f
            }
        }

        // It is shown on parentFragmentManager, the same manager on which onViewCreated registers
        // the result listener.
        fragment.show(parentFragmentManager, null)
    }

    /**
     * Injection runs before super.onAttach. The lateinit deviceFinder is assigned nowhere in this
     * class, and onResume reads it through updateConnectionState.
     */
    override fun onAttach(context: Context) {
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = LottieOverlayBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        activity?.unregisterReceiver(bluetoothStateReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        activity?.registerReceiver(
            bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
        // Refreshes at once, because adapter changes made while the dialog was paused were not
        // received.
        updateConnectionState()
    }

    override fun onStart() {
        super.onStart()

        Logger.LogFactory.log("onStart")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the listener goes away with the view and is registered
        // again when the view is recreated.
        parentFragmentManager.setFragmentResultListener(
            "connecting_fragment_result", viewLifecycleOwner
        ) { requestKey: String?, result: Bundle ->
            onConnectingResult(
                requestKey!!, result
            )
        }

        binding?.run {
            imageView.setImageResource(SparkAppConfig.brandIcon)
            // The close button starts connecting, the retry button cancels, and the action button
            // opens the purchase page.
            closeButton.setOnClickListener { v: View? -> onConnectClick(v!!) }
            retryButton.setOnClickListener { v: View? -> onCancelClick(v) }
            actionButton.setOnClickListener { v: View? -> onPurchaseClick(v!!) }
            // Only on first creation; after a restore, the fragment manager brings back an open
            // connecting dialog by itself, so it must not be opened twice.
            if (connectDirectly && savedInstanceState == null) {
                showConnectingDialog()
            }
        }


    }

    /**
     * Does nothing before the view exists. When Bluetooth is off, the button that starts
     * connecting is disabled.
     */
    fun updateConnectionState() {
        binding?.let {
            if (isBluetoothOn()) {
                it.messageText.text = getText(R.string.bluetooth_on_message)
                it.titleText.text = getText(R.string.bluetooth_on_title)
                it.closeButton.isEnabled = true
            } else {
                it.messageText.text = getText(R.string.bluetooth_off_message)
                it.titleText.text = getText(R.string.bluetooth_off_title)
                it.closeButton.isEnabled = false
            }
        }
    }
}

package com.ixbevik.spark.architecture.view.fragment.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchEvent
import com.ixbevik.spark.utilities.AppConfig
import app.devices.ScannedDevice
import app.jam.DeviceItemAdapter
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import logging.Logger
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeAdapter
import app.repository.FootSwitchRepository
import app.ui.binding.PresetListBinding3

/**
 * A simple debug fragment to test foot switch
 * logic and UI state management.
 */
class FootSwitchConnectionDebugFragment : Fragment() {
    /**
     * Foot switch repository
     */
    @Inject lateinit var repository: FootSwitchRepository

    /**
     * Adapter
     */
    private val adapter: MultiTypeAdapter by lazy { createAdapter() }

    /**
     * UI binding
     */
    private var binding: PresetListBinding3? = null

    /**
     * Discovered devices
     */
    private var scannedDevices: MutableList<ScannedDevice> = mutableListOf()

    /**
     * Running mode collectors
     */
    private val modeJobs: MutableList<Job> = mutableListOf()

    /**
     * How long to scan, in milliseconds
     */
    private val scanTimeoutMillis: Long = 3000

    /**
     * Display the received event
     */
    private fun displayEvent(event: FootSwitchEvent) {
        binding?.count?.text = event.javaClass.simpleName + ", " + event.action.javaClass.simpleName
    }

    /**
     * Start scanning to look for foot switches
     *
     * See [FootSwitch]
     */
    private fun startScanning() {
        // Clear list
        scannedDevices.clear()
        adapter.updateItems(scannedDevices)

        // Observe devices as a flow for a few seconds
        lifecycleScope.launch {
            // Set a scan time for this process
            withTimeout(scanTimeoutMillis) {
                // When the timeout expires, withTimeout cancels the collection, which ends this
                // launched job quietly instead of crashing, since the timeout is a cancellation.
                repository
                    .getFootSwitchState()
                    .flowOn(Dispatchers.Default)
                    .catch { Logger.error(it) }
                    .collect { fs ->
                        Logger.debug("[startScanning]: ${fs.name}, ${fs.macAddress}")

                        // Add the device if it is not listed yet
                        if (scannedDevices.firstOrNull { it.footSwitch.macAddress == fs.macAddress } == null) {
                            // Devices are keyed by MAC address, so repeated advertisements of the
                            // same switch are ignored.
                            scannedDevices.add(ScannedDevice(footSwitch = fs))
                            adapter.updateItems(scannedDevices)
                        }
                    }
            }
        }
    }

    /**
     * Called to collect commands as a flow
     */
    private fun collectCommandFlow() {
        lifecycleScope.launch {
            repository
                .getCommands()
                .flowOn(Dispatchers.Default)
                .catch { Logger.error(it) }
                .collect { command ->
                    Logger.debug("[commandFlow]: ${command.id}")
                    displayCommand(command)
                }
        }
    }

    /**
     * Called to collect foot switch events
     */
    private fun collectEventFlow() {
        // The current foot switch is read once, when this coroutine starts. If none is available
        // then, no events are collected for the life of this fragment.
        lifecycleScope.launch {
            // Only if a foot switch is available...
            repository.footSwitch?.digitalPortEventFlow?.collect { event ->
                Logger.debug("[eventFlow]: $event, ${event.footSwitch.mode}")
                displayEvent(event)

                binding?.let {
                    it.emptyText.text = "Mode: ${event.footSwitch.mode}"
                }
            }
        }
    }

    /**
     * Observe foot switch internal mode change
     */
    private fun collectModeFlow(footSwitch: FootSwitch) {
        modeJobs += lifecycleScope.launch {
            footSwitch
                .modeFlow
                .flowOn(Dispatchers.Default)
                .catch { Logger.error(it) }
                .collect { mode ->
                    Logger.debug("[collectModeFlow]: $mode")
                    binding?.emptyText?.text = "Mode: ${mode}"
                }
        }
    }

    /**
     * Setup stuff
     */
    private fun setupViews() {
        // Without a context, nothing is bound and neither button gets a listener.
        val context: Context = context ?: return

        // Recycler view
        binding?.list?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        // The first access to the lazy adapter happens here. Creating it needs layoutInflater, so
        // it must not be touched before the fragment is attached.
        binding?.list?.adapter = adapter

        // Display connected and found foot switches
        showConnectedFootSwitches()
        showFoundFootSwitches()

        // Reset
        binding?.primaryButton?.setOnClickListener { onResetClicked(it) }

        // Scan
        binding?.secondaryButton?.setOnClickListener { onScanClicked(it) }

        // Setting toggle
        binding?.toggle?.isChecked = AppConfig.autoUpdate
        // The listener is attached after the initial isChecked value is set, so loading the stored
        // setting does not write it back to AppConfig.
        binding?.toggle?.setOnCheckedChangeListener { button, checked -> onAutoConnectChanged(button, checked) }
    }

    /**
     * Reset
     */
    private fun onResetClicked(view: View) {
        repository.reset()
        showToast("Reset all")

        // Remove stuff now
        binding?.let {
            it.label.text = null
            it.title.text = null
            it.count.text = null
            it.status.text = null
            it.emptyText.text = null
        }

        // Clear scanned list
        scannedDevices.clear()
        // A scan that is still running is not stopped here, so it can add devices again after the
        // reset.
        adapter.updateItems(scannedDevices)
    }

    /**
     * Scan
     */
    private fun onScanClicked(view: View) {
        // Each click starts another scan without stopping earlier ones. Overlapping scans share
        // scannedDevices, and the MAC check keeps them from adding the same device twice.
        startScanning()
    }

    /**
     * Setting toggle changed
     */
    private fun onAutoConnectChanged(button: CompoundButton, checked: Boolean) {
        AppConfig.autoUpdate = checked
    }

    /**
     * Show a short toast
     */
    private fun showToast(content: String) {
        context ?: return
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
    }

    /**
     * Called when a scanned device is clicked
     */
    private fun onScannedDeviceClicked(item: ScannedDevice) {
        // Show progress
        binding?.progress?.visibility = View.VISIBLE

        // Clear the list
        adapter.updateItems(emptyList())

        // Connect
        lifecycleScope.launch {
            // The outcome is not read here. It arrives through observeConnection, which hides the
            // progress indicator for both success and failure.
            repository.deleteFootSwitch(item.footSwitch)
        }
    }

    /**
     * Create adapter
     */
    private fun createAdapter(): MultiTypeAdapter {
        // Define delegate adapters
        val adapters = arrayOf<ItemViewBinder>(DeviceItemAdapter({ onScannedDeviceClicked(it) }))

        // Create a composite of types of delegates
        return MultiTypeAdapter(layoutInflater, *adapters)
    }

    /**
     * Display connected foot switches
     */
    private fun showConnectedFootSwitches() {
        val feetSwitches: StringBuilder = StringBuilder()
        // Each entry ends with " \n". If no switch is connected, the title is set to an empty
        // string.
        repository.getFootSwitches().forEach { fs: FootSwitch ->
            feetSwitches.append(fs.name + ", " + fs.macAddress + " \n")
        }
        binding?.title?.text = feetSwitches.toString()
    }

    /**
     * Called to show received command
     */
    private fun displayCommand(command: FootSwitchCommand) {
        binding?.status?.text = command.id
    }

    /**
     * Display discovered foot switches
     */
    private fun showFoundFootSwitches() {
        val discoverFootSwitches: StringBuilder = StringBuilder()

        modeJobs.forEach { it.cancel() }
        modeJobs.clear()

        repository.getAvailableFootSwitches().forEach { fs: FootSwitch ->
            discoverFootSwitches.append(fs.name + ", " + fs.macAddress + " \n")
            // Each call starts one mode collector per found switch. Collectors from the previous
            // call are cancelled first, and this method runs again on every connection result.
            collectModeFlow(fs)
        }

        binding?.label?.text = discoverFootSwitches.toString()
    }

    /**
     * Called when the fragment is first created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
        // The repository is lateinit and only set by the line above, so it cannot be used before
        // injection without throwing.
        activity?.let { repository.bindActivity(it) }
    }

    /**
     * Called by the system when layout resource must be inflated into this fragment
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PresetListBinding3.inflate(inflater, container, false)
        // The binding was assigned on the line above, so the non-null assertion holds here.
        return binding?.root!!
    }

    /**
     * Called by the system once the content view has been created
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup stuff
        setupViews()
        // Scanning starts after setupViews so the list already has its adapter and layout manager
        // when results arrive.
        startScanning()

        // Observe connection results
        lifecycleScope.launch {
            repository
                .observeFootSwitches()
                .flowOn(Dispatchers.Default)
                .catch {
                    // The catch operator completes the flow, so after an error no further
                    // connection results are shown.
                    Logger.error(it)
                    showToast(it.toString())
                }
                .collect { connection: FootSwitchConnection ->
                    Logger.debug("[connectionFlow]: $connection")

                    // Hide progress
                    binding?.progress?.visibility = View.GONE

                    // Show connection status
                    when (connection) {
                        is FootSwitchConnection.Success -> {
                            showToast("${connection.footSwitch.name} connected!")
                            binding?.emptyText?.text = "Mode: ${connection.footSwitch.mode}"
                        }

                        is FootSwitchConnection.Error -> {
                            showToast("${connection.footSwitch.name} connection failed!")
                        }
                    }

                    // Update UI anyway...
                    showFoundFootSwitches()
                    showConnectedFootSwitches()
                }
        }

        // Collect
        collectEventFlow()
        collectCommandFlow()
    }
}

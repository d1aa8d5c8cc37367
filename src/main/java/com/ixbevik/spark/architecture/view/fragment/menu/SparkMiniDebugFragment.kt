/*
 * A debug panel shows the hardware state of the device held by deviceFinder and lets the user send
 * it a BPM value. After injection in onCreate and inflation in onCreateView, onViewCreated wires
 * the apply and back buttons and registers a callback on the preset store's bpm property. It then
 * fills the views once from the device's systemInfo snapshot and starts flow collectors that keep
 * them updated. Both paths write through the same show methods, one view field per method, so
 * later emissions overwrite the snapshot. onDestroyView clears the binding and removes the bpm
 * callback.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.bluetooth.BluetoothProfile
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import com.ixbevik.spark.architecture.model.source.HardwareInfoSourceImpl
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.service.ConnectivityData
import com.ixbevik.spark.architecture.service.ConnectivityModel
import com.ixbevik.spark.ble.JamUpDeviceFinder

import app.ui.binding.DetailPanelBinding

import injection.FragmentInjector

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SparkMiniDebugFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so methods copy it to a local and do
     * nothing when it is null.
     */
    private var binding: DetailPanelBinding? = null

    @Inject
    lateinit var hardwareInfoSource: SparkMiniSettingsSource

    @Inject
    lateinit var connectivityModel: ConnectivityModel

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    companion object {
        // Display names of the hardware power/system states
        private val powerStateNames = mapOf(
            0 to "PS_STAT_UNKNOWN",
            1 to "PS_BATT_EXHAUSTED",
            2 to "PS_CHG_NTC_FAULT",
            3 to "PS_NOCHG_TEMPE_HOT",
            4 to "PS_NOCHG_TEMPE_COLD",
            5 to "PS_CHG_NTC_WARNING",
            6 to "PS_NOCHG_TEMPE_WARNING",
            7 to "PS_CHG_TIMEOUT",
            8 to "PS_CHG_STOP_CHARGE",
            9 to "PS_CHG_BATT_FULL",
            10 to "PS_CHG_BATT_HIGH",
            11 to "PS_CHG_BATT_MID",
            12 to "PS_CHG_BATT_LOW",
            13 to "PS_CHG_BATT_EMPTY",
            14 to "PS_BOOST_BATT_FULL",
            15 to "PS_BOOST_BATT_HIGH",
            16 to "PS_BOOST_BATT_MID",
            17 to "PS_BOOST_BATT_LOW",
            18 to "PS_BOOST_BATT_EMPTY"
        )

        /**
         * Reads the input field, clamps the value, writes it back, then sends it to the device off
         * the main thread. For example, "12.5" becomes the Int 40 and the field shows "40", "500"
         * becomes 400, and "120.5" stays a Float and shows "120.5".
         */
        private fun onBpmSubmit(binding: DetailPanelBinding, fragment: SparkMiniDebugFragment, view: View) {
            // toFloatOrNull gives null on empty or non-numeric text, and then nothing is set.
            val parsedValue = binding.inputField.text.toString().toFloatOrNull() ?: return
            // Clamp the BPM to 40..400; out-of-range input is replaced by the integer bound
            val bpmValue: Number
            if (parsedValue < 40f) {
                bpmValue = 40
            } else if (parsedValue > 400f) {
                bpmValue = 400
            } else {
                bpmValue = parsedValue
            }
            binding.inputField.setText(bpmValue.toString(), TextView.BufferType.EDITABLE)
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                // If there is no current device, the safe call yields null, which is not equal to
                // true, so the toast reports Failed!.
                val s = if (fragment.deviceFinder.currentJamUpDevice?.setBpmValue(bpmValue.toFloat()) == true) "Success!" else "Failed!"
                // The toast is shown from the main dispatcher, while the device call above runs on
                // IO.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    Toast.makeText(fragment.context, "Set BPM: $s", Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * When the fragment is not attached, activity is null and nothing is popped.
         */
        private fun onBackClick(fragment: SparkMiniDebugFragment, view: View) {
            fragment.activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Each collector runs in the view lifecycle scope, so all of them stop when the view is
     * destroyed. The binding captured here is the one current when this is called, so the call
     * must come after onCreateView.
     */
    private fun observeHardwareInfo() {
        val binding = binding
        if (binding != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                hardwareInfoSource.observeSystemState().collect { showSystemState(binding, it) }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                hardwareInfoSource.observeAcState().collect { showAcState(binding, it) }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                hardwareInfoSource.observeChargingState().collect { showChargingState(binding, it) }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                hardwareInfoSource.observeBatteryData().collect { showBatteryName(binding, it) }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                hardwareInfoSource.observeBatteryVoltage().collect { showBatteryVoltage(binding, it) }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                hardwareInfoSource.observeTemperatureAdc().collect { showTemperatureAdc(binding, it) }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                hardwareInfoSource.observeTemperature().collect { showTemperature(binding, it) }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                connectivityModel.events.collect { showConnectionState(binding, it) }
            }
        }
    }

    /**
     * Only A2DP events change the title, and only for the current device's address. Two null
     * addresses also compare equal, so the title is updated then as well.
     */
    private fun showConnectionState(binding: DetailPanelBinding, data: ConnectivityData) {
        if (data is ConnectivityData.A2dpConnectivityData) {
            val address = data.device?.address
            val currentAddress = deviceFinder.currentJamUpDevice?.address
            if (address == currentAddress) {
                binding.titleText.setText(if (data.state == BluetoothProfile.STATE_CONNECTED) "Connected" else "Not Connected")
            }
        }
    }

    private fun showAcState(binding: DetailPanelBinding, enabled: Boolean) {
        binding.nameText.setText(if (enabled) "Connected" else "Not Connected")
    }

    private fun showBatteryName(binding: DetailPanelBinding, batteryData: HardwareBatteryData) {
        // The text is the simple class name of the battery data object, so its runtime subtype
        // decides what is shown.
        binding.statusText.setText(batteryData.javaClass.getSimpleName())
    }

    private fun showBatteryVoltage(binding: DetailPanelBinding, value: Int) {
        binding.durationText.setText(value.toString())
    }

    private fun showChargingState(binding: DetailPanelBinding, value: Int) {
        // Only codes 0, 1, 2 and 255 have labels. Any other code passes null, which clears the
        // field.
        val text = when (value) {
            0 -> "Charging"
            1 -> "Not Charging"
            2 -> "Error"
            255 -> "Reset"
            else -> null
        }
        binding.infoText.setText(text)
    }

    private fun showSystemState(binding: DetailPanelBinding, value: Int) {
        // Codes outside 0..18 have no entry in the map, so null is set and the field is cleared.
        binding.errorText.setText(powerStateNames[value])
    }

    private fun showTemperatureAdc(binding: DetailPanelBinding, value: Int) {
        binding.typeText.setText(value.toString())
    }

    private fun showTemperature(binding: DetailPanelBinding, value: Int) {
        binding.authorText.setText(value.toString())
    }

    /**
     * Keeps the same callback instance that was registered, so onDestroyView can remove exactly
     * that one.
     */
    private var propertyCallback: Observable.OnPropertyChangedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before onViewCreated, which reads the lateinit fields.
        FragmentInjector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = DetailPanelBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Without this removal, the preset store would keep calling back into a view that no
        // longer exists.
        val callback = propertyCallback
        if (callback != null) {
            MainActivity.instance.presetStore.bpm.removeOnPropertyChangedCallback(callback)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding
        if (binding != null) {
            binding.applyButton.setOnClickListener { onBpmSubmit(binding, this, it) }
            val cb = object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    // The property may change on any thread, so the view update is posted to the
                    // main dispatcher.
                    lifecycleScope.launch(Dispatchers.Main) {
                        binding.countText.setText(MainActivity.instance.presetStore.bpm.get().toString())
                    }
                }
            }
            // A new callback is added on each view creation and paired with the removal in
            // onDestroyView.
            MainActivity.instance.presetStore.bpm.addOnPropertyChangedCallback(cb)
            propertyCallback = cb
            binding.iconImage.setOnClickListener { onBackClick(this, it) }
        }
        // A one-off snapshot. It returns without touching the views when there is no device or it
        // has no systemInfo.
        lifecycleScope.launch {
            val currentJamUpDevice = deviceFinder.currentJamUpDevice
            val systemInfoData = currentJamUpDevice?.systemInfo ?: return@launch
            // Read the current binding, which may have been cleared since the view was created
            val binding = this@SparkMiniDebugFragment.binding ?: return@launch
            showSystemState(binding, systemInfoData.systemState)
            // Only an acState of 1 counts as connected; every other value shows Not Connected.
            showAcState(binding, systemInfoData.acState == 1)
            showChargingState(binding, systemInfoData.chargingState)
            // In the snapshot, the battery data is derived from the system state rather than read
            // from a battery flow.
            showBatteryName(binding, HardwareInfoSourceImpl.initBatteryState(systemInfoData.systemState))
            showBatteryVoltage(binding, systemInfoData.batteryVoltage)
            showTemperatureAdc(binding, systemInfoData.temperatureAdc)
            showTemperature(binding, systemInfoData.temperature)
            val address = deviceFinder.currentJamUpDevice?.address
            if (address != null) {
                // The initial title comes from the playing status. Later changes arrive through
                // showConnectionState.
                val playingStatus = connectivityModel.getPlayingStatus(address)
                binding.titleText.setText(if (playingStatus == BluetoothProfile.STATE_CONNECTED) "Connected" else "Not Connected")
            }
        }
        // Started after the snapshot launch, so values the flows emit replace whatever the
        // snapshot wrote.
        observeHardwareInfo()
    }
}

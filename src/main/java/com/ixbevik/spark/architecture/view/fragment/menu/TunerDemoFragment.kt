/*
 * Shows a tuner status row: a label bound to the source's mode, a value text bound to its state,
 * and a toggle kept in step with both the source's enabled flow and the current device's tuner
 * status. Dependencies are injected in onCreate, the binding is inflated in onCreateView and
 * released in onDestroyView, and onViewCreated wires the toggle listener and starts three
 * collectors in lifecycleScope. User toggles write the new status to the current device off the
 * main thread and switch back to the main dispatcher to touch views.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.binding.StatusRowBinding
import com.ixbevik.spark.architecture.model.source.ControlSource
import com.ixbevik.spark.ble.JamUpDeviceFinder
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class TunerDemoFragment : Fragment() {

    @Inject
    lateinit var source: ControlSource

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    private var binding: StatusRowBinding? = null

    private fun onTunerSwitchChanged(binding: StatusRowBinding) =
        CompoundButton.OnCheckedChangeListener { _, isOn ->
            lifecycleScope.launch(Dispatchers.Default) {
                deviceFinder.currentJamUpDevice?.let {
                    val wasOn = it.tunerStatus
                    // Returning when the status already matches also keeps the programmatic
                    // isChecked writes in onViewCreated from writing the same value back to the
                    // device.
                    if (wasOn == isOn)
                        return@launch
                    deviceFinder.currentJamUpDevice?.tunerStatus = isOn
                    // Texts are cleared only on an off-to-on switch; turning off leaves them as
                    // they are.
                    if (wasOn) return@launch
                    // View updates go back to the main dispatcher, since this coroutine runs on
                    // Default.
                    lifecycleScope.launch(Dispatchers.Main) {
                        binding.apply {
                            labelText.text = null
                            valueText.text = null
                        }
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StatusRowBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The collectors read this field with safe calls, so after this they skip view updates.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding?.apply {
            lifecycleScope.launch(Dispatchers.Default) {
                // Status is read off the main thread; with no current device the toggle keeps its
                // inflated state.
                deviceFinder.currentJamUpDevice?.tunerStatus?.let { status ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        enabledToggle.isChecked = status
                    }
                }
            }

            enabledToggle.setOnCheckedChangeListener(onTunerSwitchChanged(this))
        }

        lifecycleScope.launch {
            source.observeMode().flowOn(Dispatchers.Default).collect { mode ->
                binding?.labelText?.text = mode.toString()
            }
        }

        // 值
        lifecycleScope.launch {
            source.observeState().flowOn(Dispatchers.Default).collect { state ->
                binding?.valueText?.text = state
            }
        }


        // 是否on
        lifecycleScope.launch {
            source.observeEnabled().flowOn(Dispatchers.Default).collect { enabled ->
                binding?.let { b ->
                    runCatching {
                        // Any exception from these view updates is caught by runCatching and
                        // dropped; when the flag is false, both texts are cleared.
                        b.enabledToggle.isChecked = enabled
                        if (!enabled) {
                            b.labelText.text = null
                            b.valueText.text = null
                        }
                    }
                }

            }
        }

    }

}

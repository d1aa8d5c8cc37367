/*
 * Shows one page of the connected device's preset slots as a list, and lets the user switch to a
 * preset or rename it. newInstance stores the chain, preset type and page on the instance, and
 * onCreate copies them into a SigPathViewModel. onViewCreated builds the adapter from those view
 * model values and registers this fragment as its listener. Clicks from the adapter come back to
 * onPresetClick and onPresetRename, which talk to the device through deviceFinder and then refresh
 * the adapter.
 */
package com.ixbevik.spark.preset

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.utilities.MessageDialogFragment
import com.ixbevik.spark.utilities.bindCancel
import com.ixbevik.spark.utilities.isNotEmulator
import com.ixbevik.spark.utilities.setupPresetDialog
import com.ixbevik.spark.utilities.bindSave
import app.ui.binding.RecyclerViewBinding
import app.model.PresetChain
import app.preset.PresetFragmentCallback
import app.preset.SigPathViewModel
import kotlin.LazyThreadSafetyMode

class RemotePresetFragment : BaseFragment(), RemotePresetRecyclerViewAdapter.Listener, PresetFragmentCallback {

    /**
     * Resolves to this fragment, so the view model's store, extras and factory all come from it
     * and the view model lives as long as the fragment.
     */
    private val owner = lazy(LazyThreadSafetyMode.NONE) { this }

    private val viewModelLazy = createViewModelLazy<SigPathViewModel>(
            viewModelClass = SigPathViewModel::class,
            storeProducer = { owner.value.viewModelStore },
            extrasProducer = {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                        ?: CreationExtras.Empty
            },
            factoryProducer = {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                        ?: defaultViewModelProviderFactory
            })

    internal val viewModel: SigPathViewModel
        get() = viewModelLazy.value

    /**
     * Must be assigned before onViewCreated or any click handler runs; reading it earlier throws.
     */
    lateinit var deviceFinder: JamUpDeviceFinder

    /**
     * These three hold the newInstance arguments until onCreate. They are not written to a Bundle,
     * so an instance the framework recreates has null and 0 here, and onCreate leaves the view
     * model untouched.
     */
    private var sigPathModel: PresetChain? = null
    private var presetType: Int = 0
    private var pageIndex: Int = 0

    private fun dismiss() {
        findDialogFragment()?.dismiss()
    }

    // Walks up the parent fragments until a DialogFragment is found.
    fun Fragment.findDialogFragment(): DialogFragment? {
        // A fragment with no parent ends the walk with null. Each step climbs one level, so a
        // fragment nested two levels below a DialogFragment finds it on the second step.
        val p = parentFragment ?: return null
        return p as? DialogFragment ?: p.findDialogFragment()
    }

    override fun onPresetClick(adapter: RemotePresetRecyclerViewAdapter, preset: DevicePreset) {
        // Without a connected device the click is ignored.
        val remoteDevice = deviceFinder.currentJamUpDevice ?: return
        // Tapping the preset that is already active only closes the enclosing dialog.
        if (MainActivity.instance.currentPreset == preset) {
            dismiss()
            return
        }
        // The slot type comes from selectedIndex, which onCreate set from the presetType argument.
        val slotType = JamUpConst.PresetType.ofIndex(viewModel.selectedIndex)
        // A null or false result from the device stops here, before the app-wide selection
        // changes, so the UI only follows a switch the device accepted.
        val switchResult = remoteDevice.switchPreset(slotType, preset.slotIndex) ?: return
        if (!switchResult) return
        // Refreshing inside the completion callback moves the selected highlight to the new row.
        MainActivity.instance.selectPreset(preset) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onPresetRename(adapter: RemotePresetRecyclerViewAdapter, preset: DevicePreset) {
        val context = context ?: return
        activity?.let { hostActivity ->
            val dialog = Dialog(context).setupPresetDialog(preset).bindSave { info ->
                info.name.get()?.let { name ->
                    if (name.isBlank() || name.isEmpty() || preset.name == name) {
                        // A blank name, or one equal to the current name, is rejected with a
                        // message and the preset is left unchanged.
                        MessageDialogFragment().setMessageRes(R.string.y).show(hostActivity.supportFragmentManager, "msg")
                        return@bindSave
                    }
                    // The name changes in memory first. The upload and local save run only off the
                    // emulator, and with no device connected the upload is skipped but the save
                    // still runs.
                    preset.name = name
                    if (isNotEmulator()) {
                        deviceFinder.currentJamUpDevice?.uploadPreset(preset.presetType, preset.slotIndex, preset.serialize())
                        preset.save()
                    }
                    adapter.notifyDataSetChanged()
                }
            }.bindCancel {}
            dialog.findViewById<Button>(R.id.v2)?.setText(R.string.I)
            dialog.show()
        }
    }

    fun attachSigPathModel(sigPathModel: PresetChain) {
        this.sigPathModel = sigPathModel
    }

    private var binding: RecyclerViewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = sigPathModel ?: return
        // Runs only when newInstance supplied a chain; the adapter later reads these three values
        // back from the view model.
        viewModel.sigPathModel = model
        viewModel.selectedIndex = presetType
        viewModel.categoryIndex = pageIndex
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return RecyclerViewBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter removes its callback on the chain's slot label.
        binding?.recyclerView?.adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.apply {
            // With no current device the list gets no adapter and stays empty.
            adapter = deviceFinder.currentJamUpDevice?.let {
                RemotePresetRecyclerViewAdapter(it, viewModel.sigPathModel, viewModel.selectedIndex, viewModel.categoryIndex).apply {
                    setOnPresetListener(this@RemotePresetFragment)
                }
            }
        }
    }

    /**
     * Relies on the fragment's root view being the RecyclerView itself, and redraws every row.
     */
    override fun onDataChanged() {
        (view as RecyclerView).adapter?.notifyDataSetChanged()
    }

    override fun onBusyChanged(isBusy: Boolean) {
    }

    companion object {
        fun newInstance(sigPathModel: PresetChain, presetType: Int, pageIndex: Int): RemotePresetFragment {
            return RemotePresetFragment().apply {
                attachSigPathModel(sigPathModel)
                this.presetType = presetType
                this.pageIndex = pageIndex
            }
        }
    }
}

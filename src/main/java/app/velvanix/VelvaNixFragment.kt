/*
 * Shows a three-row list (preset pager, divider, toggle) and a loading view, driven by LiveData
 * from a view model that is shared with the host activity. Observers on outputLevel, tonePresets
 * and detectedKey pass each State or Boolean to a handler. The handlers either rebuild the whole
 * list or patch one row by copying adapter.items and replacing the entry at a fixed index. Toggle
 * taps from the row go through applyEnabledToggle, which either calls setOptions on the view model
 * or calls openFeature when no device is present. Errors open an ActionDialogFragment kept in a
 * single dialog field.
 */
package app.velvanix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chords.ui.PresetPagerList
import app.chords.ui.SlotPagerItemFactory
import app.chords.ui.SwitchItemFactory
import app.chords.ui.ToggleItem
import app.di.ViewModelFactory
import injection.FragmentInjector
import logging.Logger
import app.looper2.VelvaNixViewModel
import app.multitype.DiffItem
import app.ui.DividerItemType
import app.multitype.MultiTypeAdapter
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.view.widget.DividerItem
import com.ixbevik.spark.architecture.viewmodel.song.VelvaNixViewModelImpl
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.NetworkChecker
import javax.inject.Inject

class VelvaNixFragment : Fragment() {

    /**
     * Filled in by FragmentInjector.inject in onCreate, and only read there to build the view
     * model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * It is assigned in onCreate, so reading it earlier, even through the lazy adapter, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var velvaNixViewModel: VelvaNixViewModel

    private var recyclerView: RecyclerView? = null
    private var loadingContainer: ViewGroup? = null

    /**
     * Lazy because the factories read velvaNixViewModel, which is only assigned in onCreate, and
     * isLargeScreen needs resources. So the adapter must not be touched before onCreate.
     */
    private val adapter by lazy { MultiTypeAdapter(layoutInflater,
        SlotPagerItemFactory(isLargeScreen(),
            velvaNixViewModel.errorMessage),
        DividerItemType(),
        SwitchItemFactory(::handleToggleChecked))
    }

    /**
     * These are positions in the list that handleVelvaNixData builds: 0 is the preset pager, 1 the
     * divider and 2 the toggle. updatePresetItem and updateToggleItem rely on this order.
     */
    private var presetIndex = 0 // PresetPagerList
    private val toggleIndex = 2 // ToggleItem

    /**
     * Holds only the latest dialog, so each show function dismisses it before building a new one.
     */
    private var dialog: ActionDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the next statement, which reads the injected viewModelFactory.
        FragmentInjector.inject(this)

        // Bind the VelvaNixViewModel with the current activity
        velvaNixViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(VelvaNixViewModelImpl::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.X4, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the view is not found, apply is skipped and recyclerView stays null; the later safe
        // calls on it then do nothing.
        recyclerView = view.findViewById<RecyclerView>(R.id.xe)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@VelvaNixFragment.adapter
        }
        loadingContainer = view.findViewById(R.id.Za)

        velvaNixViewModel.apply {

            // Each observer is bound to viewLifecycleOwner, so it stops when the view is
            // destroyed, and null values are ignored.
            outputLevel.observe(viewLifecycleOwner) {
                it?.let { dispatchVelvaNixData(it) }
            }

            tonePresets.observe(viewLifecycleOwner) {
                it?.let { dispatchUploadPresetState(it) }
            }

            detectedKey.observe(viewLifecycleOwner) {
                it?.let { dispatchEnabledChange(it) }
            }

            // Both conditions are evaluated before combining them
            val hasDevice = MainActivity.instance.hasJamUpDevice()
            val analyzing = isAnalyzing()
            // Options start enabled only when a device is present and analysis is running; for
            // example, a device without analysis gives false.
            setOptions(hasDevice && analyzing, false)
        }
    }

    private fun dispatchVelvaNixData(state: State<*>) {
        handleVelvaNixData(state)
    }

    private fun dispatchEnabledChange(enable: Boolean) {
        updateToggleState(enable)
    }

    private fun dispatchUploadPresetState(state: State<*>) {
        handleUploadPresetState(state)
    }

    private fun handleToggleChecked(checked: Boolean): Boolean {
        return applyEnabledToggle(checked)
    }

    /**
     * Loading hides the list. Success rebuilds all three rows. Any other state hides the loader
     * and opens one of two error dialogs.
     */
    private fun handleVelvaNixData(state: State<*>) {
        Logger.d("[VelvaNixFragment][handleVelvaNixData] $state")

        when (state) {
            is State.Loading -> showLoading(true)
            is State.Success<*> -> {
                showLoading(false)

                // The toggle row gets 1 only when detectedKey is true; false or null both give 2.
                val type = if (velvaNixViewModel.detectedKey.value == true) 1 else 2
                adapter.items = listOf(PresetPagerList(0, state.data as List<Nothing>), DividerItem, ToggleItem(type))
            }
            else -> {

                showLoading(false)

                // Detect the network connection status
                if ((activity != null) && !NetworkChecker.from(requireActivity()).hasInternetCapability()) {
                    showRetryDialog()
                } else {
                    showLoadErrorDialog()
                }
            }
        }
    }

    private fun updateToggleState(enable: Boolean) {
        updateToggleItem(if (enable) { 1 } else { 2 })
    }

    /**
     * Maps the upload state to the preset row's pagerType: Loading sets 1, Success sets 0, and any
     * other state sets 2 and also opens the upload error dialog.
     */
    private fun handleUploadPresetState(state: State<*>) {
        Logger.d("[VelvaNixFragment][handleVelvaNixUploadPreset] $state")

        when (state) {
            is State.Loading -> {
                updatePresetItem(1)
            }
            is State.Success<*> -> {
                updatePresetItem(0)
            }
            else -> {
                updatePresetItem(2)
                showUploadErrorDialog()
            }
        }
    }

    /**
     * Enabling without a device puts the toggle row back to state 2, calls openFeature and returns
     * false. Every other case forwards the value to setOptions with true and returns true. The
     * result goes back through handleToggleChecked to SwitchItemFactory.
     */
    private fun applyEnabledToggle(enable: Boolean): Boolean {
        if (enable && !MainActivity.instance.hasJamUpDevice()) {

            updateToggleItem(2)

            MainActivity.instance.openFeature("VelvaNix")
        } else {
            velvaNixViewModel.setOptions(enable, true)
            return true
        }

        return false
    }

    private fun isLargeScreen(): Boolean = resources.getBoolean(R.bool.a)

    private fun updateToggleItem(state: Int) {
        // The items are copied and the copy is reassigned, so the adapter receives a new list
        // rather than a mutated one. A null or empty list leaves everything unchanged.
        val tmpList = (adapter.items as? List<DiffItem<*>>)?.toMutableList()

        if (!tmpList.isNullOrEmpty()) {
            val toggleItem = tmpList[toggleIndex] as? ToggleItem
            // The row is replaced only when its state changes. For example, if the current state
            // is 1 and 1 is requested, no new list is assigned.
            if (toggleItem != null && toggleItem.state != state) {

                tmpList[toggleIndex] = ToggleItem(state)
                adapter.items = tmpList
            }
        }
    }

    private fun showLoading(loading: Boolean) {
        // The list and the loading container are always set to opposite visibility.
        recyclerView?.visibility = if (loading) View.GONE else View.VISIBLE
        loadingContainer?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun updatePresetItem(type: Int) {

        val tmpList = (adapter.items as? List<DiffItem<*>>)?.toMutableList()
        if (!tmpList.isNullOrEmpty()) {
            (tmpList[presetIndex] as? PresetPagerList)?.apply {
                // copy keeps every other field of the preset row and changes only pagerType.
                tmpList[presetIndex] = copy(pagerType = type)
                adapter.items = tmpList
            }
        }
    }

    private fun showRetryDialog() {
        // Closes any dialog already open so that only the new one is tracked in dialog.
        dialog?.dismissAllowingStateLoss()

        dialog = ActionDialogFragment.newBuilder()
            .setLayoutRes(R.layout.M5)
            .setTitleRes(R.string.h3)
            .setDescriptionRes(R.string.f3)
            .setActionTitle(R.string.g3, ::dismissDialogOnClick)
            .build()
        dialog?.show(childFragmentManager, null)
    }

    private fun dismissDialogOnClick(view: View) {
        dialog?.dismissAllowingStateLoss()
    }

    private fun showUploadErrorDialog() {
        dialog?.dismissAllowingStateLoss()

        dialog = ActionDialogFragment.newBuilder()
            .setLayoutRes(R.layout.V5)
            .setTitleRes(R.string.e3)
            .setDescriptionRes(R.string.c3)
            .setActionTitle(R.string.d3, ::retryUploadOnClick)
            .setNegativeTitle(R.string.b3)
            .build()
        dialog?.show(childFragmentManager, null)

    }

    /**
     * Unlike the other handlers, this uses dismiss and then calls reset on the view model.
     */
    private fun retryUploadOnClick(view: View) {
        dialog?.dismiss()
        velvaNixViewModel.reset()
    }

    private fun showLoadErrorDialog() {
        dialog?.dismissAllowingStateLoss()

        dialog = ActionDialogFragment.newBuilder()
            .setLayoutRes(R.layout.M5)
            .setTitleRes(R.string.k3)
            .setDescriptionRes(R.string.i3)
            .setActionTitle(R.string.j3, ::dismissLoadErrorOnClick)
            .build()
        dialog?.show(childFragmentManager, null)
    }

    private fun dismissLoadErrorOnClick(view: View) {
        dialog?.dismissAllowingStateLoss()
    }
}

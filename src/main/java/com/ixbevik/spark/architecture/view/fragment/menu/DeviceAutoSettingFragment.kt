package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import app.ui.binding.FragmentListBinding
import app.menu.IconTextDelegate
import app.menu.TextItemDelegate
import app.menu.DevicePreferenceInfo
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import app.ui.DividerItemType
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.viewmodel.menu.SparkDeviceDetailViewModel

/**
 * Abstract base fragment for Spark device auto setting.
 *
 * This base class provides common functionalities for managing device configuration:
 * * **Navigation:** Handles back navigation from the top bar back button.
 * * **Management:** Defines abstract methods for title retrieval, preference item construction, and reporting of the selection.
 * * **UI:** Initializes a `RecyclerView` for settings.
 *
 * **Usage:**
 * Subclasses should implement specific auto-off or configuration logic.
 */
abstract class DeviceAutoSettingFragment<T> : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: FragmentListBinding? = null
    lateinit var dataSource: SparkMiniSettingsSource

    /**
     * Built lazily on first use in onViewCreated because it needs layoutInflater. The same adapter
     * instance is reused if the view is recreated.
     */
    protected val preferenceAdapter by lazy { createPreferenceAdapter() }

    protected val viewModel by activityViewModels<SparkDeviceDetailViewModel>()

    protected var currentValue: T? = null
    /**
     * Snapshot compared with currentValue in persistSelection, so a change is only reported
     * against the value seen when this view was created.
     */
    protected var originalValue: T? = null

    abstract fun buildPreferenceItems(): List<DiffItem<*>>
    abstract fun loadCurrentValue()

    /**
     * Called when the view is destroyed.
     */
    abstract fun persistSelection()
    abstract fun handlePreferenceClicked(info: DevicePreferenceInfo)
    abstract fun getTitle(): String

    /**
     * Handles clicks from the top bar back button.
     */
    private fun onTopBarBackClicked(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * General creation of preference adapter.
     */
    private fun createPreferenceAdapter(): MultiTypeAdapter {
        return MultiTypeAdapter(
            layoutInflater = layoutInflater,
            IconTextDelegate(::handlePreferenceClicked),
            TextItemDelegate(),
            DividerItemType()
        )
    }

    /**
     * Records the value selected when the view is created.
     */
    private fun snapshotSelectedValue() {
        // Subclasses assign currentValue only for a non-null preference, so a missing preference
        // leaves the previous value in the snapshot.
        originalValue = currentValue
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentListBinding
            .inflate(inflater, container, false)
            .also { this.binding = it }
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, after the last possible click, so it sees the final
        // selection for this view's lifetime.
        persistSelection()
        binding = null
    }

    /**
     * Invoked after the view is created.
     * Initializes the title, RecyclerView, and data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the snapshot and the item build. Otherwise originalValue would be stale
        // and the rows would mark the wrong selection.
        loadCurrentValue()
        snapshotSelectedValue()
        binding?.run {
            includedDetail.apply {
                labelText.text = getTitle()
                iconView.setOnClickListener { onTopBarBackClicked(it) }
            }

            recyclerView.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = preferenceAdapter
            }

            view.expandTouchArea(includedDetail.iconView)
        }
        preferenceAdapter.updateItems(buildPreferenceItems())
    }
}

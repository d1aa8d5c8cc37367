/*
 * Shows the preferences screen as a RecyclerView list built from PreferenceInfo rows and a
 * divider, and routes row clicks and switch changes to navigation, external links, analytics or
 * stored settings. The binding is created in onCreateView and then used by onViewCreated and
 * onDestroyView. The adapter outlives the view, so it is detached when the view is destroyed. Tone
 * backup needs a cloud login: when logged out it starts sign-in, and a matching fragment result
 * later opens the backup dialog.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsEvents
import base.BaseFragment
import app.menu.PreferenceInfo
import app.menu.ToggleItemDelegate
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import app.ui.DividerItemType
import result.FragmentResultListener
import app.ui.binding.FragmentListBinding
import request.isBackupRequest
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.architecture.view.widget.DividerItem
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.addFragment
import com.ixbevik.spark.utilities.openUrl

class PreferencesFragment: BaseFragment(), FragmentResultListener {

    companion object {
        fun newInstance(): PreferencesFragment {
            return PreferencesFragment()
        }
    }

    /**
     * Must be assigned before the tone backup row is clicked or a fragment result arrives, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var cloud: PGEvreTia

    /**
     * On non-internal builds this is read while building the list in onViewCreated, so it must be
     * assigned before the view is created.
     */
    lateinit var preferenceStorage: UserProfileStore

    private lateinit var binding: FragmentListBinding

    /**
     * Lazy, so one adapter exists per fragment instance and is reused if the view is recreated; it
     * reads layoutInflater on first use in onViewCreated.
     */
    private val preferenceAdapter: MultiTypeAdapter by lazy { createPreferenceAdapter() }

    private fun createPreferenceAdapter(): MultiTypeAdapter {
        return MultiTypeAdapter(
            layoutInflater,
            *arrayOf(
                ToggleItemDelegate(
                    onItemClicked = { preferenceItem -> handleItemClick(preferenceItem) },
                    onToggleSwitchChanged = { preferenceItem, isChecked ->
                        onToggleClicked(preferenceItem, isChecked)
                    }
                ),
                DividerItemType()
            )
        )
    }

    /**
     * Row order is backup status, then tone backup and the toggle on non-internal builds, a
     * divider, terms, then privacy; an internal build gives four rows.
     */
    private fun buildPreferenceItems(): List<DiffItem<*>> = buildList {
        add(
            PreferenceInfo(
                R.string.pref_backup_status,
                getString(R.string.pref_backup_status_summary),
                hasArrow = true
            )
        )

        // The switch state is read from storage once per build, so it matches the stored value
        // each time the view is created.
        if (AppConfig.isInternalBuild().not()) {
            add(
                PreferenceInfo(
                    R.string.pref_tone_backup,
                    "",
                    hasArrow = true
                )
            )

            add(
                PreferenceInfo(
                    R.string.pref_toggle,
                    getString(R.string.pref_toggle_summary),
                    hasArrow = false,
                    toggleValue = preferenceStorage.isEnabled()
                )
            )
        }

        add(DividerItem)

        add(
            PreferenceInfo(
                R.string.pref_terms_and_conditions,
                "",
                hasArrow = true
            )
        )

        add(
            PreferenceInfo(
                R.string.pref_privacy_policy,
                "",
                hasArrow = true
            )
        )
    }

    /**
     * Dispatches on the row's string resource id; the toggle row has no branch here, so clicking
     * its body does nothing.
     */
    private fun handleItemClick(preferenceItem: PreferenceInfo) {
        when (preferenceItem.nameResId) {
            R.string.pref_backup_status -> {
                activity?.let {
                    // Skipped when the fragment is not attached to an activity.
                    it.addFragment(MenuListFragment.listViewId, this, BackupPresetsFragment.newInstance())
                }
            }
            R.string.pref_tone_backup -> startToneBackup()
            R.string.pref_terms_and_conditions -> {
                val url = PGWebConfig.License.value()
                // The link URL is logged under a key naming the link before the browser is opened.
                AnalyticsDispatcher.logEvent(
                    EventCategory.categoryName(EventCategory.Menu),
                    "Preferences",
                    Bundle().apply {
                        putString("Terms and conditions", url)
                    }
                )
                activity?.let { openUrl(it, url) }
            }
            R.string.pref_privacy_policy -> {
                val url = PGWebConfig.Privacy.value()
                AnalyticsDispatcher.logEvent(
                    EventCategory.categoryName(EventCategory.Menu),
                    "Preferences",
                    Bundle().apply {
                        putString("Privacy Policy", url)
                    }
                )
                activity?.let { openUrl(it, url) }
            }
        }
    }

    /**
     * Only the toggle row is handled: the new value is stored first and then reported to
     * analytics.
     */
    private fun onToggleClicked(preferenceItem: PreferenceInfo, isChecked: Boolean) {
        when (preferenceItem.nameResId) {
            R.string.pref_toggle -> {
                preferenceStorage.setEnabled(isChecked)
                AnalyticsDispatcher.logAnalyticEvent(
                    AnalyticsEvents.marketingToggle(isChecked)
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the listener and adapter drops references to the destroyed views, because the
        // lazily held adapter lives on with the fragment.
        binding.includedDetail.iconView.setOnClickListener(null)
        binding.recyclerView.adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.includedDetail.labelText.text = getString(R.string.preferences_title)
        binding.includedDetail.iconView.setOnClickListener(::onBackButtonClicked)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = preferenceAdapter
        }

        view.expandTouchArea(binding.includedDetail.iconView)
        // Items are rebuilt on each view creation rather than cached with the adapter.
        preferenceAdapter.updateItems(buildPreferenceItems())
    }

    private fun onBackButtonClicked(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a backup request that returns result code 1 opens the dialog; any other result is
        // ignored.
        if (requestCode.isBackupRequest() && resultCode == 1) {
            showToneBackupDialog()
        }
    }

    private fun startToneBackup() {
        // When logged out, the dialog is not shown; sign-in is started from this fragment instead.
        if (cloud.isLoggedIn) {
            showToneBackupDialog()
        } else {
            cloud.showSignIn(fromFragment = this, message = "Tone Backup")
        }
    }

    private fun showToneBackupDialog() {
        // Showing a dialog commits a fragment transaction, which throws IllegalStateException when
        // the fragment is detached or its state is already saved, so this call is skipped in those
        // cases.
        if (isAdded && childFragmentManager.isStateSaved.not()) {
            ToneBackupFragment.newInstance().show(childFragmentManager, null)
        }
    }
}

/*
 * Shows an onboarding dialog that tells the user whether the chosen Spark model is connected for
 * audio, then hands off to the hardware connection dialog. The connected flag comes from matching
 * the model's value against the connectivity model's connected names. That check runs once in
 * onViewCreated and again on every emitted connectivity event. Each check rewrites the texts, the
 * status icon and colour, and the child preview fragment. The primary button advances directly
 * when connected; otherwise a two-button popup asks whether to continue anyway, and every path
 * forward goes through navigateToNext.
 */
package com.ixbevik.spark.ble

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import injection.FragmentInjector
import app.ui.binding.DialogPresetBinding
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import host.SongDetailHost
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.service.ConnectivityModel
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import javax.inject.Inject
import kotlinx.coroutines.launch

class ConnectAudioFragment : BaseDialogFragment() {

    /**
     * Filled by FragmentInjector in onAttach, before any of these fields are read in
     * onViewCreated.
     */
    @Inject lateinit var deviceFinder: JamUpDeviceFinder
    @Inject lateinit var savedDeviceRepository: SavedDeviceRepository
    @Inject lateinit var connectivityModel: ConnectivityModel

    /** Spark type read lazily from the fragment arguments, [JamUpConst.SparkType.NONE] if absent. */
    private val sparkType: JamUpConst.SparkType by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            // From API 33 the typed overload is used; older releases use the untyped call plus a
            // safe cast, so a missing or differently typed value becomes NONE.
            arguments?.getParcelable("arg_spark_type", JamUpConst.SparkType::class.java) ?: JamUpConst.SparkType.NONE
        else
            @Suppress("DEPRECATION")
            arguments?.getParcelable<Parcelable>("arg_spark_type") as? JamUpConst.SparkType ?: JamUpConst.SparkType.NONE
    }

    /**
     * Last computed connection result; onPrimaryClick branches on it.
     */
    private var connected: Boolean = false
    /**
     * Nulled in onDestroy; every UI write goes through binding?, so writes after that are skipped.
     */
    private var binding: DialogPresetBinding? = null
    /**
     * Set only by newInstance, and only when the given callback is a SongDetailHost; otherwise
     * null is passed on to the next dialog.
     */
    private var connectionCallback: SongDetailHost? = null

    // ---- Logic ----

    private fun checkConnected(connectedNames: List<String>) {
        // Matching ignores case, so a name that differs from the type's value only in letter case
        // counts; an empty list yields false.
        setConnected(connectedNames.any { it.equals(sparkType.value, ignoreCase = true) })
    }

    private fun navigateToNext() {
        // Does nothing when detached; this dialog itself is not dismissed and stays beneath the
        // next one.
        activity?.supportFragmentManager?.let {
            HardwareConnectionDialog.show(it, connectionCallback, "Onboarding2.0", true)
        }
    }

    private fun setConnected(connected: Boolean) {
        this.connected = connected
        showConnectionState(connected)
    }

    private fun showNotConnectedPopup() {
        activity?.supportFragmentManager?.let { fm ->
            // Assigned after build() so the click lambdas can dismiss the shown popup.
            var popup: Popup2BtnsAndIconFragment? = null
            val notConnectedPopup = Popup2BtnsAndIconFragment.Builder()
                .setBtnLayoutType(Popup2BtnsAndIconFragment.BtnLayoutType.TwoHorizontal)
                .setTitle(getString(R.string.audio_not_connected_title))
                .setDescription(getString(R.string.audio_not_connected_description))
                .setDefaultAction(getString(R.string.audio_not_connected_continue)) {
                    onPopupContinue(popup)
                }
                .setOtherAction(getString(R.string.audio_not_connected_cancel)) {
                    onPopupCancel(popup)
                }
                .build()
            popup = notConnectedPopup
            // Shown on the activity's manager with no tag.
            notConnectedPopup.show(fm, null)
        }
    }

    /**
     * Continue proceeds exactly as if connected, then logs the choice.
     */
    private fun onPopupContinue(popup: Popup2BtnsAndIconFragment?) {
        popup?.dismiss()
        navigateToNext()
        AnalyticsDispatcher.logEvent("Onboarding1.3", "AudioNotConnected", Bundle().apply { putString("Toast", "Continue") })
    }

    private fun onPopupCancel(popup: Popup2BtnsAndIconFragment?) {
        // Cancel only closes the popup, leaving this dialog open for another attempt.
        popup?.dismiss()
        AnalyticsDispatcher.logEvent("Onboarding1.3", "AudioNotConnected", Bundle().apply { putString("Toast", "Cancel") })
    }

    private fun onSkipClick(view: View) {
        navigateToNext()
        AnalyticsDispatcher.logEvent("Onboarding1.3", "Audioskip", Bundle().apply { putString("Button", "Skip") })
    }

    private fun onCloseClick(view: View) {
        // Allowing state loss lets the close button work even after the activity has saved its
        // state.
        dismissAllowingStateLoss()
    }

    private fun onPrimaryClick(view: View) {
        if (connected) {
            navigateToNext()
        } else {
            showNotConnectedPopup()
        }
    }

    private fun onHelpClick(view: View) {
        // No-op when the fragment is not attached.
        context?.let { it.openUrl(PGWebConfig.Official.value()) }
    }

    private fun showConnectionState(isConnected: Boolean) {
        // Bail out before touching resources when detached, since getColor needs a Context.
        val context = this.context ?: return

        val iconRes = if (isConnected)
            R.drawable.ic_menu_pager_audio_enabled
        else
            R.drawable.ic_menu_pager_audio_disabled

        val tintColor = ContextCompat.getColor(
            context,
            if (isConnected) R.color.audio_status_connected
            else R.color.audio_status_disconnected
        )

        binding?.apply {
            // Text updates
            messageText.text =
                if (isConnected) getString(R.string.audio_connected_message)
                else getString(R.string.audio_disconnected_message)

            titleText.text =
                if (isConnected) getString(R.string.audio_connected_title)
                else getString(R.string.audio_disconnected_title)

            // Icon + label color
            includedControls.statusIcon.setImageResource(iconRes)
            includedControls.statusText.setTextColor(tintColor)
        }

        if (isConnected) {
            // The preview is replaced on every check, even when the state is unchanged, and
            // commitAllowingStateLoss tolerates events arriving after state save.
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.spark_preview_container,
                    SparkScaleFragment.FACTORY.create(sparkType)
                )
                .commitAllowingStateLoss()
        } else {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.spark_preview_container,
                    SparkBackgroundFragment.FACTORY.create(sparkType)
                )
                .commitAllowingStateLoss()
        }
    }

    // ---- Lifecycle ----

    override fun onAttach(context: android.content.Context) {
        // Injection runs before super.onAttach, so the injected fields are ready for every later
        // callback.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogPresetBinding.inflate(inflater, container, false)
        this.binding = binding
        context?.let {
            binding.root.setBackgroundColor(ContextCompat.getColor(it, R.color.dialog_background))
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulled after super.onDestroy, so later async checks skip their view updates.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Apply the current connections, then re-check on every connectivity event.
        checkConnected(connectivityModel.getConnectedNames())
        // Collected in the fragment's lifecycleScope, which is cancelled when the fragment is
        // destroyed; each event re-reads the full name list instead of using the event's contents.
        lifecycleScope.launch {
            connectivityModel.events.collect {
                checkConnected(connectivityModel.getConnectedNames())
            }
        }
        // Button roles differ from their layout ids: okButton skips, cancelButton is the primary
        // "next" action, and actionButton opens the official website.
        binding?.apply {
            closeButton.visibility = View.VISIBLE
            includedControls.root.visibility = View.VISIBLE
            cancelButton.text = getString(R.string.connect_audio_next)
            actionButton.text = getString(R.string.official_website)
            okButton.setOnClickListener { onSkipClick(it) }
            closeButton.setOnClickListener { onCloseClick(it) }
            cancelButton.setOnClickListener { onPrimaryClick(it) }
            actionButton.setOnClickListener { onHelpClick(it) }
        }
    }

    companion object {
        /**
         * The callback is typed Any? and kept only if it is a SongDetailHost; it lives in a field,
         * not in the arguments.
         */
        private fun newInstance(callback: Any?, sparkType: JamUpConst.SparkType): ConnectAudioFragment {
            val f = ConnectAudioFragment()
            if (callback is SongDetailHost) {
                f.connectionCallback = callback
            }
            // Written with putSerializable under the same key that sparkType reads back.
            f.arguments = Bundle().apply { putSerializable("arg_spark_type", sparkType) }
            return f
        }

        fun show(
            fm: FragmentManager,
            callback: Any?,
            sparkType: JamUpConst.SparkType,
        ) {
            // Added with a normal commit under the "device_connection_chain" tag.
            fm.beginTransaction()
                .add(newInstance(callback, sparkType), "device_connection_chain")
                .commit()
        }

    }
}

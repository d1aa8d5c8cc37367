/*
 * Builds a developer debug screen at runtime. After onCreate injects the dependencies and
 * onCreateView inflates the binding, onViewCreated adds switches, buttons and status texts to the
 * binding's contentLayout, and they appear in the order they are added. Switches write directly
 * into global flags on AppConfig, HwLockChecker and FxCompatibility, while buttons call the
 * injected sources or the billing repository, or open other debug fragments. Each status TextView
 * is stored together with the function that produced its text, so that refreshStatusTexts can
 * recompute every line after the backend switch changes hosts.
 */
package com.ixbevik.spark.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.ui.binding.IconHeaderBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.architecture.view.fragment.menu.FootSwitchConnectionDebugFragment
import com.ixbevik.spark.architecture.view.fragment.menu.MenuListFragment
import com.ixbevik.spark.architecture.view.fragment.menu.SparkMiniDebugFragment
import com.ixbevik.spark.architecture.view.fragment.menu.TunerDemoFragment
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.song.MIRService
import com.ixbevik.spark.song.SongApi
import com.ixbevik.spark.evretia.PGHost
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.addFragment
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.network.AiJamUrlBuilder
import app.network.HwLockChecker
import app.repository.BillingRepository
import app.ui2.BaseDialogFragment

class DebugConfigFragment : BaseDialogFragment() {
    
    /**
     * These are filled by FragmentInjector.inject in onCreate; because they are lateinit, reading
     * one before that throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var hardwareSparkControlSource: AnalogPortSource
    @Inject lateinit var billingRepository: BillingRepository
    @Inject lateinit var hardwareInfoSource: SparkMiniSettingsSource
    @Inject lateinit var cloud: PGEvreTia
    @Inject lateinit var preferenceStorage: UserProfileStore

    /**
     * This is non-null only between onCreateView and onDestroyView; the add helpers use safe
     * calls, so adding a control outside that window leaves the layout unchanged.
     */
    private var binding: IconHeaderBinding? = null
    /**
     * Maps each status TextView to the function that computes its text; addStatusText fills it and
     * refreshStatusTexts reads it.
     */
    private val textProviders = mutableMapOf<TextView, () -> String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before any view exists, so every click handler built later can use the
        // injected fields.
        FragmentInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val bnd = IconHeaderBinding.inflate(inflater, container, false)
        binding = bnd
        return bnd.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the map drops references to views of the destroyed hierarchy, so a later
        // refresh touches nothing.
        textProviders.clear()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header icon works as the back control.
        binding?.iconView?.setOnClickListener { popBackStack() }

        // Switching the backend signs out, drops cached view models and refreshes the shown hosts.
        addSwitch("DEBUG", isChecked = AppConfig.isStaging) {
            // refreshStatusTexts runs last so the texts read the host values after AppConfig and
            // PGEvreTia have been updated.
            AppConfig.updateStagingState(it)
            PGEvreTia.setDebugMode(it)
            cloud.signOut()
            // Clearing the activity's ViewModelStore calls onCleared on each stored view model,
            // and later lookups create fresh instances.
            activity?.viewModelStore?.clear()
            refreshStatusTexts()
        }

        addSwitch("Analytic Msg", isChecked = AppConfig.isLoggedIn) {
            AppConfig.updateLoginState(it)
        }

        // When enabled, hardware-based paid content unlock always fails.
        addSwitch("Hardware paid content unlock always fail", isChecked = HwLockChecker.isBlocked()) { isChecked ->
            HwLockChecker.setBlocked(isChecked)
        }

        addSwitch("Disable FX performance lock (CPU overload)", isChecked = FxCompatibility.disabled) { isChecked ->
            FxCompatibility.disabled = isChecked
        }

        addSwitch("Support SN1 Connection for Spark LIVE", isChecked = AppConfig.isDebugMode) { isChecked ->
            AppConfig.isDebugMode = isChecked
        }

        addSwitch("[ControlX] Check Update For Beta", isChecked = AppConfig.isBetaEnabled) { isChecked ->
            AppConfig.isBetaEnabled = isChecked
        }

        addSwitch("[ControlX] Check Update With Version Check", isChecked = AppConfig.isFeatureGate) { isChecked ->
            AppConfig.isFeatureGate = isChecked
        }

        addSwitch("Firmware OTA Update Staging", isChecked = AppConfig.isTestOverride) { isChecked ->
            AppConfig.isTestOverride = isChecked
        }

        addButton("Disconnect Spark Control SN3") {
            hardwareSparkControlSource.setAnalogEnabled(false)
        }

        addButton("CONSUME GOOGLE PURCHASE") {
            billingRepository.debugConsumePurchase()
        }

        addButton("CONSUME WEB ANDROID PURCHASE") {
            billingRepository.debugConsumeWebPurchase()
        }

        addButton("FOOTSWITCH") {
            openFootSwitchDebug()
        }

        addButton("TUNER") {
            openTunerDemo()
        }

        addButton("MINI DEBUG") {
            openMiniDebug()
        }

        addButton("Mini 2 mins auto-shutdown") {
            startAutoShutdownTest()
        }

        addButton("First smart jam") {
            preferenceStorage.isFirstPlaySmartJam = true
        }

        // Status texts come after all the controls, so they sit at the end of the list; only these
        // four are recomputed on refresh.
        addStatusText(::cloudDebugInfo)
        addStatusText(::mirDebugInfo)
        addStatusText(::aiJamDebugInfo)
        addStatusText(::songApiDebugInfo)
    }

    private fun cloudDebugInfo(): String =
        "[CLOUD] ${PGHost.currentHost.name} - ${PGHost.currentHost.v2API}"

    private fun mirDebugInfo(): String =
        "[MIR] ${MIRService.baseUrl}"

    private fun aiJamDebugInfo(): String =
        "[AIJAM] ${AiJamUrlBuilder.buildUrl("")}"

    private fun songApiDebugInfo(): String =
        "[SONG API] ${SongApi.PROVIDER.api.providerName}"

    /**
     * Calls each stored provider again and writes the result into its TextView; with an empty map,
     * as after onDestroyView, nothing happens.
     */
    private fun refreshStatusTexts() {
        textProviders.forEach { (textView, provider) ->
            textView.text = provider()
        }
    }

    private fun addButton(text: String, onClick: () -> Unit) {
        // Unlike addSwitch, this does not check context for null before building the view.
        val button = Button(context).apply {
            this.text = text
            setOnClickListener { onClick() }
        }
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // setMargins takes pixels, so this gives 10 px above and below the button regardless
            // of screen density.
            setMargins(0, 10, 0, 10)
        }
        button.layoutParams = layoutParams
        binding?.contentLayout?.addView(button)
    }

    private fun addSwitch(text: String, isChecked: Boolean, onCheckedChange: (Boolean) -> Unit) {
        // Returns without adding the switch when the fragment has no context.
        val context = context ?: return
        val switch = SwitchCompat(context).apply {
            this.text = text
            textSize = 20f
            setTextColor(ContextCompat.getColor(context, R.color.debug_switch_text))
            setBackgroundColor(ContextCompat.getColor(context, R.color.debug_switch_background))
            // The initial state is set before the listener is attached further down, so showing
            // the current value does not call onCheckedChange.
            this.isChecked = isChecked
        }
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(10, 10, 10, 10)
        }
        // Padding is in pixels: 10 on the left, 4 at the top and bottom, and none on the right.
        switch.setPadding(10, 4, 0, 4)
        switch.layoutParams = layoutParams
        switch.setOnCheckedChangeListener { _, isChecked ->
            onCheckedChange(isChecked)
        }
        binding?.contentLayout?.addView(switch)
    }

    private fun addStatusText(getText: () -> String) {
        TextView(context).apply {
            text = getText()
            textSize = 16f
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(10, 10, 10, 10)
            }
            this.layoutParams = layoutParams
            binding?.contentLayout?.addView(this)
            // The TextView itself is the key, so each call adds its own entry, and a refresh
            // rewrites every registered view.
            textProviders[this] = getText
        }
    }

    /**
     * All three debug screens open through addFragment into MenuListFragment.listViewId, with this
     * fragment passed along.
     */
    private fun openTunerDemo() = activity?.addFragment(MenuListFragment.listViewId, this, TunerDemoFragment())

    private fun openMiniDebug() = activity?.addFragment(MenuListFragment.listViewId, this, SparkMiniDebugFragment())

    private fun openFootSwitchDebug() = activity?.addFragment(MenuListFragment.listViewId, this, FootSwitchConnectionDebugFragment())

    private fun startAutoShutdownTest() {
        lifecycleScope.launch {
            // The upstream Flow runs on Dispatchers.IO, while collection runs in lifecycleScope on
            // the main thread, where each emitted value becomes a Toast; the job is cancelled when
            // the fragment's lifecycle is destroyed.
            SparkMiniSettingsSource.applySettingsWithDefaults(hardwareInfoSource, false, 0, 2, 0, 11, null).flowOn(Dispatchers.IO).collect {
                // The Toast is skipped if the fragment has been detached by the time a value
                // arrives.
                context?.apply {
                    Toast.makeText(this, "Auto shutdown command: $it", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun popBackStack() {
        // Pops the activity's fragment back stack instead of dismissing a dialog; this does
        // nothing when there is no activity.
        activity?.supportFragmentManager?.popBackStack()
    }
}

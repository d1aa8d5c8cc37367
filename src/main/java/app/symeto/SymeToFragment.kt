/*
 * Shows a chat screen built with Compose inside a fragment, where the user asks for guitar presets
 * and previews, saves or dislikes the results. User input and taps go to a ViewModel shared
 * through the activity, and that ViewModel's state and message list decide which screen is drawn.
 * Every request carries the signed-in user's id. Local broadcasts attached in onAttach also reset
 * the chat. Previewing a preset loads it in MainActivity and, when a ready device is connected,
 * uploads it to the device.
 */
package app.symeto

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsEvents
import app.di.ViewModelFactory
import app.symeto.model.OptionData
import app.symeto.model.PresetDataItem
import app.splash.NestedVisibilityFragment
import broadcast.ReceiverActions
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.preset.LocalCategory
import com.ixbevik.spark.preset.Preset
import com.ixbevik.spark.symeto.compose.SymeToResultPage
import com.ixbevik.spark.symeto.viewmodel.AIBehaviorTrackingType
import com.ixbevik.spark.symeto.viewmodel.ResultType
import com.ixbevik.spark.symeto.viewmodel.SymeToViewModel
import com.ixbevik.spark.symeto.viewmodel.ViewState
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import injection.FragmentInjector
import loading.SparkAILoading
import symeto.compose.SymeToError
import symeto.compose.SymeToInputField
import symeto.compose.SymeToLandingPage
import symeto.compose.SymeToTopBar
import java.nio.ByteBuffer
import javax.inject.Inject

/**
 * SparkAI主界面。
 * 该 Fragment 负责：
 * 1. 管理和显示AI的用户界面 (UI)。
 * 2. 接收用户输入，并将其转发给 [SymeToViewModel] 进行处理。
 * 3. 观察 ViewModel 中数据的变更，并更新UI以反映最新状态。
 * 4. 处理与Activity的生命周期和广播事件。
 */
class SymeToFragment : NestedVisibilityFragment() {

    /**
     * 通过依赖注入获取的 AI 相关状态和逻辑的 ViewModel
     */
    private val viewModel: SymeToViewModel by lazy {
        // The ViewModel is scoped to the activity, so it outlives this fragment and is shared with
        // other fragments of that activity. The first access must come after
        // FragmentInjector.inject in onCreate, or the lateinit viewModelFactory throws.
        val activity = requireActivity()
        ViewModelProvider(activity, viewModelFactory).get(SymeToViewModel::class.java)
    }

    /**
     * The same type is used when building each Preset, when choosing the upload slot, and for the
     * index passed to the save dialog.
     */
    private val presetType = JamUpConst.PresetType.DordaZo1

    /**
     * 用于接收广播事件的 BroadcastReceiver
     */
    private val intentReceiver = object : BroadcastReceiver() {
        // Both actions do the same thing and start a fresh chat. Any other action is ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            when (action) {
                ReceiverActions.refreshAction() ->
                    // 当接收到“刷新”动作的意图时，开始一个新对话。
                    viewModel.startNewChat(cloudPresetName)

                ReceiverActions.alternateRefreshAction() ->
                    // 当接收到“备用刷新”动作的意图时，同样开始一个新对话。
                    viewModel.startNewChat(cloudPresetName)
            }
        }
    }

    /**
     * 从 PGEvreTia 中获取当前用户ID，作为 cloudPresetName。
     */
    private val cloudPresetName: String?
        get() = cloud.userProfile?.uid

    /**
     * 注入的 [ViewModelFactory] 实例。
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Only used to tell the save dialog whether a device of the edge type has been saved.
     */
    @Inject
    lateinit var savedDeviceRepository: SavedDeviceRepository

    @Inject
    lateinit var cloud: PGEvreTia

    /**
     * The layout and container ids share one derived value.
     */
    override val layoutId: Int get() = viewId

    override val containerId: Int get() = viewId

    companion object {

        /**
         * 创建新的 [SymeToFragment] 实例。
         */
        fun newInstance() = SymeToFragment()

        /**
         * Reads the first four bytes of the UTF-8 class name as a big-endian int, which gives a
         * fixed id that does not depend on generated resources.
         */
        private val viewId = ByteBuffer.wrap("SymeToFragment".toByteArray()).int

        /**
         * Fields are filled in before save(), so the stored preset has its name, icon and
         * category. It is then appended at index presetCount (the end of the category), loaded as
         * the active preset and confirmed with a toast.
         */
        private fun savePreset(
            preset: Preset,
            context: Context,
            presetName: String,
            category: LocalCategory
        ) {
            preset.name = presetName
            preset.thumbnail = preset.renderIcon(context)
            preset.parent = category
            preset.save()
            category.insertPreset(preset, category.presetCount)
            MainActivity.instance.loadPreset(preset)
            AppRouter.showToast("${preset.name} saved at ${category.name}")
        }

        /**
         * The upload happens only if a device exists, the activity is ready and the current device
         * is a JamUpDevice. onComplete and the toast run in every case, even when nothing was
         * sent.
         */
        private fun onPresetLoaded(onComplete: () -> Unit, fragment: SymeToFragment, preset: Preset) {
            if (MainActivity.instance.hasJamUpDevice()) {
                val activity = MainActivity.instance
                if (activity.isReady) {
                    val rd = activity.deviceFinder.currentJamUpDevice
                    val jamupDevice = rd as? JamUpDevice
                    jamupDevice?.let {
                        // The preset is written to slot 127 and then the device switches to that
                        // same slot, so the preview becomes audible at once.
                        it.uploadPreset(
                            fragment.presetType,
                            127,
                            preset.toJsonString()
                        )
                        jamupDevice.switchPreset(fragment.presetType, 127)
                    }
                }
            }
            onComplete()
            fragment.activity?.showGeneralToast("Preset is loaded!")
        }
    }

    /**
     * A single receiver is registered under two filters. The one unregisterReceiver call in
     * onDetach removes both registrations.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        LocalBroadcastManager.getInstance(context).registerReceiver(
            intentReceiver,
            IntentFilter(ReceiverActions.refreshAction())
        )
        LocalBroadcastManager.getInstance(context).registerReceiver(
            intentReceiver,
            IntentFilter(ReceiverActions.alternateRefreshAction())
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            val fm = LocalFocusManager.current
            // 观察 ViewModel 的状态和消息列表，将它们转换为 Compose 的状态。
            val uiState = viewModel.state.collectAsState().value
            // Collecting both flows makes the content recompose each time the state or the message
            // list changes.
            val messages = viewModel.messages.collectAsState().value
            val lastMessage = messages.lastOrNull()
            // True only when there is exactly one message and it is an options prompt, which is
            // the landing case.
            val isOptionOnly =
                messages.size == 1 && lastMessage?.resultType == ResultType.Options
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.r))
                    .windowInsetsPadding(WindowInsets.ime)
                    .pointerInput(Unit, remember(fm) { TapGestureHandler(fm) }),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SymeToTopBar(onClickAdd = {
                    viewModel.startNewChat(cloudPresetName)
                })
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // Branches are checked in order, so a state with at most one message that is
                    // Loading, Error or Idle wins over the landing page. Examples: one options
                    // message while Loading shows the spinner; zero messages while Idle shows the
                    // error view with default texts; one options message in any other state shows
                    // the landing page.
                    when {
                        messages.size <= 1 && uiState == ViewState.Loading -> {
                            SparkAILoading()
                        }

                        messages.size <= 1
                                && (uiState is ViewState.Error
                                || uiState is ViewState.Idle) -> {
                            // Idle has no title or description, so both fall back to string
                            // resources.
                            val errorState = (uiState as? ViewState.Error)
                            SymeToError(
                                errorState?.title ?: getString(R.string.B1),
                                errorState?.description ?: getString(R.string.j),
                            )
                        }

                        isOptionOnly -> {
                            SymeToLandingPage(
                                lastMessage?.response ?: "",
                                lastMessage?.options ?: emptyList(),
                                { sendPrePrompt(it) }
                            )
                        }

                        else -> {
                            // The first message is the one the landing page shows on its own, so
                            // it is left out of the results list. For example, three messages give
                            // two result entries.
                            val results = messages.toMutableList().apply {
                                if (isNotEmpty()) {
                                    removeAt(0)
                                }
                            }
                            // Each callback passes the clicked item back to the fragment helpers
                            // or the ViewModel, always together with the current user id.
                            SymeToResultPage(
                                results,
                                onPreviewClick = { presetDataItem, onComplete ->
                                    loadPresetWithCallback(presetDataItem, onComplete)
                                },
                                onDownloadClick = {
                                    applyPreset(it)
                                },
                                onDislikeClick = {
                                    dislikePreset(it)
                                },
                                onOptionClick = {
                                    viewModel.sendOption(it, cloudPresetName)
                                },
                                createPresetIcon = {
                                    toPresetData(it).renderIcon(
                                        composeView.context
                                    )
                                },
                            )
                        }
                    }
                }
                // Input is disabled while a request is loading and enabled in every other state.
                SymeToInputField(uiState != ViewState.Loading) {
                    sendMessage(it)
                }
            }
        }
        return composeView
    }

    override fun onDetach() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(intentReceiver)
        super.onDetach()
    }

    /**
     * When hidden, the window pans for the keyboard. When shown, it resizes instead, and an
     * analytics event is logged on each reveal.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // adjust soft input mode when AI fragment is hidden
            activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            )
        } else {
            activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.aiEnter())
        }
    }

    /**
     * A null user id is passed through unchanged when no profile is signed in.
     */
    private fun sendMessage(message: String) {
        viewModel.sendMessage(message, cloudPresetName)
    }

    private fun sendPrePrompt(prePrompt: OptionData) {
        viewModel.sendOption(prePrompt, cloudPresetName)
    }

    private fun dislikePreset(presetDataItem: PresetDataItem) {
        viewModel.sendBehaviorTracking(
            AIBehaviorTrackingType.Dislike,
            presetDataItem,
            cloudPresetName
        )
    }

    /**
     * 显示保存预设的对话框，保存后加载该预设。
     */
    private fun applyPreset(presetDataItem: PresetDataItem) {
        // Returns without showing the dialog if the fragment is no longer attached. The captured
        // context is later used to render the thumbnail.
        val context = context ?: return
        val preset = toPresetData(presetDataItem)
        AppRouter.showSavePresetDialog(
            presetType.toDordaZoIndex(),
            preset,
            savedDeviceRepository.hasDeviceOfType(JamUpConst.SparkType.SPARK_EDGE),
            { name, category ->
                savePreset(preset, context, name, category)
            },
        )
    }

    /**
     * 加载预设。
     */
    private fun loadPresetWithCallback(presetDataItem: PresetDataItem, onComplete: () -> Unit) {
        // onComplete is not called here. MainActivity calls back once loading has finished, and
        // onPresetLoaded then runs it.
        val preset = toPresetData(presetDataItem)
        MainActivity.instance.loadPreset(preset) {
            onPresetLoaded(onComplete, this, preset)
        }
    }

    /**
     * 将 item 转换成 Preset 对象。
     */
    private fun toPresetData(presetDataItem: PresetDataItem): Preset {
        // Each call builds a separate Preset from the item's JSON, so changes to one instance do
        // not affect the others.
        return Preset(presetDataItem.json, presetType)
    }
}

/*
 * Hosts the AI tone result screen. onCreate injects dependencies, then either starts a new tone
 * query or reloads a stored message by id, depending on the source extra, and renders
 * SymeToResult. Between onStart and onStop, a coroutine feeds device program-change events to
 * ProgramChangeCollector, which changes the injected view model. If a preview is left busy but not
 * ready, onStop restores the previous presets.
 */
package com.ixbevik.spark.symeto

import android.os.Bundle
import android.transition.Slide
import android.view.Window
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.looper2.VelvaNixViewModel
import com.ixbevik.spark.architecture.viewmodel.song.VelvaNixViewModelImpl
import app.di.ViewModelFactory
import injection.Injector
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import com.ixbevik.spark.ble.JamUpPassiveDelegate
import app.device.JamUpPresetApplier

class SymeToResultActivity : FragmentActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var viewModel: SymeToResultViewModel

    @Inject
    lateinit var evreTiaPreviewHelper: JamUpPresetApplier

    /**
     * Built on first access through the injected factory, so it must not be read before
     * Injector.inject runs in onCreate.
     */
    private val velvaNixViewModel: VelvaNixViewModel by lazy { createVelvaNixViewModel(this) }

    private var programChangeJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.inject(this)

        // Missing extras become empty strings, so the calls below never receive null.
        val useAiApi = intent.getStringExtra("firstAIToneInput") ?: ""
        val msgId = intent.getStringExtra("messageId") ?: ""
        val eventFrom = intent.getStringExtra("eventFrom") ?: ""
        // Only the exact "Recently Generated" source reloads an existing message by id; every
        // other source, including a missing one, sends a new query.
        if (eventFrom != "Recently Generated") {
            viewModel.queryAITone(useAiApi)
        } else {
            viewModel.getMessageFromId(msgId, useAiApi)
        }


        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

        window.enterTransition = Slide()
        // Only the enter and return transitions slide; reenter and exit are set to none.
        window.reenterTransition = null
        window.exitTransition = null
        window.returnTransition = Slide()

        setContent {
            SymeToResult(
                viewModel,
                velvaNixViewModel,
                supportFragmentManager,
                this,
                evreTiaPreviewHelper,
                eventFrom
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // isReady is reset on each start, and onStop checks it together with isBusy to decide
        // whether presets need restoring.
        viewModel.isReady = false

        // Cancelling any earlier job first keeps at most one collector running across repeated
        // starts.
        programChangeJob?.cancel()
        programChangeJob = lifecycleScope.launch {
            // Only ProgramChangeEvent instances reach the collector; other items in the flow are
            // dropped.
            viewModel.deviceFinder.onProgramChangeFlow.filterIsInstance<JamUpPassiveDelegate.ProgramChangeEvent>()
                .collect(ProgramChangeCollector(this@SymeToResultActivity))
        }
    }

    override fun onStop() {
        super.onStop()
        programChangeJob?.cancel()
        programChangeJob = null
        // Busy but not ready means a preview was left applied, so the previous presets are
        // restored and the busy flag is cleared.
        if(viewModel.isBusy && !viewModel.isReady){
            evreTiaPreviewHelper.restorePreviousPresets()
            viewModel.isBusy = false
        }
    }

    companion object {
        private fun createVelvaNixViewModel(activity: SymeToResultActivity): VelvaNixViewModelImpl {
            return ViewModelProvider(activity, activity.viewModelFactory)[VelvaNixViewModelImpl::class.java]
        }
    }
}

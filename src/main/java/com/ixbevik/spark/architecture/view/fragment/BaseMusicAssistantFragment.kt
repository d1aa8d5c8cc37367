/*
 * Hosts a web-based music assistant page in a WebView and connects it to native features: the
 * metronome, quick jam, smart jam and song search. onCreateView loads the page, registers this
 * fragment as the page's "native" JavaScript object, wires the back and action buttons and starts
 * a waveform view that reads its amplitude from this fragment. These features are reached from two
 * sides: the page calls the annotated methods directly, and subclasses call pushMessage, which
 * first tells the page what to show and then runs the matching method. Jam actions depend on an
 * on-demand module and show a loading or download popup when it is not ready.
 */
package com.ixbevik.spark.architecture.view.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import app.ui.binding.WebPanelBinding
import com.ixbevik.aijam.AIJamError
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.BpmFragment
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.R
import com.ixbevik.spark.SongSearch
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.song.SongHostFragment
import com.ixbevik.spark.architecture.view.widget.createPopupBuilder
import com.ixbevik.spark.architecture.view.widget.song.EntryAction
import com.ixbevik.spark.architecture.viewmodel.odr.OdrViewModelImpl
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.isAdvancedModel
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.song.PGMusicIntent
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.DimensionUtils
import com.ixbevik.spark.utilities.MessageDialogFragment
import com.ixbevik.spark.utilities.PGWaver
import com.ixbevik.spark.utilities.WaveHeightProvider
import com.ixbevik.spark.utilities.addFragment
import app.di.ViewModelFactory
import java.util.Locale
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import menu.viewmodel.MenuViewModel
import menu.viewmodel.MenuNavigator
import odr.OdrViewModel
import org.json.JSONObject
import app.splash.DismissHostOnClickListener
import app.splash.DismissThenOpenListener
import app.splash.DismissWindowOnClickListener
import app.repository.ModuleName

/**
 * Subclasses supply setupContent, called at the end of onCreateView once the binding exists, and
 * onSecondaryAction, which the action button runs.
 */
abstract class BaseMusicAssistantFragment : BaseFragment(), WaveHeightProvider {
    /**
     * Amplitude returned to the waveform view on each getWaveHeight call. It starts at 0, is
     * changed by updateWaveHeight and is reset to 0 by setPlayingState.
     */
    private var baseWaveAmplitudeScale: Float = 0f
    /**
     * Must be assigned before either view model below is first read; otherwise the lazy
     * initializers fail on the unset lateinit.
     */
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Scoped to the activity, so the bottom navigation page set here is shared with other
     * fragments that get this view model from the same activity.
     */
    private val sharedViewModel: MenuNavigator by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[MenuViewModel::class.java]
    }
    /**
     * Also activity-scoped; it answers whether the module that gates the jam actions is available
     * or installed.
     */
    val odrViewModel: OdrViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[OdrViewModelImpl::class.java]
    }
    protected lateinit var viewBinding: WebPanelBinding
    /**
     * Must be set before openSmartJam runs, because that method reads its sparkType.
     */
    lateinit var deviceFinder: JamUpDeviceFinder
    /**
     * Only Chinese keeps the region. For example, zh with country TW gives "zh-TW", while en with
     * country US gives just "en".
     */
    fun getLocaleTag(): String {
        val language = Locale.getDefault().language
        return if (language == "zh") {
            language + "-" + Locale.getDefault().country
        } else language
    }

    /**
     * The waver argument is ignored, so every waveform gets the last stored amplitude.
     */
    override fun getWaveHeight(waver: PGWaver): Float {
        return baseWaveAmplitudeScale
    }

    protected fun updateWaveHeight(height: Float) {
        baseWaveAmplitudeScale = height
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Every later method reads viewBinding, so none may run before onCreateView has assigned
        // it.
        viewBinding = DataBindingUtil.inflate(layoutInflater, R.layout.U1, container, false)
        viewBinding.webView.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // With a client set, links followed in the page load inside this WebView; its
            // page-finished callback does nothing.
            webViewClient = PageFinishedClient()
            topBarBg = viewBinding.iconImage
        }
        // Makes each @JavascriptInterface method of this fragment callable from page scripts, for
        // example native.openMetronome().
        viewBinding.webView.addJavascriptInterface(this, "native")
        val prodLink = R.string.U6
        val betaLink = R.string.V6
        // Internal builds load the page from the V6 string resource; all other builds load it from
        // U6.
        viewBinding.webView.loadUrl(getString(if (AppConfig.isInternalBuild()) betaLink else prodLink))

        viewBinding.backButton.setOnClickListener {
            popFragment()
        }
        viewBinding.actionButton.setOnClickListener {
            onSecondaryAction()
        }
        viewBinding.waveformView.apply {
            setPulseLineWidth(DimensionUtils.dpToPx(2f, requireContext()))
            setPulseLineSpacing(DimensionUtils.dpToPx(5f, requireContext()))
            // This sets the view's own scale; the per-frame height still comes from getWaveHeight
            // through the delegate set next.
            setBaseWaveAmplitudeScale(0.5f)
            setDelegate(this@BaseMusicAssistantFragment)
            start()
        }
        setupContent()
        return viewBinding.root
    }

    abstract fun setupContent()
    abstract fun onSecondaryAction()

    inner class PageFinishedClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {

        }
    }
    @JavascriptInterface
    fun openMetronome() {
        // Removes the panel, logs the event with a From parameter, then shows the metronome as a
        // dialog on the parent fragment manager.
        popFragment()
        AnalyticsDispatcher.logEvent(
            eventName = EventCategory.eventName(EventCategory.Metronome),
            bundle = Bundle().apply {
                putString("From", "Voice Commed")
            }
        )
        BpmFragment().show(parentFragmentManager, "Metronome")
    }

    /**
     * Returns true when the permission is already granted, and also when no activity is attached,
     * because the apply block is then skipped.
     */
    protected fun checkRecordAudioPermission(): Boolean {
        activity?.apply {
            val permissionStatus = checkSelfPermission(Manifest.permission.RECORD_AUDIO)
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                // When a rationale is due, the permission is requested only if the user accepts
                // the dialog; declining does nothing.
                if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    MessageDialogFragment()
                        .setMessage(getString(R.string.T6))
                        .setPositiveButtonText(getString(R.string.b2)) {
                            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 1)
                        }.setNegativeButtonText(getString(R.string.S6)) {}
                        .show(supportFragmentManager, "PermissionRequire")
                } else {
                    // Otherwise a short toast explains the requirement and the request is made at
                    // once with request code 1. The result arrives through the permission
                    // callback, not as this method's return value.
                    Toast.makeText(
                        applicationContext,
                        AIJamError.PermissionRequired.message(this),
                        Toast.LENGTH_SHORT
                    ).show()
                    requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 1)
                }
                // False means recording must not start yet, even if a request is now pending.
                return false
            }
        }
        return true
    }

    @JavascriptInterface
    fun openQuickJam() {
        // Calls from page scripts do not arrive on the UI thread, so the fragment and dialog work
        // is posted to the WebView's thread.
        viewBinding.webView.post {
        // Internal builds skip the module check and start quick jam at once.
        if (AppConfig.isInternalBuild()) {
            popFragment()
            // If the fragment has no context, the posted block ends without starting quick jam.
            GlobalPlayerController.getInstance().startQuickJam(EntryAction.Pop.title, context ?: return@post)
        } else {
            val installedMethod = ModuleName("LiveJamAssetPack")
            // If the module is available, quick jam starts. If it is installed but not available,
            // a loading popup appears. If it is neither, a download popup appears.
            val isODRLoaded = odrViewModel.isModuleAvailable(installedMethod)
            if (isODRLoaded) {
                popFragment()
                GlobalPlayerController.getInstance().startQuickJam(EntryAction.Pop.title, context ?: return@post)
            } else if (odrViewModel.isModuleInstalled(installedMethod)) {
                popFragment()
                // Switches the bottom navigation to Song, then shows a loading popup whose only
                // button dismisses it.
                sharedViewModel.setBottomNavigationPage(BottomNavigationPage.Song)
                // The listeners reach the dialog through this holder, which is filled once it is built
                val actionDialogRef = ObjectRef<ActionDialogFragment?>()
                val actionDialog = createPopupBuilder(loading = true)
                    .setIconRes(R.drawable.icon_chord)
                    .setTitleRes(R.string.t5)
                    .setDescriptionRes(R.string.r5)
                    .setActionTitle(R.string.s5, DismissHostOnClickListener(actionDialogRef))
                    .build()
                actionDialogRef.element = actionDialog

                // The null-safe call skips showing when build returned null.
                actionDialog?.show(parentFragmentManager, null)
            } else {
                // When the module is absent, the popup offers a dismiss button and a primary
                // action that hands the holder, this fragment and the module name to
                // DismissThenOpenListener.
                popFragment()
                sharedViewModel.setBottomNavigationPage(BottomNavigationPage.Song)
                val actionDialogRef = ObjectRef<ActionDialogFragment?>()
                val actionDialog = createPopupBuilder(loading = false)
                    .setOtherActionTitle(R.string.n5, DismissWindowOnClickListener(actionDialogRef))
                    .setIconRes(R.drawable.icon_chord)
                    .setTitleRes(R.string.p5)
                    .setDescriptionRes(R.string.m5)
                    .setActionTitle(R.string.o5, DismissThenOpenListener(actionDialogRef, this, installedMethod))
                    .build()
                actionDialogRef.element = actionDialog

                actionDialog?.show(parentFragmentManager, null)
            }
        }
        }
    }

    protected fun popFragment() {
        // The commit is asynchronous, so code after popFragment still runs while this fragment is
        // attached. If there is no fragment manager, nothing is removed.
        fragmentManager?.beginTransaction()?.remove(this)?.commit()
    }

    @JavascriptInterface
    fun openSmartJam() {
        // Advanced models get the reconnect popup and no jam is started.
        if (deviceFinder.sparkType.isAdvancedModel()) {
            AppRouter.showReconnectPopup()
        } else {
            // Uses the same three-way module check as openQuickJam, but creates a smart jam
            // instead.
            if (AppConfig.isInternalBuild()) {
                popFragment()
                GlobalPlayerController.getInstance().createSmartJam()
            } else {
                val installedMethod = ModuleName("LiveJamAssetPack")
                val isODRLoaded = odrViewModel.isModuleAvailable(installedMethod)
                if (isODRLoaded) {
                    popFragment()
                    GlobalPlayerController.getInstance().createSmartJam()
                } else if (odrViewModel.isModuleInstalled(installedMethod)) {
                    popFragment()
                    sharedViewModel.setBottomNavigationPage(BottomNavigationPage.Song)
                    val actionDialogRef = ObjectRef<ActionDialogFragment?>()
                    val actionDialog = createPopupBuilder(loading = true)
                        .setIconRes(R.drawable.icon_chord)
                        .setTitleRes(R.string.t5)
                        .setDescriptionRes(R.string.r5)
                        .setActionTitle(R.string.s5, DismissHostOnClickListener(actionDialogRef))
                        .build()
                    actionDialogRef.element = actionDialog

                    actionDialog?.show(parentFragmentManager, null)
                } else {
                    popFragment()
                    sharedViewModel.setBottomNavigationPage(BottomNavigationPage.Song)
                    val actionDialogRef = ObjectRef<ActionDialogFragment?>()
                    val actionDialog = createPopupBuilder(loading = false)
                        .setOtherActionTitle(R.string.n5, DismissWindowOnClickListener(actionDialogRef))
                        .setIconRes(R.drawable.icon_chord)
                        .setTitleRes(R.string.p5)
                        .setDescriptionRes(R.string.m5)
                        .setActionTitle(R.string.o5, DismissThenOpenListener(actionDialogRef, this, installedMethod))
                        .build()
                    actionDialogRef.element = actionDialog

                    actionDialog?.show(parentFragmentManager, null)
                }
            }
        }
    }

    @JavascriptInterface
    fun openSearchSong(songName: String, artistName: String) {
        viewBinding.webView.post {
            popFragment()
            val songSearchFragment = SongSearch()
            // The keyword joins both parts with a space. For example, "Song A" and "Artist B" give
            // "Song A Artist B"; an empty artist leaves a trailing space.
            songSearchFragment.pendingKeyword = "$songName $artistName"
            sharedViewModel.setBottomNavigationPage(BottomNavigationPage.Song)
            // The search is added to the container given by SongHostFragment.getSongFragmentId,
            // after the bottom navigation has been switched to Song.
            activity?.addFragment(
                SongHostFragment.getSongFragmentId(),
                this,
                songSearchFragment
            )
        }
    }

    protected fun pushMessage(
        intent: PGMusicIntent
    ) {
        // MainScope dispatches on the main thread, so the WebView calls here run on the UI thread.
        MainScope().launch {
            when (intent.intentType) {
                PGMusicIntent.IntentType.LearnGuitar -> {
                    // LearnGuitar and BackingTrack both show the backing track view in the page,
                    // then take the smart jam path.
                    viewBinding.webView.loadUrl("javascript:showBackingTrack()")
                    openSmartJam()
                }
                PGMusicIntent.IntentType.BackingTrack -> {
                    viewBinding.webView.loadUrl("javascript:showBackingTrack()")
                    openSmartJam()
                }
                PGMusicIntent.IntentType.SearchSong -> {
                    // A missing song or artist becomes an empty string, so the page and the search
                    // still receive two values.
                    val songName = intent.songNames?.firstOrNull()?.toString() ?: ""
                    val artistName = intent.artist ?: ""
                    viewBinding.webView.loadUrl(
                        "javascript:showSearchSong(${JSONObject.quote(songName)}, ${JSONObject.quote(artistName)})"
                    )
                    openSearchSong(songName, artistName)
                }
                PGMusicIntent.IntentType.Metronome -> {
                    viewBinding.webView.loadUrl("javascript:showMetronome()")
                    openMetronome()
                }
                PGMusicIntent.IntentType.DefaultFallback -> {
                    // The fallback only shows the reply text in the page and triggers no native
                    // action. Intent types not listed do nothing.
                    viewBinding.webView.loadUrl("javascript:pushBotMessage(${JSONObject.quote(intent.fulfillmentText)})")
                }
                else -> {}
            }
        }
    }

    protected fun setPlayingState(isShow: Boolean) {
        // The amplitude resets to 0 either way, so the waveform stays flat until updateWaveHeight
        // is called again.
        baseWaveAmplitudeScale = 0f
        // When isShow is true, the action button is hidden and an empty title and the waveform are
        // shown; false does the reverse.
        viewBinding.actionButton.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
        viewBinding.titleText.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        viewBinding.titleText.text = ""
        viewBinding.waveformView.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    protected fun pushUserMessage2(value: String) {
        MainScope().run {
            // Passes the text to the page's pushUserMessage function, quoted with JSONObject.quote
            // like the other script calls.
            viewBinding.webView.loadUrl("javascript:pushUserMessage(${JSONObject.quote(value)})")
        }
    }

    companion object
}

/*
 * Shows a full-screen feedback web page for a jam and turns the page's script callbacks into
 * export and dismiss steps. On create it scales one set of playback levels to a fifth: the live
 * jam view model's volume and speed for the one drummer name that isJarvisDrummer matches, or the
 * MIDI player's drum and bass volumes for any other. onDestroy restores the cached originals. The
 * page talks back through showLoadingDialog, dismissLoadingDialog and onSubmitSuccess. A submit on
 * the live jam path exports the song, and the export status and live progress observers decide
 * when the dialog closes.
 */
package com.ixbevik.spark.architecture.view.fragment.song

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixbevik.spark.R
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.viewmodel.song.JamFeedbackViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.LiveJamViewModelImpl
import com.ixbevik.spark.evretia.PGEvreTia
import app.di.ViewModelFactory
import app.splash.FullscreenDialogFragment
import app.ui.binding.HeaderItemBinding2
import app.ui2.TrimInfoDialog
import browser.WebBrowser
import bridge.JamFeedbackCallback
import logging.Logger
import injection.FragmentInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import javax.inject.Inject

class JamFeedbackFragment : FullscreenDialogFragment(), JamFeedbackCallback {

	companion object {
		private const val KEY_DRUMMER_NAME = "key_drummer_name"

		/**
		 * The name goes into the arguments bundle, so drummerName can read it again after the
		 * fragment is recreated.
		 */
		fun newInstance(drummerName: String) : JamFeedbackFragment {
			return JamFeedbackFragment().apply {
				arguments = Bundle().apply {
					putString(KEY_DRUMMER_NAME, drummerName)
				}
			}
		}
	}

	@Inject
	lateinit var viewModelFactory: ViewModelFactory

	@Inject
	lateinit var evreTia : PGEvreTia


	private var binding : HeaderItemBinding2? = null

	private val liveJamViewModel by lazy {
		ViewModelProvider(
			requireActivity(),
			viewModelFactory
		).get(LiveJamViewModelImpl::class.java)
	}

	private val jamFeedbackViewModel by lazy {
		ViewModelProvider(requireActivity(), viewModelFactory)
			.get(JamFeedbackViewModelImpl::class.java)
	}

	private var webView: WebBrowser? = null

	private val liveGain by lazy {
		liveJamViewModel.getVolume()
	}

	private val liveLevel by lazy {
		liveJamViewModel.getSpeed()
	}

	private val midiPlayer by lazy {
		MidiPlayer.getInstance(requireContext())
	}

	private val trackPan by lazy {
		midiPlayer.getDrumVolume()
	}

	private val trackVolume by lazy {
		midiPlayer.getBassVolume()
	}

	private var loadingDialog : TrimInfoDialog? = null

	override fun onAttach(context: Context) {
		// Injection has to happen before any lazy view model below is built, because those read
		// viewModelFactory.
		FragmentInjector.inject(this)
		super.onAttach(context)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// liveGain and liveLevel are first read here, before the setters run, so they cache the
		// original values. For example, a volume of 0.8 becomes 0.16 now and is put back to 0.8 in
		// onDestroy. Reading them after the setters would cache the lowered values instead.
		if (isJarvisDrummer()) {
			liveJamViewModel.setVolume(liveGain * 0.2f)
			liveJamViewModel.setSpeed(liveLevel * 0.2f)
			// The jamming history that a sent form uploads (onSubmitSuccess reads its result).
			liveJamViewModel.exportJammingHistory()
		} else {
			midiPlayer.setDrumVolume(trackPan * 0.2f)
			midiPlayer.setBassVolume(trackVolume * 0.2f)
		}

	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return HeaderItemBinding2.inflate(
			inflater,
			container,
			false
		).apply {
			binding = this
		}.root
	}

	override fun onDestroy() {
		super.onDestroy()

		// The branch always matches the one taken in onCreate, because drummerName comes from
		// fixed arguments.
		if (isJarvisDrummer()) {
			liveJamViewModel.setVolume(liveGain)
			liveJamViewModel.setSpeed(liveLevel)
		} else {
			midiPlayer.setDrumVolume(trackPan)
			midiPlayer.setBassVolume(trackVolume)
		}

	}

	override fun onDestroyView() {
		super.onDestroyView()

		webView?.onDestroy()

		binding = null

	}

	override fun onPause() {
		super.onPause()
		webView?.onPause()
	}

	override fun onResume() {
		super.onResume()

		// Resize lets the window shrink when the soft keyboard opens over the web form.
		dialog?.window?.setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
		)

		webView?.onResume()

	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding?.iconView?.setOnClickListener {
			dismissAllowingStateLoss()
		}

		initWebView()

		observeViewModels()

		// Auto-save stays off while feedback is open. Only the error branch of handleUploadResult
		// turns it back on.
		jamFeedbackViewModel.setAutoSave(false)

		if (isJarvisDrummer()) liveJamViewModel.startMonitoringStatics()

	}

	@JavascriptInterface
	override fun showLoadingDialog() {

		// Script-interface methods are called off the UI thread, so the work is posted to Main.
		// Using immediate means that when this runs from onSubmitSuccess, which is already on
		// Main, loadingDialog is assigned before the caller's next line can dismiss it.
		lifecycleScope.launch(Dispatchers.Main.immediate) {

			// Any earlier dialog is closed first, so repeated calls leave at most one dialog
			// showing.
			loadingDialog?.dismissAllowingStateLoss()

			// If the factory returns null, loadingDialog becomes null and nothing is shown.
			loadingDialog = TrimInfoDialog.Factory.createWithOptionalMessage(R.layout.dialog_loading)?.also {
				it.show(childFragmentManager, null)
			}

		}

	}

	private fun initWebView() {

		binding?.frameLayout?.let {

			// The built name is loaded as the page URL. The MIDI path adds the provider's uuid,
			// while the live path passes null.
			val fileName = jamFeedbackViewModel.buildFileName(
				false,
				drummerName,
				if (isJarvisDrummer())
					null
				else
					midiPlayer.getProvider().uuid
			)

			webView = WebBrowser.with(requireActivity())
				.setCache(false)
				.attachTo(it, FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT)
				).addJavascriptInterface(
					"injectedObject",
					this
				).loadUrl(fileName)

			Logger.factory.log("[JamFeedbackFragment][initWebView] url = $fileName")

		}

	}

	@JavascriptInterface
	override fun dismissLoadingDialog() {

		lifecycleScope.launch(Dispatchers.Main) {
			loadingDialog?.dismissAllowingStateLoss()
		}

	}

	@JavascriptInterface
	override fun onSubmitSuccess(uuid: String) {

		Logger.factory.log("[JamFeedbackFragment][onSubmitSuccess] $uuid")

		lifecycleScope.launch(Dispatchers.Main) {

			showLoadingDialog()

			if (isJarvisDrummer()) {

				// Only an explicit false ends the flow early. A true or null playback value goes
				// on to export the song.
				if (liveJamViewModel.getPlaybackInfo().value == false) {

					loadingDialog?.dismissAllowingStateLoss()

					activity?.showGeneralToast(
						R.string.jam_feedback_finished
					)

					dismissAllowingStateLoss()

					return@launch

				}

				val file = File(liveJamViewModel.getSongName())

				jamFeedbackViewModel.exportSong(uuid, file)

			} else {

				loadingDialog?.dismissAllowingStateLoss()

				activity?.showGeneralToast(
					R.string.jam_feedback_finished
				)

				dismissAllowingStateLoss()

			}

		}

	}

	private fun observeViewModels() {

		// A null export state is ignored.
		jamFeedbackViewModel.getExportStatus().observe(
			viewLifecycleOwner,
			Observer { if (it != null) handleUploadResult(it) }
		)

		liveJamViewModel.getProgress().observe(
			viewLifecycleOwner,
			Observer {

				// A true progress value closes everything. False or null leaves the dialog open.
				if (it == true) {

					loadingDialog?.dismissAllowingStateLoss()

					activity?.showGeneralToast(
						R.string.jam_feedback_finished
					)

					dismissAllowingStateLoss()

				}

			}
		)

	}

	private fun handleUploadResult(state: State<*>) {

		Logger.factory.log("[JamFeedbackFragment][handleUploadResult] $state")

		when(state) {

			is State.Success<*> -> {
				// Success does not dismiss the dialog here. The progress observer or the error
				// branch does that.
				liveJamViewModel.skipForward()
			}

			is State.Error -> {

				loadingDialog?.dismissAllowingStateLoss()

				jamFeedbackViewModel.setAutoSave(true)

				activity?.showGeneralToast(
					R.string.jam_feedback_upload_failed
				)

				dismissAllowingStateLoss()

			}

			is State.Loading -> showLoadingDialog()

			else -> {

			}

		}

	}

	private fun isJarvisDrummer(): Boolean {
		return drummerName == "Jarvis"
	}

	private val drummerName by lazy {
		arguments?.getString(KEY_DRUMMER_NAME) ?: ""
	}

}

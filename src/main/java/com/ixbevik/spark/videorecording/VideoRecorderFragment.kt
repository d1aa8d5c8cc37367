/*
 * Runs a video recording screen. It inflates a data-bound layout, gives it the view model shared
 * across the activity, and draws that view model's LiveData streams onto the views: view state,
 * elapsed time, picked or imported music and music bar data. Taps go the other way as RxBinding
 * click streams, most of them throttled, which call the view model, navigate to recording settings
 * or open a picker sheet. The nullable binding is the shared state: it is set in onCreateView,
 * read by every observer and handler, and cleared in onDestroyView along with the click
 * subscriptions.
 */
package com.ixbevik.spark.videorecording

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.jakewharton.rxbinding4.view.clicks
import com.ixbevik.spark.R
import com.ixbevik.spark.aijam.MidiProject
import com.ixbevik.spark.config.SparkAppConfig
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.playAnimation
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import app.picker.ItemPickerSheet
import app.ui.binding.VideoRecorderBinding
import app.media.CameraAudioPermissions
import androidx.core.net.toFile
import androidx.activity.result.ActivityResultLauncher
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class VideoRecorderFragment : Fragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity get this instance, and it
     * outlives any one view of this fragment.
     */
    private val viewModel: VideoRecorderViewModel by activityViewModels()

    /**
     * Holds only the click subscriptions. clear() in onDestroyView leaves it usable for the next
     * view, while dispose() in onDestroy makes it dispose anything added later right away.
     */
    private val disposables = CompositeDisposable()

    /**
     * Resolved on the first navigation, which happens from a click after the views exist, then
     * cached for the fragment's lifetime.
     */
    private val navController by lazy { createNavController() }

    /** Set in [onCreateView]. */
    private var binding: VideoRecorderBinding? = null

    private fun createNavController(): NavController {
        return Navigation.findNavController(
            requireActivity(),
            R.id.b8
        )
    }

    // Get permissions
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val newBinding = DataBindingUtil.inflate<VideoRecorderBinding>(inflater, R.layout.W2, container, false)
        newBinding.setViewModel(viewModel)
        // With the view's lifecycle owner, binding expressions stop updating once the view is
        // destroyed, even though the fragment lives on.
        newBinding.lifecycleOwner = viewLifecycleOwner
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Click subscriptions are tied to the view; they are created again in onViewCreated.
        disposables.clear()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Asks the progress bar to refresh for the new configuration; nothing happens while there
        // is no view.
        binding?.progressBar?.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored before the click handlers below are set up, because the record button's
        // permission check passes this launcher.
        permissionLauncher = CameraAudioPermissions.registerLauncherForFragment(this)

        // Every observer here is tied to the view lifecycle, so it is removed with the view. On a
        // new view, LiveData sends the latest value again, which redraws the screen.
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            bindViewState(viewState)
        }

        viewModel.elapsedTime.observe(viewLifecycleOwner) {
            updateProgress(it)
        }

        binding?.apply {
            val closeClicks = closeButton.clicks()
                .subscribe {
                    this@VideoRecorderFragment.viewModel.onCancelClick()
                }
            disposables.add(closeClicks)

            // throttleFirst keeps the first tap and drops the rest within one second. Taps at 0 ms
            // and 400 ms navigate once, and a tap at 1200 ms navigates again.
            val addMusicClicks = recordingContainer.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                navController.navigate(VideoRecordingSettings.recordingConfig())
            }
            disposables.add(addMusicClicks)

            // Same throttling with a 500 ms window; a kept tap calls requestDismiss on the view
            // model.
            val flipClicks = cameraSwitchIcon.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    this@VideoRecorderFragment.viewModel.requestDismiss()
                }
            disposables.add(flipClicks)

            val retakeClicks = stopButton.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                // The bar is reset before retryRecording runs. An analytics "Use" event with
                // Feature set to Retake is then logged under the VideoRecording category.
                progressBar.reset()
                this@VideoRecorderFragment.viewModel.retryRecording()
                val eventCategory = EventCategory.categoryName(EventCategory.VideoRecording)
                val params = Bundle().apply { putString("Feature", "Retake") }
                AnalyticsDispatcher.logEvent(eventCategory, "Use", params)
            }
            disposables.add(retakeClicks)

            val captureClicks = recordButton.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                // In the Recording state (nothing running yet, see onRecordClick) the tap first
                // passes the camera and audio permission check and is dropped if permission is
                // refused. In any other state it goes straight to the view model.
                if (this@VideoRecorderFragment.viewModel.recordState.value == RecordState.Recording) {
                    CameraAudioPermissions.ensurePermissions(requireActivity(), permissionLauncher) { granted ->
                        if (granted) this@VideoRecorderFragment.viewModel.onRecordClick()
                    }
                } else {
                    this@VideoRecorderFragment.viewModel.onRecordClick()
                }
            }
            disposables.add(captureClicks)

            // Not throttled. The sheet offers a single option. Picking index 0 resets the view
            // model; any other result changes nothing.
            val moreClicks = previewImage.clicks().subscribe {
                val options = ArrayList<String>()
                options.add(requireContext().getString(R.string.Wh))
                val sheet = ItemPickerSheet.newInstance(options) { index ->
                    if (index == 0) this@VideoRecorderFragment.viewModel.reset()
                }
                sheet.showIn(childFragmentManager)
            }
            disposables.add(moreClicks)
        }

        // Loads the song structure of the picked music into the progress bar.
        viewModel.smartJamMusic.observe(viewLifecycleOwner) { music ->
            if (music != null) {
                // androidx toFile throws IllegalArgumentException unless the URI has the file
                // scheme.
                val project = MidiProject(music.fileUri.toFile())
                project.reload()
                // May be null, in which case the progress bar keeps its current structure.
                val loadedStructure = project.getCurrentSong()

                // The loaded song is turned into a mutable structure, and its bpm is replaced with
                // the bpm stored on the picked music.
                val structure = loadedStructure?.toMutableSongStructure()?.apply {
                    bpm = music.bpm
                }

                if (structure != null) {
                    binding?.progressBar?.setSongStructure(structure)
                }
            }
        }

        // Shows the imported music on the progress bar.
        viewModel.importedMusic.observe(viewLifecycleOwner) { music ->
            if (music != null) {
                binding?.progressBar?.setImportMusic(music)
            }
        }

        viewModel.musicBarData.observe(viewLifecycleOwner) {
            // The bar visibility should only be updated when the state is still showing
            // the preview
            val currentState = viewModel.viewState.value
            if (currentState is ViewState.Preview) {
                // The two views always get opposite visibility. Non-empty data shows the controls
                // and hides the recording container. This matches the Preview branch of
                // bindViewState, which keys on isMusicApplied.
                binding?.controlsLayout?.visibility = if (it.isNotEmpty) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                binding?.recordingContainer?.visibility = if (!it.isNotEmpty) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    /**
     * Renders [viewState]; does nothing before the binding exists.
     */
    private fun bindViewState(viewState: ViewState) {
        // A local non-null copy of the field, so every branch below uses the same binding.
        val binding = binding ?: return
        when (viewState) {
            is ViewState.Prepare -> {
                // Prepare hides every control except the duration text, which shows
                // viewState.second; a value of 3 shows "3".
                binding.closeButton.setImageResource(R.drawable.ic_cancel_back)
                binding.recordingContainer.visibility = View.GONE
                binding.cameraSwitchIcon.visibility = View.GONE
                binding.controlsLayout.visibility = View.GONE
                binding.stopButton.visibility = View.GONE
                binding.hintText.visibility = View.GONE
                binding.flashIcon.visibility = View.GONE
                binding.flashIcon.clearAnimation()
                binding.durationText.visibility = View.VISIBLE
                binding.durationText.text = "${viewState.second}"
                binding.progressBar.alpha = 1f
                binding.progressBar.visibility =
                    if (viewState.shouldShowMusicProgress) View.VISIBLE else View.GONE
                binding.recordButton.isSelected = true
                // Runs only when the ShowBetaVideo config value converts to true. A
                // ViewPropertyAnimator starts on its own, so the one-second fade runs without
                // start().
                if (SparkAppConfig.ShowBetaVideo.value().toBoolean()) {
                    binding.statusIcon.animate().alpha(0.0f).setDuration(1000)
                }
            }

            is ViewState.Recording -> {
                // Both delayed actions capture this binding. The retake button appears one second
                // after Recording is shown, and the record button stays disabled for that same
                // second.
                binding.stopButton.postDelayed({
                    showRetakeButton(binding)
                }, 1000)

                binding.durationText.visibility = View.GONE
                binding.hintText.visibility = View.VISIBLE
                binding.flashIcon.visibility = View.VISIBLE
                binding.flashIcon.playAnimation(requireContext())
                binding.recordButton.isSelected = true

                binding.recordButton.isEnabled = false
                binding.recordButton.postDelayed({
                    enableCaptureButton(binding)
                }, 1000)

                // Fades the bar out over two seconds once the music is complete; otherwise it
                // fades back to full opacity.
                binding.progressBar.animate()
                    .alpha(if (viewState.isMusicComplete) 0f else 1f)
                    .setDuration(2000)
                    .start()
            }

            is ViewState.Preview -> {
                // Preview puts the screen back to its pre-recording layout. The flip icon and the
                // music controls depend on flags in the state.
                binding.closeButton.setImageResource(R.drawable.ic_cancel_close)
                binding.cameraSwitchIcon.visibility =
                    if (viewState.shouldShowFlipButton) View.VISIBLE else View.GONE
                binding.stopButton.visibility = View.GONE
                binding.durationText.visibility = View.GONE
                binding.recordButton.isSelected = false
                binding.progressBar.alpha = 1f
                binding.progressBar.visibility = View.GONE
                binding.hintText.visibility = View.GONE
                binding.flashIcon.visibility = View.GONE
                binding.flashIcon.clearAnimation()
                binding.controlsLayout.visibility =
                    if (viewState.isMusicApplied) View.VISIBLE else View.GONE
                binding.recordingContainer.visibility =
                    if (viewState.isMusicApplied) View.GONE else View.VISIBLE

                if (SparkAppConfig.ShowBetaVideo.value().toBoolean()) {
                    binding.statusIcon.animate().alpha(1f).setDuration(100)
                }
            }

            // Idle ends the whole activity rather than just this fragment, using the custom exit
            // transition animations.
            ViewState.Idle -> {
                requireActivity().finish()
                requireActivity().overridePendingTransition(
                    R.anim.d,
                    R.anim.c
                )
            }
        }
    }

    private fun enableCaptureButton(binding: VideoRecorderBinding) {
        binding.recordButton.isEnabled = true
    }

    private fun showRetakeButton(binding: VideoRecorderBinding) {
        binding.stopButton.visibility = View.VISIBLE
    }

    private fun updateProgress(it: Long?) {
        // A null elapsed time leaves the progress bar as it is.
        binding?.progressBar?.setProgress(it ?: return)
    }

    companion object {
        private val TAG = VideoRecorderFragment::class.java.simpleName
    }
}

/*
 * Lets the user play an imported audio file, pick a start and end window on its waveform, and save
 * that window as the chosen music. The MediaPlayer is prepared in onViewCreated, and the play
 * button starts a 100 ms ticker coroutine that posts the playback fraction to
 * trimViewModel.trimLive, which an observer animates onto the progress bar. Range gestures on the
 * WindowProgressBar write start and end milliseconds into trimViewModel, and both the polling loop
 * and the completion listener rewind to that start. The action button builds a HistoryMusic from
 * those values, stores it, selects it in the activity-scoped VideoRecorderViewModel and navigates
 * away. onDestroy stops polling, releases the player and disposes the click subscriptions.
 */
package com.ixbevik.spark.videorecording.music

import android.animation.ObjectAnimator
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.jakewharton.rxbinding4.view.clicks
import com.ixbevik.controls.WindowProgressBar
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.ScopeLauncher
import com.ixbevik.spark.utilities.getFileName
import com.ixbevik.spark.videorecording.VideoRecorderViewModel
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import com.ixbevik.spark.videorecording.music.dto.MusicType
import com.ixbevik.spark.videorecording.music.repository.MusicRepository
import app.ui.binding.WaveFormBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import app.music2.MusicTrimViewModel
import app.music2.TrimMusicFragmentArgs
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class TrimMusicFragment : Fragment() {
    private val args: TrimMusicFragmentArgs by navArgs()
    /**
     * Set from the navigation arguments in onCreate; as a lateinit, reading it before then throws.
     */
    private lateinit var musicUri : Uri
    /**
     * Assigned in onCreateView; every use goes through a null-safe call.
     */
    private var binding : WaveFormBinding? = null
    private val trimViewModel : MusicTrimViewModel by viewModels()
    private val viewModel: VideoRecorderViewModel by activityViewModels()

    private val navController: NavController by lazy {
        Navigation.findNavController(requireActivity(), R.id.b8)
    }
    /**
     * Created on first access and released in onDestroy.
     */
    private val player : MediaPlayer by lazy {
        MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
        }
    }
    /**
     * Holds the button click subscriptions so onDestroy can dispose them all at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * The ticker and the job that drains it are both null whenever no polling is active.
     */
    private var tickerChannel: ReceiveChannel<Unit>? = null
    private var poolingJob: Job? = null
    /**
     * Last position in milliseconds the player was sought to or paused at.
     */
    private var seekPosition: Int = 0


    /**
     * cancelAndJoin suspends, so the work runs inside ScopeLauncher.launchInScope, and the fields
     * are cleared only after the job has been joined.
     */
    private fun stopPooling(){
        ScopeLauncher.launchInScope {
            tickerChannel?.cancel()
            poolingJob?.cancelAndJoin()
            tickerChannel = null
            poolingJob = null
        }
    }

    private fun updateSelected() {
        // Mirrors the player state on the button, so the selected state means playing.
        binding?.playButton?.isSelected = player.isPlaying
    }

    // Polls the playback position every 100 ms and rewinds to the trim start once the trim end is reached.
    private fun startPooling() {
        // Cancelling the earlier channel ends the for loop that was reading from it.
        tickerChannel?.cancel()
        // With no initial delay, the first position check happens at once.
        tickerChannel = ticker(delayMillis = 100, initialDelayMillis = 0)
        poolingJob = tickerChannel?.let { channel ->
            lifecycleScope.launch(Dispatchers.IO) {
                for (event in channel) {
                    if (player.isPlaying) {
                        var currentPosition = player.currentPosition
                        // With no end set, the full duration is the limit. For example, with end
                        // 30000 and position 30050, playback pauses and rewinds to the start.
                        if (currentPosition >= (trimViewModel.endPositionLive.value
                                ?: player.duration)) {
                            player.pause()
                            // This loop runs on Dispatchers.IO, so the view update is posted to
                            // the button's thread.
                            binding?.playButton?.post { updateSelected() }
                            seekPosition = trimViewModel.startPositionLive.value ?: 0
                            currentPosition = seekPosition
                            player.seekTo(seekPosition)
                            stopPooling()
                        }
                        // Position as a fraction of the duration, for example 15000 / 60000 =
                        // 0.25, which the trimLive observer animates.
                        trimViewModel.trimLive.postValue(currentPosition.toFloat() / player.duration)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        musicUri = args.musicUri
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lifecycle owner lets LiveData bound in the layout refresh while the view is alive.
        val binding: WaveFormBinding = DataBindingUtil.inflate(inflater, R.layout.wave_form, container, false)
        binding.setPresenter(trimViewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        this.binding = binding
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Polling stops before release, so the loop does not query a released player.
        stopPooling()
        player.release()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        player.apply {
            setDataSource(requireContext(), musicUri)
            // prepare() is synchronous and blocks until the file is ready, so duration is readable
            // afterwards.
            prepare()
            setOnPreparedListener {
                it.seekTo(currentPosition)
                trimViewModel.positionLive.postValue(it.duration)
                trimViewModel.startPositionLive.postValue(0)
                trimViewModel.endPositionLive.postValue(it.duration)
            }
            // At the end of the file, playback rewinds to the trim start, for example start 5000
            // of 60000 posts a fraction of about 0.083.
            setOnCompletionListener {
                seekPosition = trimViewModel.startPositionLive.value ?: 0
                it.seekTo(seekPosition)
                trimViewModel.trimLive.postValue(seekPosition.toFloat() / duration)
                stopPooling()
                updateSelected()
            }
        }
        binding?.let { binding ->
            trimViewModel.trimLive.observe(viewLifecycleOwner) { trim ->
                binding.progressBar.let {
                    // Animates from the bar's current progress to the new fraction over 100 ms,
                    // the same as the ticker interval.
                    ObjectAnimator.ofFloat(
                        it,
                        "progress",
                        it.progress,
                        trim
                    ).apply {
                        duration = 100
                        start()
                    }
                }
            }
            // This text is later read back as the saved title.
            binding.currentTimeText.text = musicUri.getFileName(requireContext())
            binding.stopButton.clicks()
                .subscribe {
                    navController.navigateUp()
                }.addTo(disposables)
            // Reads the whole file into memory to draw the waveform; a null stream skips drawing.
            requireContext().contentResolver.openInputStream(musicUri)?.use {
                it.readBytes()?.let { bs ->
                    binding.waveView.setRawData(bs)
                }
            }
            // throttleFirst drops taps within 500 ms of an accepted one, so a double tap cannot
            // start and pause at once.
            binding.playButton.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (player.isPlaying) {
                        player.pause()
                        stopPooling()
                        // Remembers where playback paused.
                        seekPosition = player.currentPosition
                    } else {
                        player.start()
                        startPooling()
                    }
                    updateSelected()
                }.addTo(disposables)
            binding.actionButton.clicks()
                .subscribe {
                    val uri = musicUri
                    val name = binding.currentTimeText.text.toString()
                    val history = HistoryMusic(
                        type = MusicType.Import,
                        fileUri = uri,
                        title = name,
                        createdDate = LocalDateTime.now(),
                        start = (trimViewModel.startPositionLive.value ?: 0).toLong(),
                        end = (trimViewModel.endPositionLive.value ?: 0).toLong(),
                    )
                    MusicRepositoryProvider.getInstance(requireContext()).getRepository(MusicRepository.Type.MUSIC)
                    .importMusic(history)

                    viewModel.selectMusic(history)
                    val id = navController.graph.id
                    // Navigates to the graph's own id and pops up to it inclusively, so this
                    // screen and the ones before it leave the back stack.
                    navController.navigate(id, null, NavOptions.Builder().setPopUpTo(id, true).build())
                }.addTo(disposables)
            binding.progressBar.setWindowProgressListener(object :
                WindowProgressBar.WindowProgressListener {
                override fun onRangeChanged(startPercent: Float, endPercent: Float) {
                    // Fractions become milliseconds, for example 0.1 × 60000 = 6000.
                    trimViewModel.startPositionLive.value = (startPercent * player.duration).toInt()
                    trimViewModel.endPositionLive.value = (endPercent * player.duration).toInt()
                    // Moves the playhead back inside the new window if it now falls before the
                    // start or after the end.
                    if (player.currentPosition < trimViewModel.startPositionLive.value!!) player.seekTo(
                        trimViewModel.startPositionLive.value!!
                    )
                    else if (player.currentPosition > trimViewModel.endPositionLive.value!!) player.seekTo(
                        trimViewModel.endPositionLive.value!!
                    )
                }

                override fun onProgressChanged(progress: Float) {
                    // A drag of the progress marker seeks directly, for example 0.5 of 60000 seeks
                    // to 30000.
                    seekPosition = (progress * player.duration).toInt()
                    player.seekTo(seekPosition)
                }
            })
            binding.progressBar.setWindowProgressDelegate(object :
                WindowProgressBar.WindowProgressDelegate {
                override fun acceptRange(startPercent: Float, endPercent: Float): Boolean {
                    // Accepts only windows of at least 1000 ms: on a 60000 ms track, 0.10 to 0.11
                    // gives 6000 to 6600, a 600 ms span that is rejected.
                    return (endPercent * player.duration).toInt() - (startPercent * player.duration).toInt() >= 1000
                }

                // Keeps the selected range at least one second long.
                override fun resolveRange(
                    startPercent: Float,
                    endPercent: Float,
                    result: (Float, Float) -> Unit
                ): Pair<Float, Float> {
                    val startPosition = (startPercent * player.duration).toInt()
                    val endPosition = (endPercent * player.duration).toInt()
                    val duration = endPosition - startPosition
                    // A window whose end is not before its start and spans at least 1000 ms is
                    // kept as given.
                    val range = if (duration >= 0 && abs(duration) >= 1000) {
                        Pair(startPercent, endPercent)
                    } else {
                        // When the start differs from the stored start, the start handle is taken
                        // to have moved and is pulled back to end − 1000. For example, stored end
                        // 20000 gives start 19000.
                        if (trimViewModel.startPositionLive.value == null || startPosition != trimViewModel.startPositionLive.value) {
                            trimViewModel.startPositionLive.value =
                                trimViewModel.endPositionLive.value!! - 1000
                        } else {
                            // Otherwise the end handle moved, so the end is pushed to start +
                            // 1000.
                            if (trimViewModel.endPositionLive.value == null || endPosition != trimViewModel.endPositionLive.value) {
                                trimViewModel.endPositionLive.value =
                                    trimViewModel.startPositionLive.value!! + 1000
                            }
                        }
                        // The corrected milliseconds are turned back into fractions of the
                        // duration.
                        Pair(
                            trimViewModel.startPositionLive.value!!.toFloat() / player.duration,
                            trimViewModel.endPositionLive.value!!.toFloat() / player.duration
                        )
                    }
                    // The same pair is passed to the callback and returned, so both paths see an
                    // identical range.
                    result(range.first, range.second)
                    return range
                }
            })
        }
    }
}

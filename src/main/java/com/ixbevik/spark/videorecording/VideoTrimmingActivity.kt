/*
 * Lets the user pick a sub-range of a recorded video, preview it in a looping player, then trim
 * it, process it and copy the result into the shared Movies collection with an option to share it.
 * A caller starts it with launch or launchWithMusic. onCreate reads the source file from the
 * intent and hands it to onRawVideoReady, which fills the thumbnail strip and has mediaViewModel
 * prepare a media item for the player. While the player runs, a 100 ms poller keeps playback
 * inside the chosen range and drives the progress bar. The secondary button runs one Rx chain:
 * analytics, pause, permission, export dialog, trim, processing and copy. seekPosition, the
 * selection values in trimViewModel and the disposables container are shared across these paths.
 */
package com.ixbevik.spark.videorecording

import app.multitype.MultiTypeAdapter
import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.icu.text.SimpleDateFormat
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.animation.ObjectAnimator
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.jakewharton.rxbinding4.view.clicks
import com.ixbevik.controls.WindowProgressBar
import com.ixbevik.spark.R
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.service.ShareBroadcastReceiver
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.PGLogger
import com.ixbevik.spark.utilities.ScopeLauncher
import com.ixbevik.spark.utilities.TrackBucketFormatter
import com.ixbevik.spark.utilities.openAppSettings
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import com.ixbevik.spark.videorecording.music.view.ThumbnailViewData
import com.ixbevik.spark.videorecording.utils.VideoFrames
import app.ui.binding.BasePlayerBinding
import app.music.delegates.ThumbnailDelegate
import app.ui2.TrimInfoDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import logging.Logger
import app.media.VideoTrimmer
import app.viewmodel.ProgressViewModel
import app.viewmodel.RecordingViewModel
import app.trimvideo.TrimVideoViewModel
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Date
import java.util.Locale
import kotlin.Pair
import kotlin.Triple

class VideoTrimmingActivity : AppCompatActivity() {
    companion object {
        private val LOG = PGLogger().apply { withTagPrefix("[Trim]") }
        fun getLogger() = LOG

        /**
         * Both the number of frames requested and the divisor for each thumbnail's width; a 1000
         * px strip gives 1000 / 13 = 76 px per thumbnail, with 12 px left over.
         */
        private const val THUMBNAIL_COUNT = 13
        /**
         * Intent extra keys written by the launch helpers and read back in createRawVideoSingle;
         * the two sides must use the same key.
         */
        private const val KEY_FILE_NAME = "raw_video"
        private const val KEY_IMPORT_MUSIC = "import_music"

        /**
         * Sends the recording as a Serializable File extra. The MIME type comes from the file
         * extension and is null when MimeTypeMap doesn't know it. Assigning flags replaces any
         * flags the intent already had.
         */
        fun launch(activity: Activity, rawVideo: File) {
            val intent = Intent(activity, VideoTrimmingActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            intent.type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(rawVideo.extension)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.putExtra(KEY_FILE_NAME, rawVideo)
            activity.startActivity(intent)
        }

        /**
         * Same as launch, but also passes a Parcelable HistoryMusic, which onRawVideoReady
         * forwards to mediaViewModel.prepareVideo.
         */
        fun launchWithMusic(activity: Activity, rawVideo: File, importMusic: HistoryMusic) {
            val intent = Intent(activity, VideoTrimmingActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            intent.type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(rawVideo.extension)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.putExtra(KEY_FILE_NAME, rawVideo)
            intent.putExtra(KEY_IMPORT_MUSIC, importMusic)
            activity.startActivity(intent)
        }
    }

    /**
     * Inflated in onCreate before the source video is read, because onRawVideoReady and the
     * progress-bar listeners touch it immediately.
     */
    private lateinit var mBinding: BasePlayerBinding
    /**
     * Built on first access, which happens when onCreate attaches it to playerView; onDestroy
     * releases it.
     */
    private val player: SimpleExoPlayer by lazy { createPlayer() }
    private val thumbnailAdapter: MultiTypeAdapter by lazy { createThumbnailAdapter() }

    /**
     * trimViewModel holds the clip duration, the selection bounds in milliseconds, the playback
     * fraction and the source recording; exportViewModel feeds the export dialog; mediaViewModel
     * builds the media item and runs post-processing.
     */
    private val trimViewModel by viewModels<RecordingViewModel>()
    private val exportViewModel by viewModels<ProgressViewModel>()
    private val mediaViewModel by viewModels<TrimVideoViewModel>()

    /**
     * Registered in onCreate, since the Activity Result API only allows registration before the
     * activity reaches STARTED.
     */
    private lateinit var storagePermissionLauncher: ActivityResultLauncher<String>

    /**
     * Non-null only while the poller runs: startPooling creates both and stopPooling cancels and
     * clears them.
     */
    private var tickerChannel: ReceiveChannel<Unit>? = null
    private var pollingJob: Job? = null
    /**
     * Holds the emitter of the one pending permission request; the result handler in onCreate
     * invokes it on grant and clears it either way.
     */
    private var permissionCallback: ((Unit) -> Unit)? = null

    private var saveDialog: ActionDialogFragment? = null
    private var progressDialog: TrimInfoDialog? = null
    private var progress: RichProgress? = null

    /**
     * Emits Unit once and completes when write permission is already held. Otherwise it parks the
     * emitter in permissionCallback and asks the system. On denial the observable never emits, so
     * the export chain waits while the settings dialog is shown. Only used below Android Q.
     */
    private fun createPermissionObservable(): Observable<Unit> {
        return Observable.create { emitter: ObservableEmitter<Unit> ->
            val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                emitter.onNext(Unit)
                emitter.onComplete()
            } else {
                // A second subscription before the result arrives would overwrite this callback,
                // so only the latest request can resume.
                permissionCallback = {
                    emitter.onNext(it)
                    emitter.onComplete()
                }
                storagePermissionLauncher.launch(permission)
            }
        }
    }

    /**
     * Fills the thumbnail strip. Frames are extracted on the io scheduler and delivered on the
     * main thread. Each emission replaces every adapter item, and errors are only printed.
     */
    private fun extractFrames(raw: File) {
        mBinding.recyclerView.adapter = thumbnailAdapter

        val recyclerViewWidth = resources.getDimension(R.dimen.C).toInt()
        val recyclerViewHeight = resources.getDimension(R.dimen.B).toInt()
        val thumbnailWidth = recyclerViewWidth / THUMBNAIL_COUNT

        // Added to disposables so onDestroy stops extraction that is still running.
        VideoTrimmer
            .extractFramesFromFile(
                this,
                raw,
                THUMBNAIL_COUNT
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onNext = { videoFrames ->
                    buildThumbnails(videoFrames, thumbnailWidth, recyclerViewHeight)
                }
            )
            .addTo(disposables)
    }


    /**
     * Makes one ThumbnailViewData per frame, all with the same width and the strip's full height.
     */
    private fun buildThumbnails(videoFrames: VideoFrames, thumbnailWidth: Int, recyclerViewHeight: Int) {
        val thumbnails = videoFrames.frames.map {
            ThumbnailViewData(it, thumbnailWidth, recyclerViewHeight)
        }
        getLogger().logInfo("extractFrames frame size: ${thumbnails.size}")
        thumbnailAdapter.updateItems(thumbnails)
    }

    /**
     * Collects the subscriptions attached with addTo; onDestroy disposes them together, and
     * anything added after that is disposed at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Reads the extras at subscription time. A missing or non-File extra becomes an error, and a
     * missing music extra just gives null. With no scheduler it runs synchronously inside
     * onCreate.
     */
    private fun createRawVideoSingle(): Single<Pair<File, HistoryMusic?>> {
        return Single.create { emitter: SingleEmitter<Pair<File, HistoryMusic?>> ->
            val file = intent.extras?.getSerializable(KEY_FILE_NAME) as? File
            val importMusic = intent.extras?.getParcelable<HistoryMusic?>(KEY_IMPORT_MUSIC)
            if (file == null) {
                emitter.onError(Throwable("file is empty!!"))
            } else {
                emitter.onSuccess(file to importMusic)
            }
        }
    }

    /**
     * Runs once per activity instance, on the main thread, before onCreate wires the progress bar.
     */
    private fun onRawVideoReady(pair: Pair<File, HistoryMusic?>) {
        val file = pair.first
        val importMusic = pair.second

        // From here on outputFile is the source recording: trimming, the preview frame and both
        // delete paths read it.
        trimViewModel.outputFile = file

        extractFrames(file)

        mediaViewModel.prepareVideo(file, importMusic, cacheDir)

        // Called only once, because each call would attach another pair of observers.
        observeViewModels()
    }

    /**
     * Creates the destination first: a MediaStore row under Movies on Q and later, or a file in
     * the public Movies folder plus a FileProvider URI on older systems. It then copies srcPath
     * there in 4096-byte chunks inside ScopeLauncher's scope and returns the URI straight away,
     * before the copy finishes. It returns null when the insert fails.
     */
    private fun importGallery(srcPath: String, progressCallback: (Float) -> Boolean): Uri? {
        // Second-resolution local timestamp with a fixed US locale, so the digits don't depend on
        // the device language.
        val display_name = "SPARK_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".mp4"
        var output: OutputStream? = null
        var uri: Uri? = null
        var scanPath: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, display_name)
                put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/Spark")
            }
            // insert can return null; then output stays null, the whole copy block is skipped and
            // null is returned.
            uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
            uri?.let {
                output = resolver.openOutputStream(it)
            }
        } else {
            @Suppress("DEPRECATION")
            val imagesDir = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MOVIES
                ), "Spark"
            )
            // A mkdirs failure is only logged, and execution continues.
            if (!imagesDir.exists() && !imagesDir.mkdirs()) Logger.factory.log("Spark Failed to create directory")
            @Suppress("DEPRECATION")
            val image = File(imagesDir.path + File.separator + display_name)
            uri = FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", image)
            output = FileOutputStream(image)
            // Only the legacy path gets a MediaScanner scan, since a MediaStore row is already
            // indexed.
            scanPath = image.path
        }

        val file = File(srcPath)
        // Estimated chunk count, with +1 so an empty file gives 1 rather than a zero divisor. For
        // a 10,000-byte source: 10000 / 4096 = 2, +1 = 3, unit ≈ 0.333. The reads of 4096, 4096
        // and 1808 bytes report 0.333, 0.667 and 1.0.
        val inputSize = (file.length() / 4096) + 1
        var offset = 0F

        val unit = 1F / inputSize
        ScopeLauncher.launchInScope {
            try {
                output?.apply {
                    FileInputStream(file).use {
                        val bufferSize = 4096
                        val buffer = ByteArray(bufferSize)
                        var cur: Int = -1

                        // The callback is asked before the first chunk (0), after every chunk
                        // (running offset) and once more with 1F. Any false return closes both
                        // streams, deletes the destination entry and leaves the apply block,
                        // skipping the media scan.
                        if (!progressCallback(offset)) {
                            this.close()
                            it.close()
                            getContentResolver().delete(uri!!, null, null)
                            return@apply
                        }
                        while (it.read(buffer).also { cur = it } != -1) {
                            this.write(buffer, 0, cur)
                            offset += unit
                            if (!progressCallback(offset)) {
                                this.close()
                                it.close()
                                getContentResolver().delete(uri!!, null, null)
                                return@apply
                            }
                        }
                        // The last chance to cancel. The activity's callback deletes the
                        // intermediate files when it sees exactly 1f.
                        if (!progressCallback(1F)) {
                            this.close()
                            it.close()
                            getContentResolver().delete(uri!!, null, null)
                            return@apply
                        }
                        flush()
                        it.close()
                    }
                    close()
                    scanPath?.let { MediaScannerConnection.scanFile(this@VideoTrimmingActivity, arrayOf(it), null, null) }
                }
            } catch (e: Exception) {
                getLogger().logInfo("importToGallery Fail!! ${e.printStackTrace()}")
                e.printStackTrace()
                runCatching { output?.close() }
                runCatching { uri?.let { getContentResolver().delete(it, null, null) } }
                MainScope().launch { exportViewModel.outputUri = null }
            }
        }
        // May already be deleted or still be filling by the time the caller uses it.
        return uri
    }

    /**
     * Uses the custom renderers with default track selection and loading. REPEAT_MODE_ALL with
     * playWhenReady makes the preview start by itself and loop.
     */
    private fun createPlayer(): SimpleExoPlayer {
        val renderersFactory = createRenderersFactory()
        val trackSelector = createTrackSelector(this)
        val loadControl = DefaultLoadControl()
        return SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build().apply {
            repeatMode = Player.REPEAT_MODE_ALL
            playWhenReady = true
            addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    super.onIsPlayingChanged(isPlaying)
                    // Polling runs only while audio or video is actually playing. On a stop, the
                    // position is saved so the next READY or seek can resume from it.
                    if (isPlaying) {
                        startPooling()
                    } else {
                        stopPooling()
                        seekPosition = this@apply.currentPosition
                    }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    // playbackReady limits this to the first READY. Clips shorter than 1000 ms
                    // close the screen, since acceptRange rejects any range under 1000 ms. Longer
                    // clips seek to the saved position and start with the whole clip selected.
                    if (playbackState == Player.STATE_READY && !playbackReady) {
                        // The selection starts as the whole clip.
                        trimViewModel.clipDuration.value = this@apply.duration
                        trimViewModel.selectionStart.value = 0L
                        trimViewModel.selectionEnd.value = this@apply.duration
                        if (this@apply.duration < 1000L) {
                            finish()
                        } else {
                            seekTo(seekPosition)
                            trimViewModel.clipDuration.value = this@apply.duration
                            trimViewModel.selectionStart.value = 0L
                            trimViewModel.selectionEnd.value = this@apply.duration
                        }
                        playbackReady = true
                    }
                }

                // Only logs each state; no behaviour depends on it.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_IDLE ->
                            Logger.factory.log("onPlayerStateChanged ExoPlayer idle!")
                        Player.STATE_BUFFERING ->
                            Logger.factory.log("onPlayerStateChanged ExoPlayer buffering!")
                        Player.STATE_READY ->
                            Logger.factory.log("onPlayerStateChanged ExoPlayer ready!")
                        Player.STATE_ENDED ->
                            Logger.factory.log("onPlayerStateChanged ExoPlayer end!")
                    }
                }
            })
        }
    }

    /**
     * Replaces all audio renderers with a single TrimAudioRenderer, whatever extensionRendererMode
     * asks for, and forces float output in the sink; video renderers stay the defaults.
     */
    private fun createRenderersFactory(): DefaultRenderersFactory {
        return object : DefaultRenderersFactory(this) {
            override fun buildAudioRenderers(
                context: Context,
                extensionRendererMode: Int,
                mediaCodecSelector: MediaCodecSelector,
                enableDecoderFallback: Boolean,
                audioSink: AudioSink,
                eventHandler: Handler,
                eventListener: AudioRendererEventListener,
                out: ArrayList<Renderer>
            ) {
                out.add(
                    TrimAudioRenderer(
                        context,
                        mediaCodecSelector,
                        enableDecoderFallback,
                        eventHandler,
                        eventListener,
                        audioSink
                    )
                )
            }

            /**
             * The enableFloatOutput argument is ignored. When offload is enabled, gapless offload
             * is required; otherwise offload is off.
             */
            override fun buildAudioSink(
                context: Context,
                enableFloatOutput: Boolean,
                enableAudioTrackPlaybackParams: Boolean,
                enableOffload: Boolean
            ): AudioSink {
                // Float PCM output, up to 8 channels
                return DefaultAudioSink.Builder()
                    .setAudioCapabilities(AudioCapabilities(intArrayOf(4), 8))
                    .setAudioProcessorChain(DefaultAudioSink.DefaultAudioProcessorChain())
                    .setEnableFloatOutput(true)
                    .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
                    .setOffloadMode(if (enableOffload) DefaultAudioSink.OFFLOAD_MODE_ENABLED_GAPLESS_REQUIRED else DefaultAudioSink.OFFLOAD_MODE_DISABLED)
                    .build()
            }

            override fun buildVideoRenderers(
                context: Context,
                extensionRendererMode: Int,
                mediaCodecSelector: MediaCodecSelector,
                enableDecoderFallback: Boolean,
                eventHandler: Handler,
                eventListener: VideoRendererEventListener,
                allowedVideoJoiningTimeMs: Long,
                out: ArrayList<Renderer>
            ) {
                super.buildVideoRenderers(
                    context,
                    extensionRendererMode,
                    mediaCodecSelector,
                    enableDecoderFallback,
                    eventHandler,
                    eventListener,
                    allowedVideoJoiningTimeMs,
                    out
                )
            }
        }
    }

    private fun createTrackSelector(context: Context): DefaultTrackSelector {
        return DefaultTrackSelector(context)
    }

    /**
     * Runs on every mediaItemLive emission, replacing whatever item was loaded. Because
     * playWhenReady is set, playback starts as soon as it is ready.
     */
    private fun prepareMedia(item: MediaItem) {
        player.setMediaItem(item)
        player.prepare()
    }

    /**
     * Shown when storage permission is denied; its action opens this app's system settings and
     * then dismisses the dialog.
     */
    private fun showConfirmDialog() {
        saveDialog = ActionDialogFragment.builder()
            .setLayoutRes(R.layout.U5)
            .setTitleRes(R.string.Vh)
            .setDescriptionRes(R.string.Uh)
            .setActionTitle(R.string.Th, ::onConfirmDialogClicked)
            .build()
        saveDialog?.show(supportFragmentManager, ActionDialogFragment::class.simpleName)
    }

    private fun onConfirmDialogClicked(view: View) {
        openAppSettings()
        saveDialog?.dismissAllowingStateLoss()
    }

    /**
     * Shared resume point: the listener saves it on pause, the progress bar and the poller write
     * it when they seek, and the first READY seeks to it.
     */
    private var seekPosition = 0L
    private var playbackReady = false

    /**
     * Restarts the 100 ms ticker with no initial delay and reads the player on the main dispatcher
     * each tick. Cancelling the previous channel ends the loop that was reading it.
     */
    private fun startPooling() {
        tickerChannel?.cancel()
        tickerChannel = ticker(100L, 0L)

        pollingJob = tickerChannel?.let { channel ->
            MainScope().launch {
                for (tick in channel) {
                    if (player.isPlaying) {
                        var currentPosition = player.currentPosition
                        // Without a selection end, the loop-back point is the clip's end.
                        val endTime = trimViewModel.selectionEnd.value ?: player.duration
                        // Once playback passes the selection end (selectionEnd), it jumps back to
                        // the selection start (selectionStart), so the preview loops inside the trimmed
                        // range.
                        if (currentPosition >= endTime) {
                            seekPosition = trimViewModel.selectionStart.value ?: 0
                            currentPosition = seekPosition
                            player.seekTo(seekPosition)
                        }
                        // Fraction of the whole clip, not of the selection: 3000 ms of a 12000 ms
                        // clip gives 0.25.
                        trimViewModel.progressState.value = currentPosition.toFloat() / player.duration
                    }
                }
            }
        }
    }

    /**
     * Runs asynchronously in ScopeLauncher's scope: it waits for the poller to finish before
     * clearing both references.
     */
    private fun stopPooling() {
        ScopeLauncher.launchInScope() {
            tickerChannel?.cancel()
            pollingJob?.cancelAndJoin()
            tickerChannel = null
            pollingJob = null
        }
    }

    private fun createThumbnailAdapter() = MultiTypeAdapter(layoutInflater, ThumbnailDelegate())

    /**
     * loading shows or hides the progress dialog; each media item is loaded into the player.
     */
    private fun observeViewModels() {
        mediaViewModel.loading.observe(this, { updateProgressDialog(it) })
        mediaViewModel.mediaItemLive.observe(this, { prepareMedia(it) })
    }

    /**
     * Animates the bar's progress property from its current value to the new one over 100 ms, the
     * same as the ticker period, so consecutive updates join into one smooth motion.
     */
    private fun animateProgress(progress: Float) {
        with(mBinding.progressBar) {
            ObjectAnimator.ofFloat(this, "progress", this.progress, progress).apply {
                duration = 100L
            }.run { start() }
        }
    }

    /**
     * Creates the dialog on first use and reuses it. The isAdded checks stop a second show or a
     * dismiss of a dialog that isn't showing, and dismissAllowingStateLoss still works after state
     * is saved.
     */
    private infix fun updateProgressDialog(show: Boolean) {
        if (progressDialog == null) {
            progressDialog = TrimInfoDialog.createWithLayoutAndMessage(R.layout.h, R.string.Ph)
        }
        if (show && progressDialog?.isAdded == false) {
            progressDialog?.show(supportFragmentManager, "Progress")
        } else if (!show && progressDialog?.isAdded == true) {
            progressDialog?.dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resumes the parked permission emitter only on grant; denial opens the settings prompt
        // instead. Either way the callback is cleared so it can't fire twice.
        storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                permissionCallback?.invoke(Unit)
            } else {
                showConfirmDialog()
            }
            permissionCallback = null
        }
        mBinding =
            DataBindingUtil.inflate<BasePlayerBinding>(layoutInflater, R.layout.f, null, false).apply {
                setViewModel(trimViewModel)
                lifecycleOwner = this@VideoTrimmingActivity
                playerView.player = player
            }

        // Subscribed with no scheduler, so onRawVideoReady has already run when the next statement
        // executes.
        createRawVideoSingle()
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = ::onRawVideoReady
            ).addTo(disposables)

        mBinding.progressBar.setWindowProgressListener(object : WindowProgressBar.WindowProgressListener {
            override fun onProgressChanged(progress: Float) {
                // The bar reports a fraction of the full clip; 0.5 of a 12000 ms clip seeks to
                // 6000 ms.
                seekPosition = (progress * player.duration).toLong()
                player.seekTo(seekPosition)
            }

            // Converts the range fractions to milliseconds (0.1 and 0.6 of 12000 ms give 1200 and
            // 7200). A playhead outside the new range is moved to the nearest edge.
            override fun onRangeChanged(start: Float, end: Float) {
                trimViewModel.selectionStart.value = (player.duration * start).toLong()
                trimViewModel.selectionEnd.value = (player.duration * end).toLong()

                if (player.currentPosition < trimViewModel.selectionStart.value!!)
                    player.seekTo(trimViewModel.selectionStart.value!!)
                else if (player.currentPosition > trimViewModel.selectionEnd.value!!)
                    player.seekTo(trimViewModel.selectionEnd.value!!)
            }
        })

        trimViewModel.progressState.observe(this, { animateProgress(it as Float) })

        mBinding.progressBar.setWindowProgressDelegate(object : WindowProgressBar.WindowProgressDelegate {
            // Rejects ranges under one second: 0.10 to 0.15 of 12000 ms is 600 ms, so it returns
            // false.
            override fun acceptRange(start: Float, end: Float): Boolean {
                val time = (player.duration * end - player.duration * start)
                return time >= 1000
            }

            // For a short or inverted range, keeps the edge that didn't move and puts the other
            // one 1000 ms away. Example with a 10000 ms clip and a stored selection of 2000–5000:
            // dragging the end to 0.25 (2500) leaves the start matching, so the end becomes 3000
            // and the result is 0.2/0.3. Dragging the start to 0.45 (4500) sets the start to 4000,
            // giving 0.4/0.5. Valid ranges pass through without touching the stored selection.
            override fun resolveRange(
                start: Float,
                end: Float,
                result: (start: Float, end: Float) -> Unit
            ): Pair<Float, Float> {
                val newStart = (player.duration * start).toLong()
                val newEnd = (player.duration * end).toLong()
                val time = (newEnd - newStart)
                val data = if (time < 0 || Math.abs(time) < 1000) {
                    // 最小長度
                    if (trimViewModel.selectionStart.value == newStart) {
                        if (trimViewModel.selectionEnd.value != newEnd) {
                            // 往右
                            trimViewModel.selectionEnd.value = trimViewModel.selectionStart.value!! + 1000
                        }
                    } else {
                        // 往左
                        trimViewModel.selectionStart.value = trimViewModel.selectionEnd.value!! - 1000
                    }
                    val newStartF = trimViewModel.selectionStart.value!!.toFloat() / player.duration
                    val newEndF = trimViewModel.selectionEnd.value!!.toFloat() / player.duration
                    newStartF to newEndF
                } else {
                    start to end
                }
                result(data.first, data.second)
                return data
            }
        })

        // Discards the recording and closes the screen.
        mBinding.buttonPrimary.clicks().subscribe {
            trimViewModel.outputFile?.delete()
            finish()
        }

        // Each click runs the export chain. Because doOnError finishes the activity and the error
        // ends the subscription, a failed export also stops later clicks from doing anything.
        mBinding.buttonSecondary.clicks()
            .doOnNext {
                val category = EventCategory.getCategoryValue(EventCategory.VideoRecording)
                val params = Bundle().apply {
                    putString(
                        "Use",
                        if (trimViewModel.selectionEnd.value == player.duration) {
                            "Without trim"
                        } else {
                            "Trim"
                        }
                    )
                }
                AnalyticsDispatcher.logEvent(category, "Preview", params)
            }
            .flatMap {
                // Pausing first keeps the poller from seeking while the export runs.
                if (player.isPlaying) {
                    player.pause()
                    stopPooling()
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 10 之後改用 MedieStore 就不需要權限
                    Observable.just(Unit)
                } else {
                    createPermissionObservable()
                }
            }.flatMap {
                // These values are in seconds despite their names: a selectionStart of 2500 ms becomes
                // 2.5 here.
                val startMs = trimViewModel.selectionStart.value!! / 1000.0
                val endMs = trimViewModel.selectionEnd.value!! / 1000.0
                // The trimmed file goes to a movies folder under the app's private files directory
                // and takes the source's name.
                val srcFilePath = filesDir.absolutePath
                val fileName = trimViewModel.outputFile?.name ?: "MyVideo.mp4"
                val outputFilePath = "$srcFilePath/movies/$fileName"

                // Created on the first export and reused on later clicks.
                if (progress == null) {
                    progress = RichProgress.newInstance()
                }

                // postValue hands these to the main thread later, so they fill the export dialog
                // shortly after it is shown. The preview frame is taken at the selection start,
                // synchronously on the click's thread.
                exportViewModel.resultReady.postValue(getString(R.string.di))
                exportViewModel.progressPercent.postValue(0f)
                exportViewModel.errorState.postValue(getString(R.string.ii))
                exportViewModel.savedState.postValue(ShareContent.VideoShareTag.value())
                exportViewModel.statusMessage.postValue(
                    BitmapDrawable(
                        resources,
                        VideoTrimmer.getFrameAt(
                            this,
                            trimViewModel.outputFile!!,
                            trimViewModel.selectionStart.value!!
                        )
                    )
                )
                // Clears the pending URI, closes the dialog and leaves the screen; doneAction does
                // the same.
                exportViewModel.cancelAction = {
                    exportViewModel.outputUri = null
                    progress?.dismissAllowingStateLoss()
                    finish()
                }
                // Shares the exported URI through a chooser. The PendingIntent lets
                // ShareBroadcastReceiver learn which target was picked: it is mutable, so that the
                // chooser can fill in the chosen component.
                exportViewModel.errorAction = {
                    exportViewModel.outputUri?.let {
                        val pendingSource = 1
                        // 設置 Intent Extra
                        val sourceIntent = Intent(
                            this@VideoTrimmingActivity,
                            ShareBroadcastReceiver::class.java
                        )
                            .putExtra("bundle_key_source", pendingSource)

                        // Request code 0 with FLAG_UPDATE_CURRENT means every share reuses the
                        // same PendingIntent and refreshes its extras.
                        val pendingIntent = PendingIntent.getBroadcast(
                            this@VideoTrimmingActivity, 0,
                            sourceIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                        )

                        val intent = Intent(Intent.ACTION_SEND)
                        getIntent().apply {
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }

                        intent.putExtra(
                            Intent.EXTRA_TEXT,
                            getString(R.string.P9, exportViewModel.savedState.value)
                        )
                        // The shared stream is the URI from importGallery, which outputUri holds
                        // only while the export hasn't been cancelled or failed.
                        intent.putExtra(Intent.EXTRA_STREAM, it)
                        intent.type = "video/mp4"

                        startActivity(
                            Intent.createChooser(
                                intent,
                                resources.getText(R.string.ji),
                                pendingIntent.intentSender
                            )
                        )
                    }
                }
                exportViewModel.doneAction = {
                    exportViewModel.outputUri = null
                    progress?.dismissAllowingStateLoss()
                    finish()
                }
                // Shown after all the dialog's values and actions are set.
                progress?.show(supportFragmentManager, "")

                Observable.just(Triple(startMs, endMs, outputFilePath))
            }
            .flatMap { (startTime, endTime, filePath) ->
                val startMs = startTime
                val endMs = endTime
                val outputFilePath = filePath
                // Thrown inside flatMap, this becomes an error downstream, which logs and closes
                // the screen.
                if (trimViewModel.outputFile == null) {
                    throw IllegalStateException("No video source")
                }
                val inputFile = trimViewModel.outputFile!!

                // Trimming runs on the io scheduler and reports on the main thread. Its progress
                // is scaled by 0.2, so reaching 1 leaves the bar at 0.2, where the copy phase
                // picks up.
                VideoTrimmer
                    .trim(
                        inputFile,
                        startMs,
                        endMs,
                        outputFilePath
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        exportViewModel.progressPercent.value = it.first.toFloat() * 0.2f
                        getLogger().logInfo("[CUT] onNext $it")
                    }
                    .onErrorResumeNext {
                        getLogger().logInfo("[CUT] onError ${it.message}")
                        exportViewModel.progressPercent.value = 1f
                        Observable.error(it)
                    }
                    .doOnComplete {
                        getLogger().logInfo("[CUT] onComplete")
                        trimViewModel.outputFile?.delete()
                        trimViewModel.outputFile = null

                        val category = EventCategory.getCategoryValue(EventCategory.VideoRecording)
                        val params = Bundle().apply {
                            // Bucketed from the player's full clip duration.
                            putString("Time", TrackBucketFormatter.bucketTrackLength(player.duration.toInt()))
                        }
                        AnalyticsDispatcher.logEvent(category, "ExportFileLength", params)
                        // The trimmed take is copied with the effects prepared for it (or as it is, without them).
                        mediaViewModel.applyNoiseReduction(outputFilePath, cacheDir) { processed ->
                        val outputFile = importGallery(processed.path) {
                            var unCancel = !exportViewModel.isExporting
                            if (unCancel) {
                                MainScope().launch {
                                    val progress = it * 0.8f + 0.2f
                                    exportViewModel.progressPercent.value = progress
                                    // The trimmed and processed intermediates are deleted only
                                    // when the final 1f report arrives, so an aborted copy leaves
                                    // them in place.
                                    if (it == 1f) {
                                        File(outputFilePath).delete()
                                        processed.delete()
                                    }
                                }
                            }
                            unCancel
                        }

                        // Set as soon as importGallery returns, before its copy has finished.
                        exportViewModel.outputUri = outputFile
                        }

                        val category1 = EventCategory.getCategoryValue(EventCategory.VideoRecording)
                        val params1 = Bundle().apply {
                            putString(
                                "To",
                                "Local"
                            )
                        }
                        // Logged when trimming completes, from within the same completion step.
                        AnalyticsDispatcher.logEvent(category1, "Save", params1)
                    }
            }
            .doOnError {
                getLogger().logInfo("[CUT] onError ${it.message}")
                it.printStackTrace()
                finish()
            }
            .subscribe()
            .addTo(disposables)

        // Set last, once the binding, player and listeners are all in place.
        setContentView(mBinding.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing first stops any running extraction or export chain before the player is
        // released.
        disposables.dispose()
        player.release()
    }

    override fun onPause() {
        super.onPause()
        // Pausing makes isPlaying false, so the listener stops the poller and saves the position
        // for when the user returns.
        player.pause()
    }
}

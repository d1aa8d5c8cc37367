/*
 * Records camera video with microphone audio into MP4 files, can play a chosen music track during
 * the take, and passes each finished take to the trimming screen. Creating the preview surface
 * starts the camera path: updateCameraCharacteristics sizes the preview and posts
 * initializeCamera, which checks permissions, opens the camera and builds a capture session over
 * the preview and a persistent recorder surface. After that the view model's recordState drives
 * recording: Idle prepares a MediaRecorder, Paused starts it, and a FinishedState stops it and
 * routes the file. The camera, session, surface, recorder and outputFile fields are shared between
 * the main thread, IO coroutines and the camera handler thread. initializeCamera must have set
 * session and recordRequest before prepareRecord runs.
 */
package com.ixbevik.spark.videorecording

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import android.media.MediaCodec
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Range
import android.view.Surface
import android.view.SurfaceHolder
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.media.describeRecordingConfiguration
import app.media.CameraAudioPermissions
import app.media.chooseOptimalSize
import androidx.lifecycle.distinctUntilChanged
import injection.Injector
import io.reactivex.rxjava3.disposables.CompositeDisposable
import logging.Logger
import app.media.OrientationLiveData
import com.ixbevik.spark.BaseActivity
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.helper.SparkControlCommandHelper
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModelImpl
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics
import com.ixbevik.spark.utilities.openBluetoothSettings
import com.ixbevik.spark.utilities.ExceptionPolicy
import com.ixbevik.spark.utilities.PGLogger
import com.ixbevik.spark.utilities.TrackBucketFormatter
import com.ixbevik.spark.utilities.hasConnectPermission
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import com.ixbevik.spark.videorecording.music.dto.MusicType
import app.ui.binding.VideoRecordingBinding
import app.di.ViewModelFactory
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Owns the camera, the recorder and the music player for one recording screen; onStop closes the
 * camera and onDestroy releases the rest.
 */
class VideoRecordingActivity : BaseActivity() {
    /**
     * Set when the activity object is constructed; logSpentTime measures the visit length from
     * here.
     */
    private var startTime = System.currentTimeMillis()

    /**
     * On the destination R.id.nk, back is handed to the view model's cancel handling instead of
     * popping the navigation stack.
     */
    override fun onBackPressed() {
        val destination = navController.currentDestination
        if (destination?.id == R.id.nk) {
            videoRecorderViewModel.onCancelClick()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Lazy, so the lookup of nav host R.id.b8 happens after setContentView has put the view in
     * place.
     */
    private val navController: NavController by lazy {
        Navigation.findNavController(this, R.id.b8)
    }


    /**
     * Set by Injector.inject in onCreate; footSwitchViewModel reads it lazily, so it must not be
     * touched before injection.
     */
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Built by the activity's default factory, not by viewModelFactory.
     */
    private val videoRecorderViewModel: VideoRecorderViewModel by viewModels()

    private val footSwitchViewModel: FootSwitchConnectionViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(FootSwitchConnectionViewModelImpl::class.java)
    }

    lateinit var jamUpDeviceFinder: JamUpDeviceFinder

    /**
     * Acts on foot switch commands that observeViewModels receives.
     */
    lateinit var sparkControlCommandHelper: SparkControlCommandHelper

    /**
     * Holds one of the LENS_FACING constants; onCreate overwrites it, and
     * updateCameraCharacteristics maps it to a camera id.
     */
    private var cameraFacing: Int = CameraCharacteristics.LENS_FACING_BACK

    private val cameraManager: CameraManager by lazy {
        applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    /** Live data listener for changes in the device orientation relative to the camera */
    private lateinit var relativeOrientation: OrientationLiveData

    /**
     * One listener shared by whichever music player is loaded; it forwards playback position as
     * the elapsed time and reports track completion to the view model.
     */
    private val musicProgressListener by lazy {
        object : MusicPlaybackSource.PlaybackListener {
            override fun onProgress(position: Long) {
                videoRecorderViewModel.setElapsedTime(position)
            }

            override fun onComplete() {
                videoRecorderViewModel.showMusicComplete()
            }
        }
    }

    /**
     * Dedicated looper for camera callbacks and repeating requests, started on construction and
     * quit in onDestroy.
     */
    private val cameraThread = HandlerThread("CameraThread").apply { start() }
    private val cameraHandler = Handler(cameraThread.looper)

    /**
     * camera and session are lateinit and are first set in initializeCamera; closeCamera and
     * onStop catch the exception thrown when they are used earlier.
     */
    private lateinit var camera: CameraDevice
    private lateinit var session: CameraCaptureSession
    /**
     * Persistent MediaCodec input surface that successive recorders and capture sessions reuse;
     * initializeCamera replaces it only while no recorder exists.
     */
    private var surface: Surface? = null
    /**
     * Non-null from prepareRecord until releaseRecorder; initializeCamera uses its presence to
     * choose between the record and preview requests.
     */
    private var mediaRecorder: MediaRecorder? = null
    private lateinit var recordRequest: CaptureRequest
    private lateinit var binding: VideoRecordingBinding
    private lateinit var characteristics: CameraCharacteristics
    /**
     * Rewritten by every createMediaRecorder call, including the throwaway recorder in
     * createPersistentInputSurface, so it names the file of the latest recorder.
     */
    private lateinit var outputFile: File

    /**
     * Registered in onCreate, as the Activity Result API requires registration before the activity
     * is started.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    private val disposables = CompositeDisposable()

    /**
     * Kept in a field so the dialog's action lambda can dismiss it.
     */
    private var recordingDialog: ActionDialogFragment? = null

    /**
     * Zero until the first successful start; stopRecord uses it to pad short takes.
     */
    private var recordingStartedAt = 0L

    /**
     * Null when no track is chosen; loadMusic and loadSelectedMusic replace it.
     */
    private var musicPlayer: MusicPlaybackSource? = null

    /**
     * Maps each record state to a recorder action; the observer uses distinctUntilChanged, so the
     * same state posted twice runs once. Null and other states do nothing.
     */
    private fun stateChanged(recordState: RecordState?) {
        when (recordState) {
            RecordState.Idle -> {
                // Idle with Bluetooth A2DP output shows the interruption dialog and asks the view
                // model to stop instead of preparing a recorder.
                if (isBluetoothAudioOutput()) {
                    MainScope().launch {
                        showRecordingInterruptedDialog()
                    }
                    videoRecorderViewModel.stopRecording()
                } else {
                    prepareRecord()
                }
            }
            RecordState.Paused -> {
                startRecord()
            }
            is RecordState.FinishedState -> {
                // Elapsed time is reset before the recorder is stopped.
                videoRecorderViewModel.setElapsedTime(0)
                stopRecord(recordState)
            }
            else -> {
            }
        }
    }

    /**
     * Watches active audio recording configurations. Only the first configuration in the list
     * decides: if its client source is not MIC or CAMCORDER, for example VOICE_COMMUNICATION, the
     * take ends as InterruptedState. Null or empty lists are only logged.
     */
    private val audioRecordingCallback = object : AudioManager.AudioRecordingCallback() {
        private val TAG = "[AudioConfig]"

        override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>?) {
            LOG.logInfo("$TAG ${configs?.size} configs changed")

            configs?.forEach {
                LOG.logInfo("$TAG ${it.describeRecordingConfiguration()}")
            }
            if (configs != null && configs.isNotEmpty()) {
                when (configs.first().clientAudioSource) {
                    MediaRecorder.AudioSource.MIC, MediaRecorder.AudioSource.CAMCORDER -> {
                        // recording from an expected source, keep going
                    }
                    else -> {
                        stopRecord(RecordState.FinishedState.InterruptedState)
                    }
                }
            }
        }
    }

    /**
     * Prepares the music on IO, and when no recorder exists switches the session to recordRequest
     * and builds a recorder on the persistent surface. It needs session and recordRequest from
     * initializeCamera. With a null surface the request still switches but no recorder is made.
     */
    private fun prepareRecord() {
        musicPlayer?.let { player ->
            lifecycleScope.launch(Dispatchers.IO) {
                player.prepare()
            }
        }
        if (mediaRecorder == null) {
            lifecycleScope.launch(Dispatchers.IO) {
                // The record request starts before the recorder is prepared, so the persistent
                // surface is fed by the time recording begins.
                session.setRepeatingRequest(recordRequest, null, cameraHandler)
                surface?.let { surface ->
                    mediaRecorder = createMediaRecorder(surface).apply {
                        // The orientation hint is set only when the orientation live data already
                        // holds a value.
                        relativeOrientation.value?.let {
                            setOrientationHint(it)
                        }
                        // From API 29 the callback is registered on the recorder itself; below
                        // that it goes on MainActivity's shared AudioManager, and releaseRecorder
                        // unregisters only that older registration.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            registerAudioRecordingCallback(mainExecutor, audioRecordingCallback)
                        } else {
                            MainActivity.audioManager?.registerAudioRecordingCallback(audioRecordingCallback, Handler(mainLooper))
                        }
                        prepare()
                    }
                }
            }
        }
    }

    /**
     * Starts the music and the recorder, then logs analytics. If start throws, the error is logged
     * and recordingStartedAt keeps its previous value.
     */
    private fun startRecord() {
        musicPlayer?.start()
        videoRecorderViewModel.setAudioEnabled(true)
        lifecycleScope.launch(Dispatchers.IO) {
            mediaRecorder?.apply {
                try {
                    start()
                    recordingStartedAt = System.currentTimeMillis()
                    LOG.logDebug("Recording started")
                } catch (e: Exception) {
                    Logger.e(e)
                }
            }

        }
        // The event records whether the take has music.
        Analytics.logEvent(
            EventCategory.getCategoryValue(EventCategory.VideoRecording),
            "Record",
            Bundle().apply {
            putString("With", if (hasMusic()) "Music" else "Empty")
        })

        // The event records the music type's parameterName, or "Without music" when hasMusic is
        // false.
        Analytics.logEvent(
            EventCategory.getCategoryValue(EventCategory.VideoRecording),
            "AddMusic",
            Bundle().apply {
                putString(
                    "From",
                    if (hasMusic()) {
                        videoRecorderViewModel.musicBarData.value?.type?.parameterName
                    } else {
                        "Without music"
                    }
                )
            })

        // The length event is logged only for imported music that a MusicPlayer plays.
        videoRecorderViewModel.musicBarData.value?.run {
            if (type == MusicType.Import) {
                (musicPlayer as? MusicPlayer)?.let { player ->
                    Analytics.logEvent(EventCategory.getCategoryValue(EventCategory.VideoRecording), "AddMusic_Length", Bundle().apply {
                        // The duration is cut to Int before TrackBucketFormatter buckets it.
                        putString("Time", TrackBucketFormatter.bucketTrackLength(player.duration.toInt()))
                    })
                }
            }
        }
    }

    /**
     * Stops music and recording on IO and then routes the file by the finished state.
     */
    private fun stopRecord(recordState: RecordState) {
        musicPlayer?.stop()
        videoRecorderViewModel.setAudioEnabled(false)

        lifecycleScope.launch(Dispatchers.IO) {
            // keep every recording at least one second long
            val elapsed = System.currentTimeMillis() - recordingStartedAt
            if (elapsed < 1000) {
                delay(1000 - elapsed)
            }
            LOG.logDebug("Recording stopped. Output file: $outputFile")

            try {
                // The inner finally releases the recorder even when stop throws; the outer catch
                // then logs the error and the state routing is skipped.
                try {
                    mediaRecorder?.stop()
                } finally {
                    releaseRecorder()
                }
                when (recordState) {
                    // Merging is the take the user stopped; Done the one that reached the time limit.
                    RecordState.FinishedState.Done, RecordState.FinishedState.Merging -> {
                        // Both states open trimming for outputFile and then reset the record state
                        // in the view model.
                        openTrimming(outputFile)
                        videoRecorderViewModel.resetRecordState()
                    }
                    RecordState.FinishedState.InterruptedState -> {
                        // The interruption dialog lets the user open the partial take in trimming.
                        recordingDialog = ActionDialogFragment.builder()
                            .setLayoutRes(R.layout.M5)
                            .setTitleRes(R.string.gi)
                            .setDescriptionRes(R.string.fi)
                            .setActionTitle(R.string.ei) {
                                openTrimming(outputFile)
                                recordingDialog?.dismissAllowingStateLoss()
                            }
                            .build()
                        recordingDialog?.show(supportFragmentManager, ActionDialogFragment::class.simpleName)
                    }
                    RecordState.FinishedState.DiscardedState -> {
                        // A discarded take opens no trimming and prepares a new recorder at once.
                        onRecordingDiscarded()
                    }
                    else -> {
                    }
                }
                delay(100)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.logException(e)
            }
        }
    }

    /**
     * Passes the player's history music to trimming when there is one, and otherwise launches
     * trimming with the video alone.
     */
    private fun openTrimming(video: File) {
        musicPlayer?.historyMusic?.let {
            VideoTrimmingActivity.launchWithMusic(this, video, it)
        } ?: VideoTrimmingActivity.launch(this, video)
    }

    private fun onRecordingDiscarded() {
        prepareRecord()
    }

    /**
     * After the first call the field is null, so a repeated call does nothing to the recorder.
     */
    private fun releaseRecorder() {
        mediaRecorder?.release()
        mediaRecorder = null
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            MainActivity.audioManager?.unregisterAudioRecordingCallback(audioRecordingCallback)
        }
    }

    /**
     * Record-template request aimed at both the preview and the recorder surface; the 30 to 30 fps
     * AE range matches setVideoFrameRate(30).
     */
    private fun createCaptureRequest(surface: Surface): CaptureRequest {
        return session.device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD).apply {
            addTarget(binding.surfaceView.holder.surface)
            addTarget(surface)
            set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range(30, 30))
        }.build()
    }

    /**
     * A persistent surface must be configured by a prepared recorder before a camera session can
     * use it, so a throwaway recorder is prepared and released while the surface stays alive. This
     * also points outputFile at a new path.
     */
    private fun createPersistentInputSurface(): Surface {
        val surface = MediaCodec.createPersistentInputSurface()
        createMediaRecorder(surface).apply {
            prepare()
            release()
        }

        return surface
    }

    /**
     * Sources are set before the output format, and the format before the encoders and the file,
     * in the order MediaRecorder's state machine needs. The output is 10 Mbit/s H.264 video and
     * AAC audio at 705,600 bit/s and 44.1 kHz.
     */
    private fun createMediaRecorder(surface: Surface): MediaRecorder {
        val recorder = MediaRecorder()
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)

        // Each recorder writes to its own new timestamped file.
        outputFile = createOutputFile(this@VideoRecordingActivity, "mp4")

        recorder.setOutputFile(outputFile.absolutePath)
        recorder.setVideoEncodingBitRate(10_000_000)

        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

        recorder.setAudioEncodingBitRate(705_600)
        recorder.setAudioSamplingRate(44_100)

        recorder.setInputSurface(surface)

        // The video size is the same size chosen for the preview, so recorded frames match what is
        // shown.
        val previewSize = chooseOptimalSize(binding.surfaceView.display, characteristics, SurfaceHolder::class.java)
        recorder.setVideoFrameRate(30)
        recorder.setVideoSize(previewSize.width, previewSize.height)

        return recorder
    }

    /**
     * Exceptions are caught here, including those from fields that are not yet initialized.
     */
    private fun closeCamera() {
        try {
            camera.close()
            session.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Flips between the front and back camera, closes the current one and reopens through
     * updateCameraCharacteristics; the view model's dismissEvent triggers it.
     */
    private fun onCameraSwitchToggle() {
        cameraFacing =
            if (cameraFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                CameraCharacteristics.LENS_FACING_BACK
            } else {
                CameraCharacteristics.LENS_FACING_FRONT
            }

        closeCamera()
        updateCameraCharacteristics()
    }

    /**
     * Front facing takes cameraIdList[1] and any other value takes cameraIdList[0]. The surface
     * view is resized first, and initializeCamera is posted so it runs after the resize is queued.
     */
    private fun updateCameraCharacteristics() {
        val cameraId = when (cameraFacing) {
            CameraCharacteristics.LENS_FACING_FRONT -> cameraManager.cameraIdList[1]
            else -> cameraManager.cameraIdList[0]
        }

        characteristics = cameraManager.getCameraCharacteristics(cameraId)

        val previewSize = chooseOptimalSize(binding.surfaceView.display, characteristics, SurfaceHolder::class.java)
        binding.surfaceView.setSize(previewSize.width, previewSize.height)
        binding.surfaceView.post { initializeCamera(cameraId) }
    }

    /**
     * Everything runs only when CameraAudioPermissions reports a grant. Each call builds a new
     * orientation source for the current characteristics, opens the camera and creates a new
     * session.
     */
    @SuppressLint("MissingPermission")
    private fun initializeCamera(cameraId: String) {
        CameraAudioPermissions.ensurePermissions(this, permissionLauncher) { granted ->
            if (granted) {
                lifecycleScope.launch(Dispatchers.Main) {
                    try {
                        relativeOrientation = OrientationLiveData(this@VideoRecordingActivity, characteristics).apply {
                            // observing keeps the orientation updates active
                            observe(this@VideoRecordingActivity) {
                            }
                        }

                        // Open the selected camera
                        camera = openCamera(cameraManager, cameraId, cameraHandler)

                        // Creates list of Surfaces where the camera will output frames. A recorder
                        // that is prepared or running keeps its persistent surface, which the new
                        // session feeds again.
                        if (mediaRecorder == null) {
                            // Without a recorder the old persistent surface is released and a
                            // fresh one is made.
                            surface?.release()
                            surface = createPersistentInputSurface()
                        }
                        surface?.let {
                            val targets = listOf(binding.surfaceView.holder.surface, it)

                            // Create a capture session using the predefined targets; this also involves defining the
                            // session state callback to be notified of when the session is ready
                            session = createCaptureSession(camera, targets, cameraHandler)
                        }
                        // recordRequest is built here, but prepareRecord issues it. Until then
                        // only the preview request below runs, unless a recorder is already there.
                        surface?.let {
                            // recordRequest is rebuilt against the current session and surface.
                            recordRequest = createCaptureRequest(it)
                        }
                        val previewRequest = session.device
                            .createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                            .apply {
                                addTarget(binding.surfaceView.holder.surface)
                            }
                            .build()
                        // When a recorder already exists, for example after a camera switch, the
                        // record request resumes so the recorder keeps getting frames; otherwise
                        // only the preview runs.
                        session.setRepeatingRequest(if (mediaRecorder != null) recordRequest else previewRequest, null, cameraHandler)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.logException(e)
                    }
                }
            }
        }
    }

    /**
     * Suspends until onOpened. A disconnect finishes the activity instead of resuming, and an
     * error resumes with an exception only while the continuation is still active.
     */
    @SuppressLint("MissingPermission")
    private suspend fun openCamera(
        manager: CameraManager,
        cameraId: String,
        handler: Handler,
    ): CameraDevice =
        suspendCancellableCoroutine { cont ->
            manager.openCamera(cameraId, object : CameraDevice.StateCallback() {
                override fun onOpened(device: CameraDevice) = cont.resume(device)

                override fun onDisconnected(device: CameraDevice) {
                    finish()
                    overridePendingTransition(R.anim.d, R.anim.c)
                }

                override fun onError(device: CameraDevice, error: Int) {
                    @SuppressLint("SwitchIntDef")
                    val msg = when (error) {
                        CameraDevice.StateCallback.ERROR_CAMERA_DEVICE -> "Fatal (device)"
                        CameraDevice.StateCallback.ERROR_CAMERA_DISABLED -> "Device policy"
                        CameraDevice.StateCallback.ERROR_CAMERA_IN_USE -> "Camera in use"
                        CameraDevice.StateCallback.ERROR_CAMERA_SERVICE -> "Fatal (service)"
                        CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE -> "Maximum cameras in use"
                        else -> "Unknown"
                    }
                    val exc = RuntimeException("Camera $cameraId error: ($error) $msg")
                    LOG.logError(exc)
                    if (cont.isActive) cont.resumeWithException(exc)
                }
            }, handler)
        }

    /**
     * Suspends until the session is configured. On failure the exception is logged, and it is
     * passed to the caller only when ExceptionPolicy.shouldRethrow() returns true.
     */
    private suspend fun createCaptureSession(
        device: CameraDevice,
        targets: List<Surface>,
        handler: Handler,
    ): CameraCaptureSession = suspendCoroutine { cont ->
        device.createCaptureSession(
            targets,
            object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) = cont.resume(session)
                override fun onConfigureFailed(session: CameraCaptureSession) {
                    val exc = RuntimeException("Camera ${device.id} session configuration failed")
                    LOG.logError(exc)
                    if (ExceptionPolicy.shouldRethrow()) cont.resumeWithException(exc)
                }
            },
            handler,
        )
    }

    /**
     * Smart-jam music loads into a VideoRecordingMusicPlayer and imported music into a
     * MusicPlayer. dismissEvent switches the camera, record states drive stateChanged, and foot
     * switch commands go to the helper with the firmware prompt as a callback.
     */
    private fun observeViewModels() {

        videoRecorderViewModel.smartJamMusic.observe(this, ::loadMusic)

        videoRecorderViewModel.importedMusic.observe(this, ::loadSelectedMusic)

        videoRecorderViewModel.dismissEvent.observe(this) {
            onCameraSwitchToggle()
        }
        videoRecorderViewModel.recordState.distinctUntilChanged().observe(this) { recordState ->
            stateChanged(recordState)
        }

        footSwitchViewModel.commandState.observe(this) { command ->
            command?.let {
                sparkControlCommandHelper.handleSparkControlCommand(
                    it,
                    supportFragmentManager,
                    ::showFirmwareUpdatePrompt,
                )
            }
        }
    }

    /**
     * The previous player is always released; a null track leaves no player.
     */
    private fun loadMusic(music: HistoryMusic?) {
        musicPlayer?.release()
        musicPlayer = null
        if (music != null) {
            musicPlayer = VideoRecordingMusicPlayer().apply {
                loadMusic(music)
                listener = musicProgressListener
            }
        }
    }

    /**
     * Same as loadMusic, except that the track plays in a MusicPlayer bound to this activity.
     */
    private fun loadSelectedMusic(music: HistoryMusic?) {
        musicPlayer?.release()
        musicPlayer = null
        if (music != null) {
            musicPlayer = MusicPlayer(this).apply {
                loadMusic(music)
                listener = musicProgressListener
            }
        }
    }

    /**
     * Buckets the milliseconds since construction and logs them as the SpentTime event.
     */
    private fun logSpentTime() {
        val bucketTime = TrackBucketFormatter.bucketSessionDuration(System.currentTimeMillis() - startTime)

        Analytics.logEvent(
            EventCategory.getCategoryValue(EventCategory.VideoRecording),
            "SpentTime",
            Bundle().apply {
                putString(
                    "Time",
                    bucketTime,
                )
            })
    }

    private fun showFirmwareUpdatePrompt() {
        // The variable is declared before the dialog is built so the action lambdas can dismiss
        // it.
        var dialog: ActionDialogFragment? = null
        dialog = ActionDialogFragment.builder()
            .setLayoutRes(R.layout.G5)
            .setIconRes(R.drawable.ic_tuner_firmware_update)
            .setTitleRes(R.string.P1)
            .setDescriptionRes(R.string.Ih)
            .setActionTitle(R.string.L1) {
                // Opens the firmware upgrade page and closes the dialog.
                openUrl(PGWebConfig.FirmwareUpgrade.value())
                dialog?.dismissAllowingStateLoss()
            }.setOtherActionTitle(R.string.I1) {
                dialog?.dismissAllowingStateLoss()
            }
            .build()
        dialog.show(supportFragmentManager, null)
    }

    /**
     * The dialog is not kept in a field; its action opens Bluetooth settings.
     */
    private fun showRecordingInterruptedDialog() {
        ActionDialogFragment.builder()
            .setLayoutRes(R.layout.U5)
            .setTitleRes(R.string.Oh)
            .setDescriptionRes(R.string.Nh)
            .setActionTitle(R.string.Mh) {
                openBluetoothSettings()
            }
            .build()
            .show(supportFragmentManager, "")
    }

    /**
     * True only when music bar data exists and reports isNotEmpty; a null value gives false.
     */
    private fun hasMusic() = videoRecorderViewModel.musicBarData.value?.isNotEmpty == true

    /**
     * Checked only while a music player exists. If the player reports an output device, the result
     * is whether that device is A2DP and the profile is not checked; with no device reported it
     * falls back to the A2DP profile state. With no player the result is false.
     */
    private fun isBluetoothAudioOutput(): Boolean {
        musicPlayer?.let {
            it.getAudioDevice()?.run {
                LOG.logInfo("[AudioOutput] output type: $type")
                return type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
            }
            if (isBluetoothProfileConnected()) {
                return true
            }
        }
        return false
    }

    /**
     * Without connect permission or an adapter, the state counts as disconnected; only
     * STATE_CONNECTED gives true, so connecting gives false.
     */
    private fun isBluetoothProfileConnected(): Boolean {
        val adapter = if (hasConnectPermission()) {
            BluetoothAdapter.getDefaultAdapter()
        } else {
            null
        }

        val i = adapter?.getProfileConnectionState(BluetoothProfile.A2DP) ?: BluetoothProfile.STATE_DISCONNECTED

        return i == BluetoothProfile.STATE_CONNECTED
    }

    /**
     * The binding is set before injection, and injection comes before observers, which may touch
     * viewModelFactory. Camera start waits for the surface, so each surfaceCreated reopens the
     * camera.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoRecordingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Injector.inject(this)

        permissionLauncher = CameraAudioPermissions.registerLauncherForActivity(this)

        cameraFacing =
            if (videoRecorderViewModel.hasFrontCamera) {
                CameraCharacteristics.LENS_FACING_FRONT
            } else {
                CameraCharacteristics.LENS_FACING_BACK
            }
        binding.surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                updateCameraCharacteristics()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        })
        observeViewModels()
    }

    /**
     * Only the camera is closed here; the session, recorder and surface are kept, and the camera
     * reopens when the surface is created again.
     */
    override fun onStop() {
        super.onStop()
        try {
            camera.close()
        } catch (exc: Throwable) {
            LOG.logError(exc, "Error closing camera")
        }

    }

    /**
     * Releases the music, the camera thread, the recorder and the persistent surface, then logs
     * the time spent on the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        musicPlayer?.release()
        cameraThread.quitSafely()
        releaseRecorder()
        surface?.release()
        disposables.dispose()
        logSpentTime()
    }

    companion object {
        /**
         * Files go in app-private filesDir; the millisecond timestamp keeps names created in the
         * same second apart, and Locale.US keeps the digits ASCII.
         */
        private fun createOutputFile(context: Context, extension: String): File {
            val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US)
            return File(context.filesDir, "VID_${sdf.format(Date())}.$extension")
        }

        /**
         * Uses the same R.anim.d and R.anim.c transition pair as the camera disconnect path.
         */
        fun start(activity: BaseActivity) {
            activity.apply {
                startActivity(
                    Intent(this, VideoRecordingActivity::class.java),
                )

                overridePendingTransition(
                    R.anim.d,
                    R.anim.c,
                )
            }
        }

        /**
         * Shared logger whose tags carry the "[Video]" prefix.
         */
        private val LOG = PGLogger().apply { withTagPrefix("[Video]") }
    }
}

/*
 * Connects the looper screen to the connected hardware device and to the phone's music stream.
 * Device requests (looper action, time signature, channel volume, drum mute) are cold flows. Each
 * reads deviceFinder.currentJamUpDevice once per collection, runs on the IO dispatcher, and yields
 * false, null or 0f when there is no device. Local events enter through the set and notify
 * methods, which launch emissions on a Main-dispatcher scope into shared flows that the observe
 * methods expose. Volume calls go straight to AudioManager for STREAM_MUSIC.
 */
package com.ixbevik.spark.architecture.model.source

import android.content.Context
import android.media.AudioManager
import android.os.Build
import com.ixbevik.spark.ble.LooperTimeSignatureObject
import com.ixbevik.spark.ble.SparkSysInfo
import com.ixbevik.spark.looper.LooperPlayer
import app.connectivity.CurrentDeviceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger

/**
 * The Context is used only to look up the AudioManager when the object is built.
 */
class HardwareLooperSourceImpl(
    context: Context, private val deviceFinder: CurrentDeviceProvider
) : LooperSource {
    /**
     * This scope only launches emissions, so the set and notify methods return at once instead of
     * suspending until collectors take the value.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * These shared flows use default settings: no replay and no buffer. A value emitted while
     * nothing collects is dropped, and a late collector sees only later values.
     */
    private val looperActionFlow = MutableSharedFlow<SparkSysInfo.LooperAction>()
    private val playbackProgressFlow = MutableSharedFlow<Float>()
    private val timeSignatureFlow = MutableSharedFlow<LooperTimeSignatureObject>()
    private val drumMuteFlow = MutableSharedFlow<Boolean>()
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun getMaxMusicVolume(): Int =
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    override fun observeTimeSignature(): Flow<LooperTimeSignatureObject> = timeSignatureFlow.asSharedFlow()

    override fun notifyDrumMuteToggle() {
        // LooperPlayer's mute state is read when the coroutine runs, and its inverse is emitted.
        // For example, if it is currently muted, collectors receive false.
        scope.launch { drumMuteFlow.emit(!LooperPlayer.isDrumMuted()) }
    }

    override fun performLooperAction(action: SparkSysInfo.LooperAction) =
        flow<Boolean> {
            // A missing device gives false, and the result is logged before it is emitted.
            val resp = deviceFinder.currentJamUpDevice?.setLooperAction(action) ?: false
            Logger.instance.log("[setLooperAction]: result = $resp")
            emit(resp)
        }
            .flowOn(Dispatchers.IO)

    override fun getAction(): Flow<SparkSysInfo.LooperAction?> = flow<SparkSysInfo.LooperAction?> {
        // The emitted action is null when no device is connected.
        val action = deviceFinder.currentJamUpDevice?.looperAction
        Logger.instance.log("[getLooperAction]: result = $action")
        emit(action)
    }.flowOn(Dispatchers.IO)

    override fun setTimeSignature(timeSignatureObject: LooperTimeSignatureObject) {
        scope.launch { timeSignatureFlow.emit(timeSignatureObject) }
    }

    override fun setLooperAction(action: SparkSysInfo.LooperAction) {
        scope.launch { looperActionFlow.emit(action) }
    }

    override fun setPlaybackProgress(progress: Float) {
        scope.launch { playbackProgressFlow.emit(progress) }
    }

    /**
     * This runs on the caller's thread, unlike the flow-based reads, and does nothing without a
     * device.
     */
    override fun setLooperChannelVolume(volume: Float) {
        deviceFinder.currentJamUpDevice?.setChannelVolume(
            SparkSysInfo.InOutChannel.OUTPUT_CHANNEL_LOOPER,
            volume
        )
    }


    override fun configureLooper(
        bpm: Int,
        beats: Int,
        bars: Int,
        isFreeLength: Boolean,
        isCountInUsed: Boolean,
        isCreativeLooper: Boolean
    ) = flow<Boolean> {
        val looperTimeSignatureObject = LooperTimeSignatureObject(
            bpm, beats, bars, isFreeLength, isCountInUsed, isCreativeLooper
        )
        // Comparing with true turns the null from a missing device into false.
        val resp = deviceFinder.currentJamUpDevice
            ?.run { setLooperTimeSignature(looperTimeSignatureObject) } == true
        Logger.instance.log(buildString {
            append("[Looper][setTimeSignature] result = ").append(resp)
            append("; bpm: ").append(bpm)
            append(", beats: ").append(beats)
            append(", bars: ").append(bars)
            append(", isFreeLength: ").append(isFreeLength)
            append(", isCountInUsed: ").append(isCountInUsed)
            append(", isCreativeLooper: ").append(isCreativeLooper)
        })
        emit(resp)
    }
        .flowOn(Dispatchers.IO)

    override fun getLooperChannelVolume() = flow<Float> {
        // Falls back to 0f whenever the safe-call chain yields null, for example when no device is
        // connected.
        emit(
            deviceFinder.currentJamUpDevice?.getChannelVolume(SparkSysInfo.InOutChannel.OUTPUT_CHANNEL_LOOPER)
                ?: 0f
        )
    }
        .flowOn(Dispatchers.IO)

    override fun observePlayback(): Flow<Float> = playbackProgressFlow.asSharedFlow()

    override fun observeLooperAction(): Flow<SparkSysInfo.LooperAction> = looperActionFlow

    override fun isMusicMuted(): Boolean =
        audioManager.isStreamMute(AudioManager.STREAM_MUSIC)

    override fun raiseMusicVolume() {
        // Flags 0 moves the volume one step without showing the system volume UI or playing a
        // sound.
        audioManager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            AudioManager.ADJUST_RAISE,
            0
        )
    }

    override fun observeDrumMuteToggle(): Flow<Boolean> = drumMuteFlow

    override fun readTimeSignature() = flow {
        // Emits null when no device is connected, so collectors must handle a missing time
        // signature.
        emit(deviceFinder.currentJamUpDevice?.looperTimeSignature)
    }
        .flowOn(Dispatchers.IO)

    override fun sendDrumMute(isMute: Boolean) = flow {
        // Comparing with true makes a missing device report false, the same as a rejected request.
        emit(deviceFinder.currentJamUpDevice?.setControlPedalDrumMute(isMute) == true)
    }
        .flowOn(Dispatchers.IO)

    override fun lowerMusicVolume() {
        audioManager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            AudioManager.ADJUST_LOWER,
            0
        )
    }

    override fun getMusicVolume(): Int =
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    override fun getMinMusicVolume(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) audioManager.getStreamMinVolume(
            AudioManager.STREAM_MUSIC
        ) else 0
}

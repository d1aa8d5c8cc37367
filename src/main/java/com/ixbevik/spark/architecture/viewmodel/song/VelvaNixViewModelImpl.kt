/*
 * Loads auto-tone data for a video from the repository and builds pager items for the UI. It
 * uploads the presets to the connected device and switches device presets as playback time moves
 * through the video. applyTone must run first: it stores the duration, resets the per-video state
 * and indexes the first VelvaNix into sorted slot start times. setOptions turns the feature on or
 * off and starts the upload. setSensitivity then feeds it the time: it looks up the slot,
 * publishes progress and switches presets. Results go out through LiveData.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.looper2.VelvaNixViewModel
import com.ixbevik.spark.architecture.exception.VelvaNixApiFailedException
import com.ixbevik.spark.architecture.exception.VelvaNixUploadPresetException
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.song.VelvaNix
import com.ixbevik.spark.architecture.model.data.song.SlotProgress
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.preset.Preset
import com.ixbevik.spark.evretia.dto.CloudPreset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger
import app.chords.ui.PresetPagerInfo
import app.gear.VelvaNixRepository

/**
 * Loads the auto-tone presets for a video, uploads them to the connected device
 * and switches between them as playback moves through the video.
 */
class VelvaNixViewModelImpl(
    private val velvaNixRepository: VelvaNixRepository,
    private val preferenceStorage: UserProfileStore,
    private val deviceFinder: JamUpDeviceFinder
) : ViewModel(),
    VelvaNixViewModel {

    private val velvaNixState = MutableLiveData<State<List<PresetPagerInfo>>>()
    private val uploadState = MutableLiveData<State<Unit>>()
    private val velvaNixEnabled = MutableLiveData<Boolean>()
    private val operationDone = MutableLiveData<Boolean>()
    private val slotProgress = MutableLiveData<SlotProgress>()

    /**
     * Maps a slot's start time to the position of its preset in the first VelvaNix's preset list.
     * If two items share a time, the later one's preset wins here, while slotTimes gets the time
     * twice.
     */
    private val timeToSlotIndex = mutableMapOf<Float, Int>()
    /**
     * Sorted start times plus videoDuration as the closing boundary, so it holds one more entry
     * than there are timed slots.
     */
    private val slotTimes = mutableListOf<Float>()
    /**
     * -1 means no slot has been shown yet, so the next progress update for a real slot sets
     * shouldSwitchPagerItem to true.
     */
    private var currentSlotIndex: Int = -1

    private var videoDuration: Float = 0f
    private var autoTones: List<VelvaNix>? = null
    private var presetsUploaded = false
    /**
     * Preset index last sent to the device; null forces the next found preset to be switched.
     */
    private var lastSwitchedSlot: Int? = null

    /**
     * Builds one pager item per slotTimes entry whose start time maps to a preset, keeping its
     * slotTimes position as the index. The appended duration entry normally has no mapping and is
     * dropped by mapIndexedNotNull.
     */
    private fun buildSlotItems(list: List<CloudPreset>): List<PresetPagerInfo> {
        return slotTimes.mapIndexedNotNull { index, slotTime ->
            timeToSlotIndex[slotTime]?.let { presetIndex ->
                list[presetIndex].let { preset ->
                    PresetPagerInfo(
                        index = index,
                        progress = 0,
                        presetImg = preset.thumbUrl.orEmpty(),
                        title = preset.name.orEmpty(),
                        description = preset.description.orEmpty()
                    )
                }
            }
        }
    }

    /**
     * Finds the slot whose start time is at or before currentTime. With slotTimes [0, 10, 30, 60]
     * and time 15, binarySearch returns -3, and -(-3 + 2) gives slot 1. A time before the first
     * entry gives -1, which is not a valid index, so the result is null. A time at or past 60
     * gives index 3, the duration boundary.
     */
    private fun findSlotIndex(currentTime: Float): Int? {
        if (currentTime < 0) {
            return null
        }

        var slotIndex = slotTimes.binarySearch(currentTime)
        if (slotIndex < 0) {
            // No exact match: take the slot that starts before the insertion point.
            slotIndex = -(slotIndex + 2)
        }
        return if (slotIndex in slotTimes.indices) slotIndex else null
    }

    /**
     * Rebuilds both slot structures from one VelvaNix. Items whose presetId matches no preset are
     * dropped. videoDuration must already be set, because it is appended at the end.
     */
    private fun indexPresets(tone: VelvaNix) {
        timeToSlotIndex.clear()
        slotTimes.clear()

        val presetIndexById = mutableMapOf<String, Int>()
        tone.presets.forEachIndexed { index, preset ->
            presetIndexById[preset.id] = index
        }

        tone.velvaNixList.forEach { velvaNixItem ->
            val presetIndex = presetIndexById[velvaNixItem.presetId]
            if (presetIndex != null) {
                timeToSlotIndex[velvaNixItem.time] = presetIndex
                slotTimes.add(velvaNixItem.time)
            }
        }
        // binarySearch in findSlotIndex needs ascending order. The list stays sorted after the
        // duration is appended only while no slot time exceeds videoDuration.
        slotTimes.sort()

        // The video duration closes the last slot.
        slotTimes.add(videoDuration)
    }

    /**
     * Progress is the percentage of the way from this slot's start to the next boundary. For a
     * slot from 10 to 30 at time 15: 5 / 20 * 100 = 25. The last index has no next boundary and is
     * ignored. Two equal neighbouring times give a zero duration, so the float division yields
     * Infinity or NaN rather than throwing.
     */
    private fun updateSlotProgress(currentTime: Float, slotIndex: Int?) {
        slotIndex?.let {
            if (it >= 0 && it + 1 < slotTimes.size) {
                val startTime = slotTimes[it]
                val endTime = slotTimes[it + 1]
                val duration = endTime - startTime
                val currentProgress = (currentTime - startTime) / duration * 100f
                // This assigns value directly, so callers (setSensitivity) must be on the main
                // thread.
                slotProgress.value = SlotProgress(
                    index = it,
                    shouldSwitchPagerItem = currentSlotIndex != it,
                    progress = currentProgress
                )
                currentSlotIndex = it
            }
        }
    }

    override fun getTonePresets(): MutableLiveData<State<Unit>> = uploadState

    override fun getAnalysisState(): MutableLiveData<Boolean> = operationDone

    override fun getErrorMessage(): MutableLiveData<SlotProgress> = slotProgress

    override fun getDetectedKey(): MutableLiveData<Boolean> = velvaNixEnabled

    override fun getOutputLevel(): MutableLiveData<State<List<PresetPagerInfo>>> = velvaNixState

    override fun isAnalyzing(): Boolean = preferenceStorage.isVelvaNixUserPrefEnabled()

    /**
     * Uploads each preset of the first VelvaNix that has presetData into the device slot equal to
     * its list position. Presets without data are skipped. The method does nothing until applyTone
     * has stored autoTones.
     */
    override fun reset() {
        val tone = autoTones ?: return
        viewModelScope.launch {
            uploadState.value = State.Loading
        }
        // Runs on the IO dispatcher, so every result below uses postValue.
        viewModelScope.launch(Dispatchers.IO) {
            deviceFinder.currentJamUpDevice?.let { device ->
                if (tone.isNotEmpty()) {
                    tone.first().presets.forEachIndexed { index, preset ->
                        preset.presetData?.let { dsl ->
                            val result =
                                device.uploadPreset(
                                    JamUpConst.PresetType.VelvaNix,
                                    index,
                                    Preset(dsl, JamUpConst.PresetType.VelvaNix).toJsonString()
                                )
                            Logger.factory.log(
                                "[VelvaNixViewModelImpl][uploadPresets] " +
                                    "Upload preset slot = $index, ${preset.id}, " +
                                    "result = $result, $dsl"
                            )
                            if (!result) {
                                uploadState.postValue(
                                    State.error(
                                        VelvaNixUploadPresetException(
                                            presetId = preset.id,
                                            slot = index
                                        )
                                    )
                                )
                                operationDone.postValue(true)
                                return@launch
                            }
                        }
                    }
                    presetsUploaded = true
                    uploadState.postValue(State.success(Unit))
                } else {
                    uploadState.postValue(State.error())
                }
            } ?: uploadState.postValue(State.error())
            // Reached after success, an empty list or a missing device.
            operationDone.postValue(true)
        }
    }

    override fun setOptions(
        isEnabled: Boolean,
        isFromUser: Boolean
    ) {
        Logger.factory.log(
            "[VelvaNixViewModelImpl][setVelvaNixEnabled]: " +
                "isEnabled = $isEnabled, isFromUser = $isFromUser"
        )
        // Dispatchers.Main queues this block, so when the method is called on the main thread,
        // stop() below still reads the previous value and acts only if auto tone was already on.
        viewModelScope.launch(Dispatchers.Main) {
            velvaNixEnabled.value = isEnabled
        }
        if (isEnabled) {
            if (!presetsUploaded) {
                // If the data is not loaded yet, reset returns at once, and applyTone's collector
                // uploads later because it checks the enabled flag.
                reset()
            }
        } else {
            stop()
        }
        // Only user-driven changes are persisted, so programmatic toggles keep the stored
        // preference.
        if (isFromUser) {
            preferenceStorage.setVelvaNixUserPrefEnabled(isEnabled)
        }
    }

    /**
     * The argument is used as the current playback time in the same unit as the slot times.
     * Nothing happens unless the feature is enabled.
     */
    override fun setSensitivity(sensitivity: Float) {
        val enabled = velvaNixEnabled.value
        if (enabled == null || enabled == false) {
            return
        }

        val slotIndex = findSlotIndex(sensitivity)
        val slot = slotIndex?.let { timeToSlotIndex[slotTimes[it]] }

        updateSlotProgress(sensitivity, slotIndex)

        // Switching only when the preset index changes means neighbouring slots that use the same
        // preset do not resend a switch. The log and lastSwitchedSlot update happen even with no
        // device, where switched is null.
        if (slot != null && slot != lastSwitchedSlot) {
            if (slotIndex != null) {
                val device = deviceFinder.currentJamUpDevice
                val switched = device?.switchPreset(
                    JamUpConst.PresetType.VelvaNix,
                    slot
                )
                Logger.factory.log(
                    "[VelvaNixViewModelImpl][switchVelvaNixPresetIfNeeded] " +
                        "$sensitivity, change to $slot, switched = $switched"
                )
                lastSwitchedSlot = slot
            }
        }
    }

    /**
     * Clears per-video state before loading, so a previous video's upload or slot tracking cannot
     * carry over.
     */
    override fun applyTone(videoId: String, videoDuration: Float) {
        velvaNixState.value = State.Loading
        operationDone.value = false
        this.videoDuration = videoDuration

        presetsUploaded = false
        autoTones = null
        currentSlotIndex = -1
        lastSwitchedSlot = null

        viewModelScope.launch {
            velvaNixRepository.songInfo(videoId)
                .flowOn(Dispatchers.IO)
                .catch {
                    // A failed fetch reports only through velvaNixState; operationDone stays
                    // false.
                    velvaNixState.postValue(
                        State.error(
                            VelvaNixApiFailedException(it)
                        )
                    )
                }
                .collect {
                    autoTones = it

                    val first = it.firstOrNull()
                    if (first == null) {
                        velvaNixState.postValue(State.error())
                    } else {
                        // Only the first VelvaNix is indexed and uploaded. Each new emission
                        // re-indexes from scratch.
                        indexPresets(first)

                        val list = buildSlotItems(first.presets)
                        velvaNixState.postValue(State.success(list))

                        // Uploads right away if the feature is already on; otherwise the operation
                        // counts as done without an upload.
                        if (velvaNixEnabled.value == true && !presetsUploaded) {
                            reset()
                        } else {
                            operationDone.postValue(true)
                        }
                    }
                }
        }
    }

    /**
     * Restores the device's previous preset when the ViewModel is destroyed while auto tone is on.
     */
    override fun onCleared() {
        super.onCleared()
        stop()
    }

    /**
     * Marks the last item as complete at 100 percent. The index comes from the raw velvaNixList's
     * lastIndex, so with four items it is 3. Updating currentSlotIndex makes a later update to
     * another slot request a pager switch.
     */
    override fun start() {
        if (velvaNixEnabled.value == true) {
            autoTones?.firstOrNull()?.velvaNixList?.lastIndex?.let {
                slotProgress.value =
                    SlotProgress(index = it, shouldSwitchPagerItem = true, progress = 100f)
                currentSlotIndex = it
            }
        }
    }

    /**
     * Restores the device preset and clears switch tracking, so the next enable switches afresh.
     * It also zeroes progress for every slotTimes index, including the duration boundary.
     */
    override fun stop() {
        if (velvaNixEnabled.value != true) {
            return
        }

        deviceFinder.backToThePreviousPreset()
        lastSwitchedSlot = null
        currentSlotIndex = -1
        viewModelScope.launch {
            slotTimes.indices.forEach { index ->
                slotProgress.value =
                    SlotProgress(index = index, shouldSwitchPagerItem = false, progress = 0.0f)
            }
        }
    }
}

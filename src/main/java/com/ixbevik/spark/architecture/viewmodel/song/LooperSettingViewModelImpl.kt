/*
 * Keeps a song looper's settings as LiveData: the bpm, two on/off toggles, and two bar/beat pairs,
 * one for the standard looper and one for creative mode. Values arrive from a LooperConfig through
 * setLoopSource, from a project object through setProjectObject, or from the hardware source's
 * time-signature flows, and are all written through initViewStates or timeSignatureOnChanged. The
 * loop setters only write when the chosen button style is LooperRecordButtonStyle. setLoopPlaying
 * and setProjectObject read the LiveData with !!, so initViewStates must have run first, for
 * example through setLoopSource.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import app.analytics.AnalyticsEvents
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbevik.spark.architecture.model.source.LooperSource
import com.ixbevik.spark.ble.LooperProjectObject
import com.ixbevik.spark.ble.LooperTimeSignatureObject
import com.ixbevik.spark.looper.TempoController
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger
import app.looper2.LooperBeatCountType
import app.looper2.LooperButtonStyle
import app.looper2.LooperConfig
import app.looper2.LooperRecordButtonStyle

class LooperSettingViewModelImpl(
    val hardwareLooperSource: LooperSource
) : ViewModel(), SongLoopController {

    private val _bpm: MutableLiveData<Int> = MutableLiveData()
    private val _isCountInUsed: MutableLiveData<Boolean> = MutableLiveData()
    private val _isMetronomeUsed: MutableLiveData<Boolean> = MutableLiveData()
    private val _currentBarsSignature: MutableLiveData<LooperBarLengthType> = MutableLiveData()
    private val _currentBeatSignature: MutableLiveData<LooperBeatCountType> = MutableLiveData()
    // Creative mode states
    private val _creativeBars: MutableLiveData<LooperBarLengthType> = MutableLiveData()
    private val _creativeBeats: MutableLiveData<LooperBeatCountType> = MutableLiveData()

    /**
     * Beat counts the user can pick from; built once in init and not changed afterwards.
     */
    private val loopTimeSignatures: List<LooperBeatCountType>
    private var currentButtonListener: LooperButtonStyle = LooperRecordButtonStyle
    /**
     * Starts equal to currentButtonListener; setters with fromPassive true test this style, and
     * the others test currentButtonListener.
     */
    private var pendingListener: LooperButtonStyle
    private var params: LooperProjectObject? = null
    /**
     * Set on the first setLoopSource call so that only one observeTimeSignature collector is
     * started.
     */
    private var isInit = false

    init {
        // The range gives two entries: beat counts 3 and 4.
        loopTimeSignatures = (3..4).map { LooperBeatCountType(it) }
        pendingListener = currentButtonListener
    }

    companion object

    /**
     * Writes every LiveData, so any field left out when a LooperConfig is built takes
     * LooperConfig's default value and overwrites the current state.
     */
    private fun initViewStates(params: LooperConfig) {
        _bpm.value = params.bpm
        _isCountInUsed.value = params.hasClick
        _currentBarsSignature.value = LooperBarLengthType.fromValue(params.barLength)
        _currentBeatSignature.value = LooperBeatCountType(params.beatCount)
        _isMetronomeUsed.value = params.hasEnding
        _creativeBars.value = LooperBarLengthType.fromValue(params.barLengthCreative)
        _creativeBeats.value = LooperBeatCountType(params.beatCountCreative)
    }

    fun getCurrentButtonListener(): LooperButtonStyle {
        return currentButtonListener
    }

    fun getPendingListener(): LooperButtonStyle {
        return pendingListener
    }

    fun getProjectObject(): LooperProjectObject? {
        return params
    }

    /**
     * These getters hand out the mutable LiveData, so callers can write the state directly and
     * skip the style checks below.
     */
    override fun getLoopEndState(): MutableLiveData<LooperBeatCountType> {
        return _creativeBeats
    }

    override fun getLoopStartState(): MutableLiveData<LooperBarLengthType> {
        return _creativeBars
    }

    override fun getLoopLengthState(): MutableLiveData<LooperBeatCountType> {
        return _currentBeatSignature
    }

    /**
     * Both branches only write bpm; fromPassive only decides which style is tested. For example,
     * with pendingListener as the record style, setLoopLengthFlag(120, true) sets bpm to 120
     * whatever currentButtonListener is.
     */
    override fun setLoopLengthFlag(type: Int, fromPassive: Boolean) {
        if (fromPassive) {
            if (pendingListener == LooperRecordButtonStyle) {
                _bpm.value = type
            }
        } else {
            if (currentButtonListener == LooperRecordButtonStyle) {
                _bpm.value = type
            }
        }
    }

    override fun getLoopCountState(): MutableLiveData<Int> {
        return _bpm
    }

    /**
     * Passive calls write the creative beat count and active calls write the standard one, each
     * gated by its own button style.
     */
    override fun setLoopLengthAt(type: Int, fromPassive: Boolean) {
        if (fromPassive) {
            if (pendingListener == LooperRecordButtonStyle) {
                _creativeBeats.value = LooperBeatCountType(type)
            }
        } else {
            if (currentButtonListener == LooperRecordButtonStyle) {
                _currentBeatSignature.value = LooperBeatCountType(type)
            }
        }
    }

    override fun getLoopLengths(): List<LooperBeatCountType> {
        return loopTimeSignatures
    }

    override fun getLoopSyncState(): MutableLiveData<LooperBarLengthType> {
        return _currentBarsSignature
    }

    /**
     * Same split as setLoopLengthAt, but for bar lengths, which are mapped through
     * LooperBarLengthType.fromValue.
     */
    override fun updateLoopLength(type: Int, fromPassive: Boolean) {
        if (fromPassive) {
            if (pendingListener == LooperRecordButtonStyle) {
                _creativeBars.value = LooperBarLengthType.fromValue(type)
            }
        } else {
            if (currentButtonListener == LooperRecordButtonStyle) {
                _currentBarsSignature.value = LooperBarLengthType.fromValue(type)
            }
        }
    }

    override fun getLoopTrackState(): MutableLiveData<Boolean> {
        return _isMetronomeUsed
    }

    override fun setLoopVisible(flag: Boolean) {
        _isCountInUsed.value = flag
    }

    override fun getLoopRepeatState(): MutableLiveData<Boolean> {
        return _isCountInUsed
    }

    override fun setLoopEnabled(flag: Boolean) {
        _isMetronomeUsed.value = flag
    }

    override fun stopLoop() {
        // Once a project object is set, its bpm, bars and beats take precedence, so the hardware's time
        // signature is not read. Each call with no project object starts another collector.
        if (this.params != null) return
        // Readings are collected off the main thread, and errors are logged instead of ending the
        // coroutine with an exception.
        viewModelScope.launch {
            hardwareLooperSource.readTimeSignature()
                .flowOn(Dispatchers.Default)
                .catch { Logger.logger.error("[Looper_Setting][getTimeSignature]: $it") }
                .collect {
                    // Null readings are skipped. Non-null ones update the tempo timing and are
                    // applied as active changes, so they overwrite the bar and beat values.
                    it?.let { timeSignature ->
                        TempoController.setMsPerMinute(timeSignature.maxRecordingLength)
                        timeSignatureOnChanged(timeSignature, fromPassive = false)
                    }
                }
        }
    }

    /**
     * True rebuilds the standard bar/beat group and count-in, and false rebuilds the creative
     * group and metronome. In both cases bpm is kept, and the group that is left out falls back to
     * LooperConfig defaults.
     */
    override fun setLoopPlaying(flag: Boolean) {
        if (flag) {
            val params = LooperConfig(
                bpm = this._bpm.value!!,
                hasClick = this._isCountInUsed.value!!,
                barLength = this._currentBarsSignature.value!!.value,
                beatCount = this._currentBeatSignature.value!!.value
            )
            initViewStates(params)
        } else {
            val params = LooperConfig(
                bpm = this._bpm.value!!,
                hasEnding = this._isMetronomeUsed.value!!,
                barLengthCreative = this._creativeBars.value!!.value,
                beatCountCreative = this._creativeBeats.value!!.value
            )
            initViewStates(params)
        }
    }

    override fun setLoopSource(data: LooperConfig) {
        // The config is applied before any flow is collected, which fills the LiveData that later
        // !! reads rely on.
        initViewStates(data)
        viewModelScope.launch {

            if (!isInit) {
                isInit = true
                hardwareLooperSource.observeTimeSignature()
                    .flowOn(Dispatchers.Default)
                    .catch { Logger.logger.error("[Looper_Setting][TimeSignatureUpdateFlow]: $it") }
                    .collect {
                        // Passive updates change bpm and count-in but leave bars and beats as they
                        // are.
                        timeSignatureOnChanged(it, fromPassive = true)
                    }
            }
        }
    }

    override fun setLoopListener(listener: LooperButtonStyle) {
        this.currentButtonListener = listener
    }

    /**
     * Passing null clears the stored project, so stopLoop reads the hardware again. A non-null
     * project replaces bpm and only one bar/beat group, chosen by isCreativeLooper, and keeps the
     * other values.
     */
    override fun setProjectObject(params: LooperProjectObject?) {
        this.params = params
        params?.let {
            if (it.isCreativeLooper) {
                val params = LooperConfig(
                    bpm = it.bpm,
                    hasClick = this._isCountInUsed.value!!,
                    hasEnding = this._isMetronomeUsed.value!!,
                    barLength = this._currentBarsSignature.value!!.value,
                    beatCount = this._currentBeatSignature.value!!.value,
                    barLengthCreative = it.bars,
                    beatCountCreative = it.beats,
                )
                initViewStates(params)
            } else {
                val params = LooperConfig(
                    bpm = it.bpm,
                    hasClick = this._isCountInUsed.value!!,
                    hasEnding = this._isMetronomeUsed.value!!,
                    barLength = it.bars,
                    beatCount = it.beats,
                    barLengthCreative = this._creativeBars.value!!.value,
                    beatCountCreative = this._creativeBeats.value!!.value
                )
                initViewStates(params)
            }
        }
    }

    /**
     * Applies a hardware time signature. bpm is always taken, and bars and beats are taken only
     * for active (fromPassive false) updates.
     */
    private fun timeSignatureOnChanged(it: LooperTimeSignatureObject, fromPassive: Boolean) {
        Logger.logger.debug(
            "[Looper_Setting][TimeSignature OnChanged] " +
                    "fromPassive: $fromPassive, " +
                    "bpm: ${it.bpm}, " +
                    "beats: ${it.beats}, " +
                    "bars: ${it.bars}, " +
                    "isFreeLength: ${it.isFreeLength}, " +
                    "isCountInUsed: ${it.isCountInUsed}, " +
                    "isCreativeLooper: ${it.isCreativeLooper}, " +
                    "maxRecordingLength: ${it.maxRecordingLength}"
        )
        if (it.isCreativeLooper) {
            _bpm.value = it.bpm
            if (!fromPassive) {
                _creativeBars.value = LooperBarLengthType.fromValue(it.bars)
                _creativeBeats.value = LooperBeatCountType(it.beats)
            }
        } else {
            // Free-length mode is encoded as bar length 0. For example, bars 4 with isFreeLength
            // true gives fromValue(0), and with it false gives fromValue(4).
            val isFreeLength = if (it.isFreeLength) 0 else it.bars
            _bpm.value = it.bpm
            // The old count-in value is saved before it is overwritten so that a passive change
            // can be detected below.
            val isCountInUsedTemp = _isCountInUsed.value
            _isCountInUsed.value = it.isCountInUsed
            if (!fromPassive) {
                _currentBarsSignature.value = LooperBarLengthType.fromValue(isFreeLength)
                _currentBeatSignature.value = LooperBeatCountType(it.beats)
            }
            if (fromPassive) {
                // The analytics event is sent only when a passive update flips count-in. For
                // example, false to true sends it, but true to true does not.
                if (isCountInUsedTemp != it.isCountInUsed) {
                    AnalyticsDispatcher.logAnalyticEvent(
                        AnalyticsEvents.factory.createEvent("Switch Recording Mode")
                    )
                }
            }
        }
    }

}

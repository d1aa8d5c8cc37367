/*
 * Wraps one AudioEngine with four players (drum, bass, looper and metronome) and keeps a single
 * playing flag that all of them share. setup must run first: it extracts the soundfont and liveJam
 * files, builds the engine inside a launched block and configures the metronome. Until then, each
 * engine?. call skips the engine, though some setters still store their field. Drum and bass
 * patterns come from the current MidiProject, and its listener clears applied so that the next
 * startDrumAndBass reloads them. activePlayers keeps one loop-section handle per player, so each
 * new section replaces the old one.
 */
package com.ixbevik.spark.aijam

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.ixbevik.aijam.SectionFormat
import com.ixbevik.midirender.AudioEngine
import com.ixbevik.spark.R
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.storage.Jam.SmartJamPreferenceStorage
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.MessageDialogFragment
import com.ixbevik.spark.utilities.Md5Hasher
import com.ixbevik.spark.utilities.PGLogger
import com.ixbevik.spark.utilities.ScopeLauncher
import com.ixbevik.spark.utilities.SynchronizedUtils
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.extractZip
import com.ixbevik.spark.utilities.openUrl
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// 透過 AudioEngine 播放 drum、bass、looper 與節拍器
class MidiPlayer(private val context: Context, provider: MidiProject) {

    /**
     * Used only by resolveLiveJamDir, to locate LiveJamAssetPack in builds that are not internal
     * or staging.
     */
    private val assetPackManager: AssetPackManager = AssetPackManagerFactory.getInstance(context)
    /**
     * Stays null until setup's launched block constructs the engine, and it is replaced whenever
     * setup rebuilds.
     */
    private var engine: AudioEngine? = null
    /**
     * Observers are notified through the callback registered in init, and ObservableBoolean
     * notifies only when the value actually changes.
     */
    private val playingState = ObservableBoolean(false)
    /**
     * Holds callbacks that receive the playing flag; addObserver skips a callback that is already
     * present.
     */
    private val beatObservers = mutableListOf<(Boolean) -> Unit>()
    private var provider = provider
    /**
     * On a project settings change it records both paths, pushes the project's bpm to the engine
     * and marks the patterns stale. The listener is registered in init and is moved to the new
     * provider by setProvider.
     */
    private val providerListener = object : AiJamListener {
        override fun onSettingsChanged(provider: MidiProject) {
            drumPath = provider.getCurrentSongDirectory().canonicalPath
            bassPath = provider.getCurrentSongFile().canonicalPath
            setBpm(provider.bpm)
            applied = false
        }
    }

    /**
     * Tempo shared by drum, bass and looper; the metronome uses metronomeBpm instead.
     */
    private var bpm = 40
    private var metronomeBpm = 120
    /**
     * Sets the length in beats of the metronome loop section: with 4, the section spans beats 0 to
     * 4.
     */
    private var beatsPerBar = 4

    /**
     * Internal and staging builds read the folder that prepareLiveJam extracts under filesDir;
     * other builds read the asset pack's assets path.
     */
    private fun resolveLiveJamDir(): String = if (AppConfig.isInternalOrStaging()) {
        context.filesDir.absolutePath + File.separator + "liveJam"
    } else {
        val location = assetPackManager.getPackLocation("LiveJamAssetPack")
        location?.assetsPath() + File.separator + "liveJam"
    }

    /**
     * The metronome soundfont and MIDI files live in soundFontDir, while setup loads the drum and
     * bass sf2 files from the liveJam folder.
     */
    private val soundFontFileName = "Metronome.sf2"
    private val drumFileName = "PGDrumKitMetal02.sf2"
    private val bassFileName = "PGBass.sf2"
    private val metronomeFileName = "metronome.mid"
    private val metronome443FileName = "metronome443.mid"

    // soundfont 檔名與 MD5 校驗碼；檔案缺失或校驗不符時由 assets 重新解壓縮
    private val soundFontChecksums = hashMapOf(
        "Metronome.sf2" to "c8491e63b0a4650ea9337d84545d816b"
    )
    // 舊版檔名，啟動時刪除
    private val oldFileNames = arrayOf(
        "336-Squierbass.sf2",
        "PGDrumKitMetal02-122.sf2"
    )

    /**
     * The first access creates filesDir/.soundfont; if the folder already exists, mkdir just
     * returns false.
     */
    private val soundFontDir: File by lazy { File(context.filesDir, ".soundfont").apply { mkdir() } }

    /**
     * Maps each player to the handle returned by createSection, so that startPlayer can remove the
     * previous section before adding the next.
     */
    private val activePlayers = mutableMapOf<AudioEngine.PlayerID, Long>()

    /**
     * Only startMetronome sets this to true and only stopMetronome sets it to false, and both do
     * so only when the engine exists.
     */
    var isMetronomeOn: Boolean = false
        private set

    /**
     * 設定節拍器 pattern 並啟動節拍器播放
     * @param is443 是否使用 metronome443.mid
     * @param offset 傳給 createSection 的跳躍拍點
     */
    fun startMetronome(is443: Boolean = false, offset: Int = -1) {
        engine?.let {
            val metronomeId = AudioEngine.PlayerID.metronome
            // The pattern is set again on every start, so switching is443 between calls takes
            // effect.
            it.setPlayerPattern(metronomeId, File(soundFontDir, if (is443) metronome443FileName else metronomeFileName).canonicalPath)
            it.setPlayerBpm(metronomeId, metronomeBpm.toDouble())
            // Builds the section from beat 0 with length beatsPerBar and passes offset through as
            // jumpTo; the default -1 is forwarded unchanged.
            startPlayer(metronomeId, 0.0, beatsPerBar.toDouble(), offset)
            it.startPlayer(metronomeId)
            isMetronomeOn = true
        }
    }

    /**
     * 啟動 drum、bass 音軌播放
     * @param autoPlay 尚未載入時，傳給 loadDrumAndBass 的 loop 參數
     */
    fun startDrumAndBass(autoPlay: Boolean = true) {
        // Loads patterns only when they are stale; autoPlay becomes loop, so false loads the
        // patterns without creating drum or bass sections.
        if (!applied) loadDrumAndBass(autoPlay)
        engine?.let {
            it.startPlayer(AudioEngine.PlayerID.drum)
            it.startPlayer(AudioEngine.PlayerID.bass)
            playingState.set(true)
        }
    }

    /**
     * Starts whatever patterns loadLooper appended, without creating a section.
     */
    fun startLooper(){
        engine?.let {
            it.startPlayer(AudioEngine.PlayerID.looper)
            playingState.set(true)
        }
    }

    /**
     * Sets the looper tempo and replaces its section with startbeats to endbeats, but does not
     * call the engine's startPlayer; startLooper does that.
     */
    fun startLooperLoop(bpm: Double, startbeats: Double, endbeats: Double) {
        engine?.let {
            val looperId = AudioEngine.PlayerID.looper
            it.setPlayerBpm(looperId, bpm)
            startPlayer(looperId, startbeats, endbeats)
        }
    }

    /**
     * Patterns accumulate with each call until stopLooper clears them.
     */
    fun loadLooper(path: String, offset: Double = 0.0, length: Double = 0.0){
        engine?.appendPattern(AudioEngine.PlayerID.looper, path, offset, length)
    }

    /**
     * playingState is shared, so pausing the looper reports false even while drum and bass keep
     * playing.
     */
    fun stopLooperPlayback(){
        engine?.let {
            it.pausePlayer(AudioEngine.PlayerID.looper)
            playingState.set(false)
        }
    }

    /**
     * Clears only the patterns; it does not pause the looper or touch playingState or
     * activePlayers.
     */
    fun stopLooper(){
        engine?.let {
            it.clearPatterns(AudioEngine.PlayerID.looper)
        }
    }

    fun setLooperOffset(offset: Double){
        engine?.setPlayerJumpEnd(AudioEngine.PlayerID.looper, offset)
    }

    fun getLooperVolume(): Float {
        return engine?.getPlayerGain(AudioEngine.PlayerID.looper) ?: 0f
    }

    /**
     * Returns -1 when there is no engine, and fractional beats are truncated, so 3.7 becomes 3.
     */
    fun getLooperPosition(): Int {
        return engine?.getPlayerBeats(AudioEngine.PlayerID.looper)?.toInt() ?: -1
    }

    fun getPlayingBeat(): Int? {
        return engine?.getOutputDevice()
    }

    /**
     * The metronome receives the same gain, so both move together.
     */
    fun setLooperVolume(vol: Float) {
        engine?.setPlayerGain(AudioEngine.PlayerID.looper, vol)
        engine?.setPlayerGain(AudioEngine.PlayerID.metronome, vol)
    }

    fun setLooperAndMetronomeMuted(enable: Boolean) {
        engine?.setPlayerMute(AudioEngine.PlayerID.looper, enable)
        engine?.setPlayerMute(AudioEngine.PlayerID.metronome, enable)
    }

    fun isLooperPlaying(): Boolean {
        return engine?.isPlayerMuted(AudioEngine.PlayerID.looper) ?: false
    }

    fun setLooperPosition(pos: Int) {
        engine?.setPlayerBeats(AudioEngine.PlayerID.looper, pos.toDouble())
    }

    fun getBeatsPerBar(): Int {
        return beatsPerBar
    }

    /**
     * The field is stored even without an engine, so the next startMetronome uses it. With an
     * engine, the metronome section is rebuilt to 0 to beatsPerBar and rewound to beat 0.
     */
    fun setBeatsPerBar(beatsPerBar: Int) {
        this.beatsPerBar = beatsPerBar
        engine?.let {
            val metronomeId = AudioEngine.PlayerID.metronome
            startPlayer(metronomeId, 0.0, beatsPerBar.toDouble())
            it.setPlayerBeats(metronomeId, 0.0)
        }
    }

    /**
     * Stored even without an engine, and startMetronome applies it again later.
     */
    fun setMetronomeBpm(bpm: Int) {
        metronomeBpm = bpm
        engine?.setPlayerBpm(AudioEngine.PlayerID.metronome, bpm.toDouble())
    }

    fun getMetronomeBpm(): Int {
        return metronomeBpm
    }

    /**
     * Holds the last value passed to setMetronomePosition; getMetronomePosition asks the engine
     * instead of reading this field.
     */
    private var metronomePosition = 0.0

    fun getMetronomePosition(): Double {
        return engine?.getPlayerBeats(AudioEngine.PlayerID.metronome) ?: 0.0
    }

    /**
     * 設定拍點
     * @param pos 拍點
     */
    fun setMetronomePosition(pos: Double) {
        metronomePosition = pos
        engine?.setPlayerBeats(AudioEngine.PlayerID.metronome, metronomePosition)
    }

    /**
     * 停止節拍器播放
     */
    fun stopMetronome() {
        engine?.let {
            it.stopPlayer(AudioEngine.PlayerID.metronome)
            isMetronomeOn = false
        }
    }

    /**
     * Pauses rather than stops; silenceDrumAndBass does the same and also rewinds both players to
     * beat 0.
     */
    fun stopDrumAndBass() {
        engine?.let {
            it.pausePlayer(AudioEngine.PlayerID.drum)
            it.pausePlayer(AudioEngine.PlayerID.bass)
            playingState.set(false)
        }
    }

    /**
     * 重置 drum, bass 至起始拍點
     * 只會重置拍點位置，並不會讓聲音停止播放
     */
    fun resetDrumAndBass() {
        engine?.let {
            it.setPlayerBeats(AudioEngine.PlayerID.drum, 0.0)
            it.setPlayerBeats(AudioEngine.PlayerID.bass, 0.0)
            // Also undoes any bass transposition, so a reset song plays in its original key.
            resetBassOffset()
        }
    }

    fun getDrumPosition(): Int {
        return engine?.getPlayerBeats(AudioEngine.PlayerID.drum)?.toInt() ?: -1
    }

    /**
     * Both players receive the same beat so drum and bass stay aligned.
     */
    fun setBeat(pos: Int) {
        engine?.setPlayerBeats(AudioEngine.PlayerID.drum, pos.toDouble())
        engine?.setPlayerBeats(AudioEngine.PlayerID.bass, pos.toDouble())
        logger.logInfo("set current beat to $pos")
    }

    fun getDrumVolume(): Float { return getVolume(AudioEngine.PlayerID.drum) }
    fun getBassVolume(): Float { return getVolume(AudioEngine.PlayerID.bass) }

    /**
     * Values outside 0 to 1.5 are ignored silently: 1.6 leaves the current gain unchanged, and
     * setup uses the upper bound 1.5 for the drum.
     */
    fun setDrumVolume(vol: Float) { // 範圍 0~1.5f
        if (vol < 0f || vol > 1.5f) { return }
        setVolumeIfChanged(AudioEngine.PlayerID.drum, vol)
    }

    fun setBassVolume(vol: Float) { // 範圍 0~1.5f
        if (vol < 0f || vol > 1.5f) { return }
        setVolumeIfChanged(AudioEngine.PlayerID.bass, vol)
    }

    fun setBassMuted(mute: Boolean) {
        engine?.setPlayerMute(AudioEngine.PlayerID.bass, mute)
    }

    /** The jam preview of the video's music plays the drum unmuted unless told otherwise. */
    fun setDrumMuted(mute: Boolean = false) {
        engine?.setPlayerMute(AudioEngine.PlayerID.drum, mute)
    }

    /**
     * Holds the total transposition now applied to bass. The engine receives only the difference:
     * going from 2 to 5 transposes by 3, and resetBassOffset then transposes by -5.
     */
    private var bassOffset = 0
    fun setBassOffset(offset: Int) {
        engine?.transposePlayer(AudioEngine.PlayerID.bass, offset - bassOffset)
        bassOffset = offset
    }

    fun getProvider(): MidiProject {
        return this.provider
    }

    /** Smart jam plays its project from the first song, with the patterns loaded anew on the next start. */
    fun prepareSmartJam() {
        // The index is reset first, and clearing applied makes the next startDrumAndBass load the
        // first song's patterns.
        provider.resetIndex()
        applied = false
    }

    fun setProvider(value: MidiProject) {
        // The listener moves with the provider, so only the current project can clear applied;
        // patterns are not loaded here.
        if (provider != value) {
            provider.removeListener(providerListener)
            provider = value
            applied = false
            provider.addListener(providerListener)
        }
    }

    private var drumPath: String? = null
    private var bassPath: String? = null

    fun isPlaying() = playingState.get()

    /** Renders the jam's drum and bass to a WAV file at [path], for the trimmed video's EQ match. */
    fun exportWav(path: String) {
        engine?.exportWav(path)
    }

    fun setBpm(value: Int) {
        logger.logDebug("bpm $value")
        // An unchanged value returns before any engine call. Drum, bass and looper receive the
        // tempo; the metronome does not.
        if (bpm == value) return
        bpm = value
        engine?.setPlayerBpm(AudioEngine.PlayerID.drum, value.toDouble())
        engine?.setPlayerBpm(AudioEngine.PlayerID.bass, bpm.toDouble())
        engine?.setPlayerBpm(AudioEngine.PlayerID.looper, bpm.toDouble())
    }

    /**
     * 為指定音軌建立循環區段，取代先前建立的區段
     * @param offset 循環起始拍點
     * @param length 循環終點拍點
     */
    private fun startPlayer( playerId: AudioEngine.PlayerID, offset: Double, length: Double, jumpTo: Int = -1) {
        // Without an engine, activePlayers is left untouched. Otherwise the old handle is removed
        // first, so each player keeps at most one section.
        engine?.let { eng ->
            activePlayers[playerId]?.let { eng.removeSection(playerId, it) }
            val newHandle = eng.createSection(playerId, offset, length, jumpTo)
            activePlayers[playerId] = newHandle
        }
    }

    private fun stopAllPlayers() {
        // The handles are snapshotted and cleared under the lock, and the engine calls run after
        // it is released. setup calls this while already holding the same monitor, which JVM locks
        // allow.
        val ids = synchronized(this) {
            activePlayers.keys.toList().also { activePlayers.clear() }
        }
        ids.forEach { id ->
            engine?.clearPlayerSections(id)
        }
    }

    /**
     * Unlike stopEngine, this also clears playingState, so observers learn that playback stopped.
     */
    fun stopAll() {
        engine?.stopAllAudio()
        playingState.set(false)
    }

    fun stopEngine(){
        engine?.stopAllAudio()
    }

    fun silenceDrumAndBass() {
        engine?.let {
            it.pausePlayer(AudioEngine.PlayerID.drum)
            it.pausePlayer(AudioEngine.PlayerID.bass)
            it.setPlayerBeats(AudioEngine.PlayerID.drum, 0.0)
            it.setPlayerBeats(AudioEngine.PlayerID.bass, 0.0)
            playingState.set(false)
        }
    }

    /**
     * True only after loadDrumAndBass ran with an engine present. The listener, prepareSmartJam,
     * setProvider and setApplied reset it to false.
     */
    private var applied = false

    /** The song's files were replaced: the next startDrumAndBass loads them again. */
    fun setApplied() {
        applied = false
    }
    /** 載入 drum、bass pattern 與 bpm
    @param loop: 是否設定循環區段
     **/
    fun loadDrumAndBass(loop: Boolean) {
        // The paths are read from the provider at call time, so the current song index decides
        // which files load.
        val drumPath = provider.getCurrentSongDirectory().canonicalPath
        val bassPath = provider.getCurrentSongFile().canonicalPath
        engine?.let {
            it.setPlayerPattern(AudioEngine.PlayerID.drum, drumPath!!)
            it.setPlayerPattern(AudioEngine.PlayerID.bass, bassPath!!)

            it.setPlayerBpm(AudioEngine.PlayerID.drum, bpm.toDouble())
            it.setPlayerBpm(AudioEngine.PlayerID.bass, bpm.toDouble())

            val structure = provider.getCurrentSong()
            // Counts four beats per bar regardless of beatsPerBar: sections of 2, 8 and 8 bars
            // give 72.0, and no current song gives 0.0.
            val totalBeats = structure?.sections?.sumOf { section -> section.bar }?.times(4)?.toDouble() ?: 0.0
            val drumIndex = provider.getCurrentSong()?.drumSoundPresetIndex
            // A missing song or preset index falls back to preset 0.
            it.applyDrumPreset(drumIndex ?: 0)
            if (loop) {
                val sections = provider.getCurrentSong()?.sections
                // A leading Intro is skipped by the loop: a 2-bar Intro starts it at beat 8.0.
                // totalBeats is passed as the length argument.
                val start = sections?.firstOrNull()?.let { s ->
                    if (s.format == SectionFormat.Intro) s.bar * 4.0
                    else 0.0
                } ?: 0.0
                startPlayer(AudioEngine.PlayerID.drum, start, totalBeats)
                startPlayer(AudioEngine.PlayerID.bass, start, totalBeats)
            }
            // Set only inside the engine block, so a call made without an engine leaves the
            // patterns stale for the next start.
            applied = true
        }

    }

    fun resetBassOffset(){
        engine?.transposePlayer(AudioEngine.PlayerID.bass, -bassOffset)
        bassOffset = 0
    }

    private fun getVolume(id: AudioEngine.PlayerID): Float {
        return engine?.getPlayerGain(id) ?: 0f
    }

    /**
     * Returns whether a new gain was sent; both callers ignore the result.
     */
    private fun setVolumeIfChanged(id: AudioEngine.PlayerID, value: Float): Boolean {
        if (value != engine?.getPlayerGain(id)) {
            engine?.setPlayerGain(id, value)
            return true
        }
        return false
    }

    /**
     * 將 soundfont 解壓縮至目標資料夾，
     * 解壓縮至目標資料夾的檔案名稱為 soundFontFileName
     */
    private fun buildSoundFont() {
        val targetFolder = context
        // Removes files with the listed names left in soundFontDir.
        oldFileNames.forEach { name ->
            val oldFile = File(soundFontDir, name)
            if (oldFile.exists()) {
                logger.logDebug("delete old files: $name")
                oldFile.delete()
            }
        }

        // First pass: extracts each soundfont again from its .zip asset when the file is missing
        // or its MD5 differs from the table.
        soundFontChecksums.forEach { (name, checksum) ->
            val filePath = File(soundFontDir, name)
            if (filePath.exists() && filePath.isFile) {
                val serverChecksum = Md5Hasher.instance.computeMd5(filePath)
                /* 如果校驗碼不一致，則重新解壓縮 */
                if (serverChecksum != checksum) {
                    logger.logDebug("update file: $name")
                    ZipInputStream(targetFolder.assets.open("$name.zip")).extractZip(soundFontDir, false)
                }
            } else { // 檔案不存在時，由 assets 複製至目標資料夾
                logger.logDebug("copy file: $name")
                ZipInputStream(targetFolder.assets.open("$name.zip")).extractZip(soundFontDir, false)
            }
        }

        // 再次確認檔案校驗結果，失敗時重新解壓縮並重試
        soundFontChecksums.forEach { (name, checksum) ->
            var retryCount = 1
            val filePath = File(soundFontDir, name)
            // retryCount starts at 1 and rises after each failed check and re-extraction. A file
            // that passes at once leaves 1, and after four failed checks the loop exits at 5.
            while(true) {
                var check = false
                // 確保檔案存在且 checksum 要正確
                if (filePath.exists() && filePath.isFile) {
                    val serverChecksum = Md5Hasher.instance.computeMd5(filePath)
                    if (serverChecksum == checksum) {
                        check = true
                        logger.logDebug("sound font exist: ${filePath.absolutePath}")
                        logger.logDebug("sound font file size: ${filePath.length().toDouble()/1024} MB")
                    }
                }
                if (check) {
                    break
                } else {
                    // 失敗時重新解壓縮
                    ZipInputStream(targetFolder.assets.open("$name.zip")).extractZip(soundFontDir, false)
                }

                retryCount += 1
                // 達到五次則離開迴圈
                if (retryCount >= 5) break
            }

            // 有重試過時，記錄 analytics event
            if (retryCount > 1) {
                // Logged when at least one re-extraction happened in the verification loop, with
                // the reached count in RetryCount.
                val bundle = Bundle()
                bundle.putString("Message", "Copy file failed: $name")
                bundle.putInt("RetryCount", retryCount)
                AnalyticsDispatcher.logEvent(eventName = "StandardError_SoundFont", bundle = bundle)

                // 解壓縮重試五次，則會跳出對話框提醒使用者
                if (retryCount >= 5) {
                    // MainScope dispatches on the main thread, which the dialog fragment needs
                    // because buildSoundFont runs inside setup's launched block.
                    MainScope().launch {
                        val dialog = MessageDialogFragment()
                        dialog.setMessage(targetFolder.resources.getString(R.string.Ia))
                            .setPositiveButtonRes(R.string.D0) {
                                // The positive button opens the feedback URL through the
                                // MainActivity instance.
                                val feedbackUrl = PGWebConfig.Feedback.value()
                                MainActivity.instance.openUrl(feedbackUrl)
                            }.show(MainActivity.instance.supportFragmentManager, "SoundFont")
                    }
                }
            }
        }

        // Both metronome MIDI files are copied from assets only when they are absent; their
        // contents are not checked.
        val metronomeMid = File(soundFontDir, metronomeFileName)
        if (!metronomeMid.exists()) {
            val inputStream = context.assets.open(metronomeFileName)
            inputStream.use { input -> FileOutputStream(metronomeMid).use { input.copyTo(it) } }
        }

        val metronomeMid443 = File(soundFontDir, metronome443FileName)
        if (!metronomeMid443.exists()) {
            val inputStream = context.assets.open(metronome443FileName)
            inputStream.use { input -> FileOutputStream(metronomeMid443).use { input.copyTo(it) } }
        }
    }

    /** 確保 LiveJamResources.zip 已解壓至 liveJam 資料夾。
     * 解壓完成後建立 sentinel（".extract_complete"）；若資料夾存在但無 sentinel，
     * 視為上次解壓中斷，整個資料夾清除後重新解壓。 */
    private fun prepareLiveJam(targetFolder: Context) {
        val liveJamDir = File(resolveLiveJamDir())
        val sentinel = File(liveJamDir, EXTRACT_SENTINEL)
        if (liveJamDir.exists() && !sentinel.exists()) {
            // 上次解壓中斷，整目錄清除後重解
            Log.w("MidiPlayer", "liveJam extract incomplete (sentinel missing); wiping and re-extracting")
            liveJamDir.deleteRecursively()
        }
        if (!liveJamDir.exists()) {
            liveJamDir.mkdirs()
            ZipInputStream(targetFolder.assets.open("LiveJamResources.zip")).extractZip(liveJamDir)
            // The sentinel is created only after extractZip returns, so an exception during
            // extraction leaves it absent and the next call wipes the folder.
            sentinel.createNewFile()
        }
    }

    /**
     * 刪除 .soundfont 資料夾內舊的 drum、bass sf2 音色檔
     */
    private fun deleteOldPresets() {
        // setup loads drum and bass from the liveJam folder, so copies under these names in
        // soundFontDir are deleted.
        val sf2Files = arrayOf(File(soundFontDir, drumFileName), File(soundFontDir, bassFileName))
        sf2Files
            .filter { it.exists() }
            .forEach { it.delete() }
    }

    companion object {
        private val logger = PGLogger().apply { withTagPrefix("[MIDIPlayer]") }

        // liveJam 解壓完成標記檔
        private const val EXTRACT_SENTINEL = ".extract_complete"

        @Volatile
        private var instance: MidiPlayer? = null

        /**
         * context is needed only when the block creates the instance; requireNotNull then throws
         * IllegalArgumentException if it is null.
         */
        fun getInstance(context: Context? = null): MidiPlayer {
            return SynchronizedUtils.getOrCreate(instance, this) {
                requireNotNull(context)
                instance = MidiPlayer(context, QuickJamStore.provide(context))
                instance!!
            }
        }
    }

    /** 解壓縮所需檔案並建立 AudioEngine */
    fun setup(smartJamPreferenceStorage: SmartJamPreferenceStorage, startLoadingDrumAndBass: Boolean, startLoadingLooper: Boolean) {
        // The flags are checked once without the lock and again inside it. Each flag is set only
        // when its start argument is true, so setup(storage, true, false) leaves looperReady false
        // and a later call rebuilds the engine.
        if (drumAndBassReady && looperReady) return

        synchronized(this) {
            if (drumAndBassReady && looperReady) {
                return
            }

            // 清除現有播放區段並釋放舊的 engine
            stopAllPlayers()
            // Existing sections and the old engine are released before a new engine is built.
            engine?.release()
            // Extraction must finish before AudioEngine is constructed, because the engine
            // receives the soundfont, drum and bass paths.
            ScopeLauncher.launchInScope {
                val targetFolder = context
                // 由 APK assets 內的 LiveJamResources.zip 解壓 liveJam 資源
                if (AppConfig.isInternalOrStaging()) {
                    prepareLiveJam(targetFolder)
                }
                buildSoundFont()
                deleteOldPresets() // 刪除舊檔案

                val soFont = File(soundFontDir, soundFontFileName).canonicalPath
                val drumKit = File(resolveLiveJamDir(), drumFileName).canonicalPath
                val bass = File(resolveLiveJamDir(), bassFileName).canonicalPath

                engine = AudioEngine(targetFolder, soFont, drumKit, bass)

                val metronomeMidi = File(soundFontDir, metronomeFileName)
                engine?.apply {
                    val metronomeId = AudioEngine.PlayerID.metronome
                    setPlayerPattern(metronomeId, metronomeMidi.canonicalPath)
                    startPlayer(metronomeId, 0.0, 4.0)
                    // Sets the initial mix, bass at 0.5 and drum at 1.5, and mutes bass according
                    // to the stored preference.
                    setBassVolume(0.5f)
                    setDrumVolume(1.5f)
                    logger.logDebug("mute ${smartJamPreferenceStorage.isMutedBassSetting}")
                    setBassMuted(smartJamPreferenceStorage.isMutedBassSetting)
                }
                // The ready flags are set only after the engine is configured.
                if (startLoadingDrumAndBass) drumAndBassReady = true
                if (startLoadingLooper) looperReady = true
            }
        }

    }

    /**
     * Written only by setup's launched block; setup returns early when both flags are true.
     */
    private var drumAndBassReady = false
    private var looperReady = false

    /** Add a listener for playing state changes
     * @param observerCallback callback function to handle playing state changes
     */
    fun addObserver(observerCallback: (Boolean) -> Unit) {
        // Lambdas are compared by equality, so passing the same instance twice registers it once.
        if (!beatObservers.contains(observerCallback)) {
            beatObservers.add(observerCallback)
        }
    }

    /**
     * Remove a listener for playing state changes
     * @param observerCallback callback function to remove
     */
    fun removeObserver(observerCallback: (Boolean) -> Unit) {
        beatObservers.remove(observerCallback)
    }

    /**
     * The init block sits after all property declarations, so providerListener and playingState
     * are already initialized when they are registered.
     */
    init {
        playingState.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
                // The callback is registered only on playingState, so the observable here is
                // always that ObservableBoolean.
                beatObservers.forEach { observer ->
                    observer((observable as ObservableBoolean).get())
                }
            }
        })

        provider.addListener(providerListener)
    }

}

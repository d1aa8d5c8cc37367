/*
 * Prepares a recorded video for trimming and, on request, writes a copy whose audio track has been
 * processed. prepareVideo decodes the video's audio into PCM chunks and trains a NoiseReduction
 * model from them. It can also build a Sculptor and, when music was picked, an EQMatch fitted to
 * that music, then publishes the usable effects, the loading flag and the MediaItem through
 * LiveData. applyNoiseReduction later reads those same LiveData values to drive a MuxerSession
 * that renders the processed audio. runNoiseReduction muxes that audio back with the video. Every
 * failure path hands the caller the original video file instead.
 */
package app.trimvideo

import android.media.MediaFormat
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.audio.AudioProcessor
import logging.DebugLog
import app.media.MuxerSession
import app.media.TrackMuxer
import com.google.android.exoplayer2.MediaItem
import com.ixbevik.audioprocessor.effects.EQMatch
import com.ixbevik.audioprocessor.effects.NoiseReduction
import com.ixbevik.audioprocessor.effects.Sculptor
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.utilities.AppEnvironment
import com.ixbevik.spark.utilities.PGLogger
import com.ixbevik.spark.videorecording.audioeffect.PGAudioEffect
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import com.ixbevik.spark.videorecording.music.dto.MusicType
import java.io.File

class TrimVideoViewModel : ViewModel() {

    /**
     * Effects the screen may offer, published only after analysis ends; the error path of
     * prepareVideo sets an empty list.
     */
    private val effectsMutable = MutableLiveData<List<PGAudioEffect>>()
    val effects: LiveData<List<PGAudioEffect>> = effectsMutable

    /**
     * Filled by prepareVideo's analysis and read back by applyNoiseReduction, so prepareVideo must
     * have completed before processing can do anything.
     */
    private val noiseReductionMutable = MutableLiveData<NoiseReduction>()
    val noiseReduction: LiveData<NoiseReduction> = noiseReductionMutable

    private val sculptorMutable = MutableLiveData<Sculptor>()
    val sculptor: LiveData<Sculptor> = sculptorMutable

    private val eqMatchMutable = MutableLiveData<EQMatch>()
    val eqMatch: LiveData<EQMatch> = eqMatchMutable

    private val mediaItemMutable = MutableLiveData<MediaItem>()
    val mediaItemLive: LiveData<MediaItem> = mediaItemMutable
    /**
     * Kept apart from the LiveData so the audio listeners can republish the same item whichever
     * way analysis ends.
     */
    private lateinit var mediaItem: MediaItem

    private val loadingMutable = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingMutable

    private val logger by lazy { createLogger() }

    /**
     * Renders the processed audio into an .aac file inside tempFile (used as a directory) and, on
     * success, muxes it with the source video into a new .mp4. onCompleteListener receives either
     * that new file or, on any failure, File(videoPath).
     */
    fun applyNoiseReduction(
        videoPath: String,
        tempFile: File,
        onCompleteListener: (File) -> Unit
    ) {
        // Without a trained model there is nothing to apply, so the untouched video is returned.
        if (noiseReduction.value == null) {
            DebugLog.debug("noiseReduction should not be null!!!")
            onCompleteListener(File(videoPath))
            return
        }
        // Output goes to a "Spark" folder under the shared Movies directory, created on first use.
        val outputDirectory =
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "Spark"
            )
        if (!outputDirectory.exists()) {
            val isDirectoryCreated: Boolean = outputDirectory.mkdirs()
            if (!isDirectoryCreated) {
                DebugLog.debug("Spark Failed to create directory")
                onCompleteListener(File(videoPath))
                return
            }
        }

        // Both names use the current millisecond time, so successive calls get distinct files
        // unless they fall in the same millisecond.
        val outputVideoPath =
            outputDirectory.path + File.separator + System.currentTimeMillis() + ".mp4"
        val outputFile = File(outputVideoPath)
        val audioFile =
            File(tempFile.path + File.separator + System.currentTimeMillis() + ".aac")
        // Held outside the try so the catch block can release a session that was created before
        // the exception.
        var createdSession: MuxerSession? = null
        try {
            val muxerSession = MuxerSession.newInstance()
            createdSession = muxerSession
            muxerSession.setMimeType(MediaFormat.MIMETYPE_AUDIO_AAC)
            muxerSession.setPaths(videoPath, audioFile.path)
            muxerSession.setNoiseReduction(noiseReduction.value)
            // eqMatch and sculptor may still be null here; they are only set when music was chosen
            // or the Sculptor feature is on.
            muxerSession.setEqMatch(eqMatch.value)
            muxerSession.setSculptor(sculptor.value)
            muxerSession.prepare()
            muxerSession.start()
            // The finish and failure callbacks are registered after start().
            muxerSession.setOnFinished {
                runNoiseReduction(
                    muxerSession,
                    videoPath,
                    audioFile,
                    outputVideoPath,
                    onCompleteListener,
                    outputFile
                )
            }
            // A session that cannot read or write the audio falls back as below.
            muxerSession.setOnFailed { e ->
                muxerSession.release()
                audioFile.delete()
                outputFile.delete()
                onCompleteListener(File(videoPath))
                logger.logException(e)
            }
        } catch (e: Exception) {
            // Falls back exactly like the failure callback: release, remove both partial files,
            // return the original video, log.
            e.printStackTrace()
            createdSession?.release()
            audioFile.delete()
            outputFile.delete()
            onCompleteListener(File(videoPath))
            logger.logException(e)
        }
    }

    /**
     * With reductionEnabled false, the item is published at once and no analysis runs. Otherwise
     * loading stays true until one of the listener callbacks publishes the item.
     */
    fun prepareVideo(videoFile: File, selectedMusic: HistoryMusic?, tempFolder: File) {
        if (!reductionEnabled) {
            mediaItem = MediaItem.fromUri(Uri.fromFile(videoFile))
            mediaItemMutable.value = mediaItem
            return
        }
        loadingMutable.value = true
        mediaItem = MediaItem.fromUri(Uri.fromFile(videoFile))
        val audioProcessor = AudioProcessor.getInstance()
        audioProcessor.setSource(videoFile.path)
        audioProcessor.setListener(object : AudioProcessor.Listener {
            // Analysis failure still lets playback start, but with no effects to choose from.
            override fun onError(exception: Exception) {
                DebugLog.debug("onError " + exception.message)
                audioProcessor.release()
                effectsMutable.value = emptyList()
                loadingMutable.value = false
                mediaItemMutable.value = mediaItem
            }

            override fun onComplete(chunkPCMDataList: MutableList<FloatArray>, sampleRate: Int, channels: Int) {
                DebugLog.debug("onComplete")
                audioProcessor.release()
                val noiseReduction = NoiseReduction()
                val groupedList = groupChunks(chunkPCMDataList)
                // Stage 1 runs over every group before stage 2 starts, and the last flag marks the
                // final group in each pass, so both passes see the same grouped data in the same
                // order.
                groupedList.forEachIndexed { index, item ->
                    noiseReduction.partialInitStage1(
                        sampleRate.toFloat(),
                        channels,
                        item,
                        item.size,
                        0f,
                        index == groupedList.lastIndex
                    )
                }
                groupedList.forEachIndexed { index, item ->
                    noiseReduction.partialInitStage2(
                        channels,
                        item,
                        item.size,
                        index == groupedList.lastIndex
                    )
                }
                noiseReductionMutable.value = noiseReduction

                if (AppEnvironment.isSculptorEnabled()) {
                    val sculptor = Sculptor()
                    sculptor.init(sampleRate.toFloat(), channels)
                    sculptorMutable.value = sculptor
                }
                // Imported music is read from its file URI. Any other type is first rendered by
                // MidiPlayer to midi.wav in tempFolder, and startMusicMatch is told to delete that
                // file afterwards.
                selectedMusic?.let {
                    val audioPath =
                        if (it.type == MusicType.Import) it.fileUri.path.orEmpty()
                        else {
                            (tempFolder.path + File.separator + "midi.wav")
                                .apply {
                                    MidiPlayer.getInstance().exportWav(this)
                                }
                        }
                    startMusicMatch(
                        audioPath,
                        selectedMusic.type != MusicType.Import,
                        groupedList,
                        channels,
                        sampleRate.toFloat()
                    )
                } ?: kotlin.run {
                    if (AppEnvironment.isSculptorEnabled()) {
                        effectsMutable.value =
                            listOf(PGAudioEffect.NoiseReduction, PGAudioEffect.Sculptor)
                    } else {
                        effectsMutable.value = listOf(PGAudioEffect.NoiseReduction)
                    }
                    loadingMutable.value = false
                    mediaItemMutable.value = mediaItem
                }
            }
        })
    }

    /**
     * Decodes the music and fits an EQMatch that pairs music chunk i with grouped noise chunk i.
     * Music chunks are not regrouped, so the pairing is by position only.
     */
    private fun startMusicMatch(
        musicPath: String,
        deleteMusicSource: Boolean,
        chunkNoiseList: List<FloatArray>,
        channels: Int,
        sampleRate: Float,
    ) {
        val musicProcessor = AudioProcessor.getInstance()
        musicProcessor.setSource(musicPath)
        // A placeholder EQMatch is published at once; the trained instance replaces it in
        // onComplete.
        eqMatchMutable.value = EQMatch()
        musicProcessor.setListener(object : AudioProcessor.Listener {
            // On error, loading ends and the item is published, but effects keeps whatever value
            // it had before.
            override fun onError(exception: Exception) {
                DebugLog.debug("import music onError " + exception.message)
                musicProcessor.release()
                loadingMutable.value = false
                mediaItemMutable.value = mediaItem
            }

            override fun onComplete(
                musicChunkPCMList: MutableList<FloatArray>,
                musicSampleRate: Int,
                musicChannels: Int
            ) {
                DebugLog.debug("import music onComplete")
                musicProcessor.release()
                val eqMatch = EQMatch()
                chunkNoiseList.forEachIndexed { index, item ->
                    val musicChunkPCMData = musicChunkPCMList.getOrNull(index) ?: FloatArray(0)
                    eqMatch.partialInit(
                        musicSampleRate.toFloat(),
                        musicChannels,
                        musicChunkPCMData,
                        musicChunkPCMData.size,
                        sampleRate,
                        channels,
                        item,
                        item.size,
                        index == chunkNoiseList.lastIndex
                    )
                }
                eqMatchMutable.value = eqMatch
                // This list names noise reduction and EQ match only, even when a Sculptor was
                // built.
                effectsMutable.value =
                    listOf(PGAudioEffect.NoiseReduction, PGAudioEffect.EQMatch)
                loadingMutable.value = false
                mediaItemMutable.value = mediaItem

                // Delete the generated MIDI wav file.
                if (deleteMusicSource) File(musicPath).delete()
            }
        })
    }

    // Merges every 10 consecutive chunks into one array; the remaining chunks form the last entry.
    private fun groupChunks(chunkNoiseList: MutableList<FloatArray>): MutableList<FloatArray> {
        val newNoiseFloatCalChunk = mutableListOf<FloatArray>()
        var tempNoiseFloatCalChunk = floatArrayOf()
        val groupSize = 10
        chunkNoiseList.forEachIndexed { index, noiseChunkData ->
            tempNoiseFloatCalChunk += noiseChunkData
            val i = index + 1
            if (i % groupSize == 0) {
                val combinedFloatArray = tempNoiseFloatCalChunk.copyOf()
                newNoiseFloatCalChunk.add(combinedFloatArray)
                tempNoiseFloatCalChunk = floatArrayOf()
            }
        }
        newNoiseFloatCalChunk.add(tempNoiseFloatCalChunk)
        return newNoiseFloatCalChunk
    }

    /**
     * Called from the session's finish callback. It releases the session before muxing, then
     * reports outputFile and only afterwards deletes the intermediate audio.
     */
    private fun runNoiseReduction(
        muxerSession: MuxerSession,
        inputVideoPath: String,
        audioFile: File,
        outputVideoPath: String,
        onCompleted: (File) -> Unit,
        outputFile: File
    ) {
        muxerSession.release()
        val trackMuxer = TrackMuxer()
        trackMuxer.mux(inputVideoPath, audioFile.path, outputVideoPath)
        onCompleted(outputFile)
        audioFile.delete()
    }

    /**
     * Created lazily so that a logger exists only once a failure is actually logged.
     */
    private fun createLogger(): PGLogger = PGLogger().apply {
        withTagPrefix("TrimVideoProcessViewModel")
    }

    companion object {
        /**
         * Read only by prepareVideo to choose between direct playback and the analysis path.
         */
        private var reductionEnabled = false
    }
}

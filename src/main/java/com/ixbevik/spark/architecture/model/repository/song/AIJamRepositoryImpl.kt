/*
 * Runs jam requests through ToneFileSource on the IO dispatcher and arranges the returned track
 * files inside an app cache folder. startJamMidi and requestModifiedMidi each wrap one upload call
 * in a Flow that emits a single ApiResult, turning thrown exceptions into Failure while letting
 * cancellation propagate. The argument-taking getTrackSelectionList extracts each value emitted by
 * uploadTone into the track directory, then calls the no-argument overload. That overload reads
 * meta.json and splits it into numbered subfolders, each holding one entry's meta and copies of
 * its drum and bass MIDI files. getTrackFolder only finds those numbered folders after that split
 * has run.
 */
package com.ixbevik.spark.architecture.model.repository.song

import android.content.Context
import result.ApiResult
import com.google.gson.Gson
import com.ixbevik.aijam.Bars
import com.ixbevik.aijam.Beats
import com.ixbevik.spark.architecture.model.data.song.JamTrackFile
import com.ixbevik.spark.architecture.model.data.song.JamTrackMeta
import com.ixbevik.spark.architecture.model.source.ToneFileSource
import com.ixbevik.spark.utilities.copyFile
import com.ixbevik.spark.utilities.extractZip
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import logging.Logger
import app.gear.AiJamRepository

class AIJamRepositoryImpl(
    private val context: Context,
    private val apiSource: ToneFileSource,
    private val gson: Gson,
) : AiJamRepository {
    private val midExtension = ".mid"
    /**
     * Built once on first access and reused afterwards; the path ends with a slash, and callers
     * append "/" plus a name to it.
     */
    private val resolvedTrackDirectory: String by lazy(::buildTrackDirectory)

    override fun startJamMidi(
        source: String,
        dest: String,
        drummer: String,
        index: Int,
        beats: Beats,
        bars: Bars,
    ): Flow<ApiResult<ZipInputStream>> =
        flow {
            val fileSource = File(source)
            val fileDest = File(dest)
            // Whatever this try produces, success or failure, becomes the one value the flow
            // emits.
            val output: ApiResult<ZipInputStream> = try {
                when (
                    val result =
                        apiSource.uploadMetadata(
                            drummer,
                            index.toString(),
                            beats.apiKey,
                            bars.apiKey,
                            "10",
                            fileSource,
                            fileDest,
                        )
                ) {
                    is ApiResult.Failure -> {
                        Logger.error("[AIJamRepositoryImpl] Jam task failed: ${result.exception.message}")
                        ApiResult.Failure(result.exception)
                    }
                    is ApiResult.Success -> {
                        // The stream is returned open over the downloaded file, so the collector
                        // is responsible for closing it.
                        val zipStream = ZipInputStream(FileInputStream(result.value))
                        ApiResult.Success(zipStream)
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.error("[AIJamRepositoryImpl] Jam task failed: ${e.message}")
                ApiResult.Failure(e)
            }
            emit(output)
        }.flowOn(Dispatchers.IO)

    override fun requestModifiedMidi(
        midiSource: String,
        midiDest: String,
        drummer: String,
        meta: String,
    ): Flow<ApiResult<File>> =
        flow {
            val jamFile = File(midiSource)
            val modifiedFile = File(midiDest)

            val output: ApiResult<File> = try {
                val result = apiSource.uploadAudio(drummer, jamFile, meta, modifiedFile)
                when (result) {
                    is ApiResult.Failure -> {
                        Logger.error("[AIJamRepositoryImpl] Modify midi task failed: ${result.exception.message}")
                        ApiResult.Failure(result.exception)
                    }
                    is ApiResult.Success -> ApiResult.Success(result.value)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.error("[AIJamRepositoryImpl] Modify midi task failed: ${e.message}")
                ApiResult.Failure(e)
            }
            emit(output)
        }.flowOn(Dispatchers.IO)

    override fun getTrackDirectory(): String {
        return resolvedTrackDirectory
    }

    // Returns the folder of the track with the given index, or null if it doesn't exist
    override fun getTrackFolder(index: Int): File? {
        // Subfolders are named by position, so index 0 maps to ".../0"; before any split has run
        // this returns null.
        val folder = File(getTrackDirectory() + "/" + index)
        return if (folder.exists()) {
            folder
        } else {
            null
        }
    }

    override fun getTrackSelectionList(
        drummer: String,
        bpm: String,
        beats: String,
        bars: String,
        jamSource: File,
    ): Flow<List<JamTrackFile>> {
        val targetDirectory = File(getTrackDirectory())
        // The map runs once per emission from uploadTone, so every emission re-extracts into the
        // same directory and rescans it.
        return apiSource.uploadTone(drummer, bpm, beats, bars, jamSource, targetDirectory)
            .map {
                it.extractZip(targetDirectory)
                getTrackSelectionList()
            }
    }

    override fun getTrackSelectionList(): List<JamTrackFile> {
        var jamTrackMeta: JamTrackMeta
        val trackSelectionDir = File(getTrackDirectory())
        // listFiles gives null when the directory does not exist yet, which falls through to the
        // empty list at the end.
        val trackSelectionFiles = trackSelectionDir.listFiles()

        trackSelectionFiles?.firstOrNull {
            it.name == "meta.json"
        }?.also {
            // The return exits getTrackSelectionList itself, not just the lambda, so unparsable
            // metadata yields an empty list.
            jamTrackMeta = readMetaData(BufferedReader(it.reader())) ?: return emptyList()

            // The counter names subfolders 0, 1, 2 in list order, which makes subfolder i
            // correspond to files[i] of the returned list.
            var index = 0
            jamTrackMeta.files.forEach {
                File(trackSelectionDir.absolutePath + "/" + index)
                    .mkdir()

                // Each subfolder's meta keeps the shared fields but lists only its own file.
                val jamTrackMetaIndividual = jamTrackMeta.copy(files = listOf(it))

                val metaFile = File(trackSelectionDir.absolutePath + "/" + index + "/meta.json")

                // Opening with append set to false overwrites any meta.json left by an earlier
                // run.
                FileOutputStream(metaFile, false)
                    .bufferedWriter()
                    .use {
                        it.write(gson.toJson(jamTrackMetaIndividual))
                    }

                Logger.info("[AIJamRepositoryImpl][getTrackSelectionList] meta.json copied.")

                with(it) {
                    // Only the filename here is the entry's own; for "groove.mid" this gives
                    // "groove", and the bass part is looked for as "groove_bass.mid".
                    val filename = filename.replace(midExtension, "")
                    val bassPartFilename = filename + "_bass"

                    // Both parts are searched for in the top-level directory where the archive was
                    // extracted; a missing part is skipped without an error.
                    val drumPartFiles: File? = trackSelectionDir
                        .listFiles()
                        ?.firstOrNull {
                            it.name == filename + midExtension
                        }

                    val bassPartFiles: File? = trackSelectionDir
                        .listFiles()
                        ?.firstOrNull {
                            it.name == bassPartFilename + midExtension
                        }

                    val drumPart = File(trackSelectionDir.absolutePath + "/" + index + "/" + filename + midExtension)
                    val bassPart = File(trackSelectionDir.absolutePath + "/" + index + "/" + bassPartFilename + midExtension)

                    if (drumPartFiles != null) {
                        drumPartFiles.copyFile(drumPart)
                    }

                    if (bassPartFiles != null) {
                        bassPartFiles.copyFile(bassPart)
                    }

                    Logger.info("[AIJamRepositoryImpl][getTrackSelectionList] midi files copied. ${drumPart.absolutePath}, ${bassPart.absolutePath}")
                }

                index++
            }

            // The full list is returned in the same order used for the numbered subfolders.
            return jamTrackMeta.files
        }

        // Reached when the directory is missing or contains no meta.json.
        return emptyList()
    }

    private fun readMetaData(reader: BufferedReader): JamTrackMeta? =
        reader.use {
            val metaData = it.readText()
            Logger.info("[AIJamRepositoryImpl][getMetaData] $metaData")
            // A null result is possible here and is handled by the caller, which returns an empty
            // list.
            gson.fromJson(metaData, JamTrackMeta::class.java)
        }

    private fun buildTrackDirectory(): String {
        return context.cacheDir.toString() + "/trackSelection/"
    }
}

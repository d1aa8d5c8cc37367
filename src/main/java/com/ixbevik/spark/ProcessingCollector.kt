/*
 * Handles the result of a processing request that returns a zip of MIDI data. On success, it
 * imports the zip into the MIDI project, copies the project's BPM to the jam, and then takes one
 * of three paths. When a feature flag is on, the jam moves to MidiReady. Otherwise the Jarvis
 * drummer starts chord decoding and any other drummer starts track processing. On failure, it may
 * show an error and then waits for listening to stop.
 */
package com.ixbevik.spark

import result.ApiResult
import com.ixbevik.aijam.AIJamError
import com.ixbevik.aijam.Beats
import com.ixbevik.spark.aijam.Drummer
import com.ixbevik.spark.aijam.DrummerSettings
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.aijam.MidiProject
import com.ixbevik.spark.utilities.ScopeLauncher.launchInScope
import flags.FeatureFlags
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.flow.FlowCollector

class ProcessingCollector(
    private val jam: Jam,
    private val settings: DrummerSettings,
    private val prompt: String,
    private val beats: Beats,
    private val onDone: (() -> Unit)?,
) : FlowCollector<ApiResult<ZipInputStream>> {
    override suspend fun emit(result: ApiResult<ZipInputStream>) {
        // A success that arrives while the jam has no context does nothing, and onDone is not
        // called.
        when (result) {
            is ApiResult.Success -> jam.context?.let { context ->
                val zip = result.data
                val project = MidiProject.instance(context).apply {
                    name = jam.peekMidiZipPath()
                    importZip(zip)
                }
                // The BPM must be set first, because track processing reads it back through
                // peekBpm.
                jam.setBpm(project.bpm)
                if (FeatureFlags.isMidiReadyEnabled()) {
                    jam.requestTransition(Jam.JamState.MidiReady)
                } else {
                    if (settings.drummer == Drummer.Jarvis) {
                        jam.startDecodingFor(project)
                    } else {
                        // For drummers other than Jarvis, the project becomes the player's
                        // provider before the source file is sent to the track loader.
                        MidiPlayer.getInstance(context).setProvider(project)
                        jam.peekTrackLoader().startProcessing(
                            prompt = prompt,
                            bpm = jam.peekBpm().toString(),
                            genreId = beats.apiKey,
                            drummerId = settings.drummer.name,
                            file = File(jam.peekSourcePath()),
                        )
                    }
                }
                // onDone runs after every success path that has a context, but never on failure.
                onDone?.invoke()
            }
            is ApiResult.Failure -> {
                val error = AIJamError.FailedToConnect
                if (error.code != AIJamError.UserCancelled.code) {
                    jam.showErrorFrom(error.code, result.exception.message ?: "Unknown error")
                }
                // The wait for listening to stop goes to launchInScope instead of being called
                // directly in emit.
                launchInScope {
                    jam.awaitListeningStop()
                }
            }
        }
    }
}

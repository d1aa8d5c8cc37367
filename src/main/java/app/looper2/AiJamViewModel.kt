/*
 * Implements LooperApi by passing each generation call unchanged to AiJamRepository. MIDI-based
 * requests go to requestModifiedMidi, and requests built from tempo, beats and bars go to
 * startJamMidi. Each returns whatever the repository returns.
 */
package app.looper2

import androidx.lifecycle.ViewModel
import app.gear.AiJamRepository
import com.ixbevik.aijam.Bars
import com.ixbevik.aijam.Beats

// Provides AI Jam generation via AiJamRepository.
class AiJamViewModel(private val aiJamRepository: AiJamRepository) : ViewModel(), LooperApi {
    override fun generateFromMidi(midiSource: String, midiDest: String, drummer: String, meta: String) =
        aiJamRepository.requestModifiedMidi(midiSource, midiDest, drummer, meta)
    override fun generateFromParams(
        source: String,
        dest: String,
        drummer: String,
        bpm: Int,
        beats: Beats,
        bars: Bars
    ) = aiJamRepository.startJamMidi(source, dest, drummer, bpm, beats, bars)
}

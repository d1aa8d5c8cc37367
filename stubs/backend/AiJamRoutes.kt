/*
 * Part of the backend stand-in (see BackendServer): the AI jam service (/ai-jam/midi/...), multipart
 * uploads as MidiApi sends them. POST /ai-jam/midi/modifyChordProgression (drummer, midi-upload-input:
 * the song's bass MIDI, meta-upload-input: the project's meta.json with the song's sections and chords)
 * answers the song's new bass line for those chords: a Standard MIDI File (format 0, 480 ticks a beat) at
 * the song's tempo, named for the drummer, one root note a beat; "N" holds the chord before, a section
 * without chords rests. A body without a MIDI file is refused (400).
 * POST /ai-jam/midi/uploadSongStructure (drummer, bpm, beats, bars, num-tracks, audio-upload-input: the take)
 * and POST /ai-jam/midi/TrackSelection (the same but num-tracks) answer a jam for the take as a zip that
 * MidiProject imports: meta.json (bpm, time, uuid, files) and each song's drums (<drummer>_<n>.mid) and bass
 * (<drummer>_<n>_bass.mid): num-tracks songs (six for a selection), one to each drum kit (drumSoundPresetIndex
 * n), of an intro bar and a verse of the posted bars at the posted tempo; the drums play eighths (beats 4) or
 * triplets (beats 3), kick on beats 1 and 3, snare on 2 and 4. This stand-in decodes no audio, so it hears no
 * chords in the take: the verse has none and the bass rests. A body without a take is refused (400).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object AiJamRoutes : BackendServer.RouteSet {

    override fun install(server: BackendServer) {
        server.route("POST", "/ai-jam/midi/modifyChordProgression") { call ->
            val parts = call.parts()
            val midi = parts["midi-upload-input"]?.bytes
            if (midi == null || String(midi.copyOf(4), Charsets.ISO_8859_1) != "MThd") {
                return@route BackendServer.Reply.json(mapOf("message" to "no MIDI file"), 400)
            }
            val meta = JsonParser.parseString(parts["meta-upload-input"]?.text.orEmpty()).asJsonObject
            val song = meta.getAsJsonArray("files")[0].asJsonObject
            val bpm = song.get("bpm")?.asInt ?: meta.get("bpm")?.asInt ?: 120
            val drummer = parts["drummer"]?.text.orEmpty()
            BackendServer.Reply(200, "", "audio/midi", bytes = MidiFiles.write(bpm, drummer, 0, bassNotes(song)))
        }
        server.route("POST", "/ai-jam/midi/uploadSongStructure") { call ->
            val parts = call.parts()
            jam(parts, parts["num-tracks"]?.text?.toIntOrNull() ?: 1)
        }
        server.route("POST", "/ai-jam/midi/TrackSelection") { call -> jam(call.parts(), 6) }
    }

    /** The jam for the posted take, as the header says. */
    private fun jam(parts: Map<String, BackendServer.Part>, count: Int): BackendServer.Reply {
        if (parts["audio-upload-input"] == null) return BackendServer.Reply.json(mapOf("message" to "no take"), 400)
        fun field(name: String) = parts[name]?.text
        val drummer = field("drummer").orEmpty()
        val bpm = field("bpm")?.toIntOrNull() ?: 120
        val bars = field("bars")?.toIntOrNull() ?: 8
        val perBeat = if (field("beats") == "3") 3 else 2
        val drums = List((bars + 1) * 4 * perBeat) { step ->
            val beat = step / perBeat
            val hit = when {
                step % perBeat != 0 || beat < 4 -> null
                beat % 2 == 0 -> 36
                else -> 38
            }
            listOfNotNull(42, hit)
        }
        val zip = ByteArrayOutputStream()
        ZipOutputStream(zip).use { out ->
            fun entry(name: String, bytes: ByteArray) {
                out.putNextEntry(ZipEntry(name))
                out.write(bytes)
                out.closeEntry()
            }
            val files = JsonArray()
            repeat(count) { index ->
                val song = JsonObject().apply {
                    addProperty("filename", "${drummer}_$index.mid")
                    addProperty("bpm", bpm)
                    addProperty("drumSoundPresetIndex", index)
                    add("structure", JsonParser.parseString("""[{"intro":1},{"verse":$bars}]"""))
                }
                files.add(song)
                entry("${drummer}_$index.mid", MidiFiles.write(bpm, drummer, 9, drums, 480 / perBeat))
                entry("${drummer}_${index}_bass.mid", MidiFiles.write(bpm, drummer, 0, bassNotes(song)))
            }
            entry("meta.json", JsonObject().apply {
                addProperty("bpm", bpm)
                addProperty("time", (bars + 1) * 4 * 60f / bpm)
                addProperty("uuid", UUID.randomUUID().toString())
                add("files", files)
            }.toString().toByteArray())
        }
        return BackendServer.Reply(200, "", "application/zip", bytes = zip.toByteArray())
    }

    /** The bass's note for each beat of the song's sections (none: a rest), from each chord's root. */
    private fun bassNotes(song: JsonObject): List<List<Int>> {
        var held: Int? = null
        return song.getAsJsonArray("structure").flatMap { element ->
            val section = element.asJsonObject
            val bars = section.entrySet().first { it.key != "chord" && it.key != "duration" }.value.asInt
            val chords = section.getAsJsonArray("chord")?.map { it.asString }.orEmpty()
            val duration = section.get("duration")?.asInt ?: 4
            List(bars * 4) { beat ->
                if (chords.isEmpty()) null else chords[(beat / duration) % chords.size].let { chord ->
                    if (chord == "N" || chord.isEmpty()) held else MidiFiles.root(chord).also { held = it }
                }
            }
        }.map { listOfNotNull(it) }
    }
}

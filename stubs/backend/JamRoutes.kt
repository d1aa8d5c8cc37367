/*
 * Part of the backend stand-in (see BackendServer): the user's saved jam tracks and the live jam's
 * feedback. A user has four slots: PUT /api/user/saved_jam_track/{slot} (a multipart form) keeps the
 * drummer, the track name, the meta JSON and the drum and bass MIDI files in that slot, replacing what
 * it held; a PUT with the track name alone renames the slot's track. GET /api/user/saved_jam_track
 * answers the user's tracks under "data" by slot number, each with a midi-files-url that answers its
 * MIDI files as one zip; DELETE empties a slot. POST /api/feedback/{uuid} keeps the names of the files
 * in the uploaded zip under that uuid, in /api/feedback.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

object JamRoutes : BackendServer.RouteSet {
    private const val TRACKS = "/api/user/saved_jam_track"
    private const val FILES = "/jam_track_files"
    const val FEEDBACK = "/api/feedback"

    private fun error(status: Int, message: String) = BackendServer.Reply.json(mapOf("message" to message), status)

    private fun answer(track: JsonObject) = BackendServer.Reply.json(JsonObject().apply { add("data", track) })

    override fun install(server: BackendServer) {
        val store = server.store
        /** The signed-in user's tracks, or null. */
        fun tracks(call: BackendServer.Call) = AccountRoutes.userOf(call)?.let { store.collection("$TRACKS/${it.get("id").asString}") }
        fun slotOf(call: BackendServer.Call) = call.params["slot"]?.toIntOrNull()?.takeIf { it in 1..4 }

        server.route("GET", TRACKS) { call ->
            val tracks = tracks(call) ?: return@route error(401, "not signed in")
            BackendServer.Reply.json(JsonObject().apply {
                add("data", JsonObject().apply { tracks.forEach { add(it.get("slot").asString, it) } })
            })
        }
        server.route("PUT", "$TRACKS/{slot}") { call ->
            val tracks = tracks(call) ?: return@route error(401, "not signed in")
            val slot = slotOf(call) ?: return@route error(400, "no such slot")
            val form = call.parts()
            val name = form["track-name"]?.text ?: return@route error(400, "no track-name")
            val old = tracks.firstOrNull { it.get("slot").asInt == slot }
            val drum = form["drum-pattern"]
            if (drum == null) {
                // The rename: the name alone.
                old ?: return@route error(404, "the slot is empty")
                old.addProperty("name", name)
                return@route answer(old)
            }
            val bass = form["bass-pattern"] ?: return@route error(400, "no bass-pattern")
            val meta = form["meta-upload-input"] ?: return@route error(400, "no meta-upload-input")
            val files = store.add(FILES, JsonObject().apply {
                add("files", JsonArray().apply {
                    listOf(drum, bass).forEach { part ->
                        add(JsonObject().apply {
                            addProperty("name", part.fileName)
                            addProperty("data", Base64.getEncoder().encodeToString(part.bytes))
                        })
                    }
                })
            })
            val track = JsonObject().apply {
                addProperty("slot", slot)
                addProperty("drummer", form["drummer"]?.text.orEmpty())
                addProperty("name", name)
                add("meta", JsonParser.parseString(meta.text))
                addProperty("timestamp", System.currentTimeMillis() / 1000)
                addProperty("midi-files-url", "https://${server.address}$FILES/${files.get("id").asString}")
            }
            old?.let { tracks.remove(it) }
            tracks.add(track)
            answer(track)
        }
        server.route("DELETE", "$TRACKS/{slot}") { call ->
            val tracks = tracks(call) ?: return@route error(401, "not signed in")
            if (tracks.removeAll { it.get("slot").asInt == slotOf(call) }) BackendServer.Reply.empty(200) else error(404, "the slot is empty") // 200: the app reads a 204's absent body as a failure
        }
        server.route("GET", "$FILES/{id}") { call ->
            val files = store.find(FILES, call.params["id"].orEmpty()) ?: return@route error(404, "not found")
            val zip = ByteArrayOutputStream()
            ZipOutputStream(zip).use { out ->
                files.getAsJsonArray("files").map { it.asJsonObject }.forEach { file ->
                    out.putNextEntry(ZipEntry(file.get("name").asString))
                    out.write(Base64.getDecoder().decode(file.get("data").asString))
                    out.closeEntry()
                }
            }
            BackendServer.Reply(200, "", "application/zip", bytes = zip.toByteArray())
        }
        server.route("POST", "$FEEDBACK/{uuid}") { call ->
            val zip = call.parts()["zip-upload-input"] ?: return@route error(400, "no zip-upload-input")
            val names = JsonArray()
            val file = File.createTempFile("feedback", ".zip").apply { deleteOnExit(); writeBytes(zip.bytes) }
            ZipFile(file).use { it.entries().asSequence().forEach { entry -> names.add(entry.name) } }
            file.delete()
            store.add(FEEDBACK, JsonObject().apply {
                addProperty("uuid", call.params["uuid"])
                add("files", names)
            })
            BackendServer.Reply.empty()
        }
    }
}

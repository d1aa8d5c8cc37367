/*
 * Stand-in for Cloud Firestore's client, which no registry here serves. It reads the documents from
 * the backend stand-in (AppConfig's host setting, see backend.BackendServer) under /firestore: a
 * collection is GET /firestore/<collection> (a JSON array of documents, each with its "id"), a document
 * GET /firestore/<collection>/<id>. Queries filter and order what comes back; a snapshot listener reads
 * its document again every few seconds until it is removed. Only the members the app calls are here.
 */
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.ixbevik.spark.utilities.AppConfig
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Unlike Firestore, nothing is cached offline: every get and every poll is a fresh HTTPS read,
 * which fails when the server can't answer.
 */
class FirebaseFirestore private constructor() {
    fun collection(collectionPath: String): CollectionReference = CollectionReference(collectionPath)

    companion object {
        private val instances = mutableMapOf<String, FirebaseFirestore>()

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseFirestore =
            synchronized(instances) { instances.getOrPut(app.name) { FirebaseFirestore() } }

        internal val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "firestore").apply { isDaemon = true } }
        internal val main = Handler(Looper.getMainLooper())

        /** The JSON at path under /firestore, as maps and lists; null when the server has nothing there. */
        internal fun read(path: String): Any? {
            val host = AppConfig.hostOverride ?: throw FirebaseFirestoreException("no Firestore host is set")
            val connection = URL("https://$host/firestore/$path").openConnection() as HttpURLConnection
            try {
                if (connection.responseCode == 404) return null
                if (connection.responseCode !in 200..299) throw FirebaseFirestoreException("HTTP ${connection.responseCode}")
                val text = connection.inputStream.bufferedReader().use { it.readText() }
                return plain(JsonParser.parseString(text))
            } finally {
                connection.disconnect()
            }
        }

        /** JSON as maps, lists and values; whole numbers are Long, as Firestore gives them. */
        private fun plain(json: JsonElement): Any? = when {
            json.isJsonObject -> json.asJsonObject.entrySet().associate { it.key to plain(it.value) }
            json.isJsonArray -> json.asJsonArray.map { plain(it) }
            json.isJsonPrimitive && json.asJsonPrimitive.isNumber ->
                json.asBigDecimal.let { if (it.stripTrailingZeros().scale() <= 0) it.toLong() else it.toDouble() }
            json.isJsonPrimitive && json.asJsonPrimitive.isBoolean -> json.asBoolean
            json.isJsonPrimitive -> json.asString
            else -> null
        }
    }
}

open class Query internal constructor(
    internal val path: String,
    private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    private val order: String? = null,
) {
    fun orderBy(field: String): Query = Query(path, filters, field)

    fun whereArrayContains(field: String, value: Any): Query =
        Query(path, filters + { doc -> (doc[field] as? List<*>)?.contains(value) == true }, order)

    fun get(): Task<QuerySnapshot> {
        val source = TaskCompletionSource<QuerySnapshot>()
        FirebaseFirestore.executor.execute {
            try {
                @Suppress("UNCHECKED_CAST")
                var docs = ((FirebaseFirestore.read(path) as? List<*>).orEmpty()).filterIsInstance<Map<String, Any?>>()
                    .filter { doc -> filters.all { it(doc) } }
                // Firestore drops documents that lack the ordered field and also orders strings;
                // this sorts numbers only and puts documents without one last.
                order?.let { key -> docs = docs.sortedBy { (it[key] as? Number)?.toDouble() ?: Double.MAX_VALUE } }
                // Here the id comes from the "id" field, which stays in the data; Firestore takes
                // it from the document path and leaves it out of the data.
                val snapshot = QuerySnapshot(docs.map { DocumentSnapshot(it["id"]?.toString().orEmpty(), it) })
                FirebaseFirestore.main.post { source.setResult(snapshot) }
            } catch (e: Exception) {
                FirebaseFirestore.main.post { source.setException(e) }
            }
        }
        return source.task
    }
}

class CollectionReference internal constructor(path: String) : Query(path) {
    fun document(documentPath: String): DocumentReference = DocumentReference("$path/$documentPath", documentPath)
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class DocumentReference internal constructor(private val path: String, val id: String) {
    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        val task = FirebaseFirestore.executor.scheduleWithFixedDelay({
            try {
                @Suppress("UNCHECKED_CAST")
                val data = FirebaseFirestore.read(path) as? Map<String, Any?>
                val snapshot = DocumentSnapshot(id, data)
                FirebaseFirestore.main.post { listener.onEvent(snapshot, null) }
            } catch (e: Exception) {
                // Firestore stops a listener after it reports an error; this poll keeps running
                // and may report again.
                val error = e as? FirebaseFirestoreException ?: FirebaseFirestoreException(e.message ?: e.toString())
                FirebaseFirestore.main.post { listener.onEvent(null, error) }
            }
        }, 0L, 3L, TimeUnit.SECONDS)
        return ListenerRegistration { task.cancel(false) }
    }
}

class DocumentSnapshot internal constructor(val id: String, private val fields: Map<String, Any?>?) {
    fun exists(): Boolean = fields != null

    val data: Map<String, Any?>?
        get() = fields
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

/**
 * Firestore's own exception also carries a Code; this one has only a message.
 */
class FirebaseFirestoreException(message: String) : Exception(message)

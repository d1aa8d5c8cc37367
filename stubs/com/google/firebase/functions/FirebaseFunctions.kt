/*
 * Stand-in for Cloud Functions' client, which no registry here serves. A callable function is a POST
 * of {"data": ...} as JSON to the backend stand-in (AppConfig's host setting, see backend.BackendServer)
 * at /functions/<name>; the "data" of its JSON answer is the result. Only the members the app calls
 * are here.
 */
package com.google.firebase.functions

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.ixbevik.spark.utilities.AppConfig
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name)

    companion object {
        private val instances = mutableMapOf<String, FirebaseFunctions>()

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseFunctions =
            synchronized(instances) { instances.getOrPut(app.name) { FirebaseFunctions() } }

        internal val executor = Executors.newCachedThreadPool { Thread(it, "functions").apply { isDaemon = true } }
    }
}

class HttpsCallableReference internal constructor(private val name: String) {
    fun call(data: Any?): Task<HttpsCallableResult> {
        val source = TaskCompletionSource<HttpsCallableResult>()
        val main = Handler(Looper.getMainLooper())
        FirebaseFunctions.executor.execute {
            try {
                // The library builds the URL from the app's project and region; this stub posts to
                // AppConfig's host override, fails the task when none is set, and sends no auth
                // token.
                val host = AppConfig.hostOverride ?: throw FirebaseFunctionsException("no functions host is set")
                val connection = URL("https://$host/functions/$name").openConnection() as HttpURLConnection
                val answer = try {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(Gson().toJson(mapOf("data" to data)).toByteArray()) }
                    if (connection.responseCode !in 200..299) throw FirebaseFunctionsException("HTTP ${connection.responseCode}")
                    connection.inputStream.bufferedReader().use { it.readText() }
                } finally {
                    connection.disconnect()
                }
                val result = HttpsCallableResult((Gson().fromJson(answer, Map::class.java) as? Map<*, *>)?.get("data"))
                main.post { source.setResult(result) }
            } catch (e: Exception) {
                main.post { source.setException(e) }
            }
        }
        return source.task
    }
}

class HttpsCallableResult internal constructor(val data: Any?)

/**
 * This stub's exception holds only a message, while the library's also carries an error code and
 * details.
 */
class FirebaseFunctionsException(message: String) : Exception(message)

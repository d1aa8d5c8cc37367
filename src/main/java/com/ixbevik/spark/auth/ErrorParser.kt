package com.ixbevik.spark.auth

import com.android.volley.VolleyError
import org.json.JSONObject

/** Reads the HTTP status and the server's message out of a failed tone-cloud request. */
object ErrorParser {
    /** The status code and the body's "message" (or "error", else the whole body) of a failed request. */
    class ErrorResponse(val code: Int, val message: String) {
        override fun toString(): String = message
    }

    /** Null when no answer came back from the server. */
    fun parse(error: VolleyError): ErrorResponse? {
        val response = error.networkResponse ?: return null
        val body = response.data?.toString(Charsets.UTF_8).orEmpty()
        val message = try {
            JSONObject(body).let { it.optString("message").ifEmpty { it.optString("error") } }.ifEmpty { body }
        } catch (e: Exception) {
            body
        }
        return ErrorResponse(response.statusCode, message)
    }
}

package com.ixbevik.spark.auth

import org.json.JSONArray
import org.json.JSONObject

/**
 * The answer of a tone-cloud request made through PGEvreTia: an object or a list, an error code
 * with what the server said, or no connection. A list arrives through onSuccessArray and an error
 * through onError; handlers override the form they need.
 */
interface CloudResultHandler {
    fun onSuccess(result: JSONObject) {}

    fun onSuccess(result: JSONArray) {}

    fun onSuccessArray(result: JSONArray) = onSuccess(result)

    fun onError(code: Int, data: Any?) = onFailure(code, data)

    fun onFailure(code: Int, data: Any?) {}

    fun onNoConnection()
}

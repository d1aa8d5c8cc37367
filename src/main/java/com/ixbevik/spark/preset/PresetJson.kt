package com.ixbevik.spark.preset

import org.json.JSONObject

/**
 * Reads [key] from this object. A missing key is logged and gives null, as does a value of another type.
 */
internal inline fun <reified T> JSONObject.tryGet(key: String): T? {
    val message = "get $key failed"
    // Any Throwable is caught here, so a failed read gives null and never throws.
    val value = try {
        get(key)
    } catch (e: Throwable) {
        println("INFO: PRESET: $message")
        null
    }
    // A value of another type, JSONObject.NULL included, gives null without logging.
    return value as? T
}

internal inline fun <reified T> JSONObject.tryGet(key: PGPresetKey): T? = tryGet<T>(key.key)

internal inline fun <reified T> JSONObject.tryGet(key: PGFxKey): T? = tryGet<T>(key.key)

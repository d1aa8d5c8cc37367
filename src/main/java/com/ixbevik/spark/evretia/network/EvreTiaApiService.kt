/*
 * Wraps each PresetService request in apiCall, so every method returns an ApiResult instead of
 * throwing. Request bodies are assembled inside the block, so errors while building them also
 * become Failures.
 */
package com.ixbevik.spark.evretia.network

import okhttp3.MultipartBody
import evretia.api.PresetService

class EvreTiaApiService(private val evreTiaApi: PresetService) : BaseNetworkService() {

    suspend fun updatePreset(presetId: String, name: String, category: String, description: String, tags: List<String>) = apiCall {
        val parts = MultipartBody.Builder().setType(MultipartBody.FORM)
        parts.addFormDataPart("name", name)
        parts.addFormDataPart("category", category)
        parts.addFormDataPart("description", description)
        // Each tag gets an indexed field, e.g. ["rock","live"] gives tags[0] and tags[1]; an empty
        // list adds none.
        tags.forEachIndexed { index, tag ->
            parts.addFormDataPart("tags[$index]", tag)
        }
        val requestBody = parts.build()
        evreTiaApi.updatePreset(presetId, requestBody)
    }

    suspend fun getPresetBySongId(pid: String, songId: String, page: Int, pageSize: Int = 20) = apiCall {
        evreTiaApi.getPresetsBySongId(pid, songId, page, pageSize)
    }

    suspend fun assignSongIdToPreset(pid: String, songId: String) = apiCall {
        val body = HashMap<String, Any?>()
        body["pid"] = pid
        // sids is sent as an array holding the single song id.
        body["sids"] = arrayOf(songId)
        evreTiaApi.assignSongIdToPreset(
            body
        )
    }

    suspend fun deletePreset(presetId: String) = apiCall { evreTiaApi.deletePreset(presetId) }
}

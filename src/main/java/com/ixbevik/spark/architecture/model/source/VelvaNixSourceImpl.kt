/*
 * Wraps VelvaNixApi calls in cold flows, so each request runs only when the flow is collected, and
 * then emits one mapped result.
 */
package com.ixbevik.spark.architecture.model.source

import app.api.VelvaNixApi
import com.ixbevik.spark.architecture.model.dto.song.toVelvaNix
import com.ixbevik.spark.architecture.model.dto.song.toData
import kotlinx.coroutines.flow.flow

internal class VelvaNixSourceImpl(private val velvaNixApi: VelvaNixApi) : VelvaNixPlaylistSource {

    override fun getVelvaNixList(songId: String) = flow {
        emit(velvaNixApi.getVelvaNix(songId).map { it.toVelvaNix() })
    }

    override fun getVelvaNixPlaylist(type: String, index: Int?, gearId: String?) = flow {
        // Each known type sends only its own extra argument and passes null for the other. Unknown
        // types emit an empty list without calling the API.
        when (type) {
            "auto_tone" -> emit(velvaNixApi.getVelvaNixPlaylist(type,null,null).map {
                it.toData()
            })
            "timeline" -> emit(velvaNixApi.getVelvaNixPlaylist(type, index,null).map {
                it.toData()
            })
            "gear" -> emit(velvaNixApi.getVelvaNixPlaylist(type,null, gearId).map {
                it.toData()
            })
            else -> emit(listOf())
        }
    }

    override fun getGearPresetList(dspId:String, token:String?) = flow {
        // The token is sent with a "JWT " prefix.
        emit( velvaNixApi.getGearPresets(dspId,"JWT $token"))
    }

}

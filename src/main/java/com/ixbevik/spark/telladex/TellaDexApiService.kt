/*
 * Exposes preset encoding as a suspend call that passes the SyncApi encode request through the
 * base service's apiCall wrapper.
 */
package com.ixbevik.spark.telladex

import app.api.sync.SyncApi
import com.ixbevik.spark.evretia.network.BaseNetworkService

class TellaDexApiService(
    private val tellaDexAPI: SyncApi
) : BaseNetworkService() {

    suspend fun encodePreset(preset: String) =
        apiCall { tellaDexAPI.encode(preset) }
}

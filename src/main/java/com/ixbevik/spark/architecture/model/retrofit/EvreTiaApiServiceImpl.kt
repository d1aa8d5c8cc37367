/*
 * Implements ToneCloudApiService by forwarding user deletion to AccountApi, wrapped in the apiCall
 * helper inherited from BaseNetworkService.
 */
package com.ixbevik.spark.architecture.model.retrofit

import app.api.AccountApi
import api.ToneCloudApiService
import com.ixbevik.spark.evretia.network.BaseNetworkService

class EvreTiaApiServiceImpl(
    private val evreTiaApi: AccountApi
) : ToneCloudApiService, BaseNetworkService() {

    override suspend fun deleteUser(userId: String) = apiCall {
        evreTiaApi.deleteUser(userId)
    }
}

package com.ixbevik.spark.architecture.model.retrofit

import app.api.AccountApi
import api.BillingDataSource
import com.ixbevik.spark.evretia.network.BaseNetworkService

/**
 * The account deletion call goes through apiCall inherited from BaseNetworkService.
 */
class EvreTiaApiServiceImpl(
    private val evreTiaApi: AccountApi
) : BillingDataSource, BaseNetworkService() {

    override suspend fun deleteUser(userId: String) = apiCall {
        evreTiaApi.deleteUser(userId)
    }
}

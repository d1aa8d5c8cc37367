/*
 * Wraps each in-app purchase API call in a cold flow that sends its request only when collected
 * and emits one value once the call returns. The query, activate and submit calls map the returned
 * DTOs to licenses, while deactivate and refund emit Unit. Only the license query is moved onto
 * the IO dispatcher; the other flows run in the collector's context. The log line at the start of
 * each post method runs when the flow is built, not when it is collected.
 */
package com.ixbevik.spark.architecture.model.source

import app.api.IapApi
import com.ixbevik.spark.architecture.model.data.iap.IapLicense
import com.ixbevik.spark.architecture.model.dto.iap.IapRequestBodyDto
import com.ixbevik.spark.architecture.model.dto.iap.RefundIapRequestBodyDto
import com.ixbevik.spark.architecture.model.dto.iap.toIapLicense
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class IapLicenseSourceImpl(private val api: IapApi) : ToneLibrarySource {
    /**
     * flowOn applies only to this flow block, so the request runs on IO while downstream operators
     * keep the collector's context.
     */
    override fun getIapLicenses(): Flow<List<IapLicense>> = flow {
        val dtos = api.getIapLicenses("spark")
        emit(dtos.map { it.toIapLicense() })
    }.flowOn(Dispatchers.IO)

    override fun postIapActivate(deviceId: String): Flow<List<IapLicense>> {
        Logger.log("[postIapActivate] $deviceId")
        return flow {
            // The source field is set to null, so apart from the device id the body carries only
            // the DTO's defaults.
            val dtos = api.activateIap(
                IapRequestBodyDto().apply {
                    this.source = null
                    this.deviceId = deviceId
                }
            )
            emit(dtos.map { it.toIapLicense() })
        }
    }

    override fun postIapLicense(iapIds: List<String>, deviceId: String): Flow<List<IapLicense>> {
        Logger.log("[postIapLicense] $iapIds, $deviceId")
        return flow {
            val dtos = api.submitIap(
                IapRequestBodyDto().apply {
                    this.iapIds = iapIds
                    this.deviceId = deviceId
                    this.model = null
                    this.osVersion = null
                }
            )
            emit(dtos.map { it.toIapLicense() })
        }
    }

    override fun postIapDeactivate(token: String, deviceId: String): Flow<Unit> {
        Logger.log("[postIapDeactivate] $deviceId")
        return flow {
            // The token is sent with a "JWT " prefix. Nothing here checks the response status, so
            // Unit is emitted whatever code is logged.
            val response = api.deactivateIap(
                "JWT $token",
                IapRequestBodyDto().apply {
                    this.source = null
                    this.deviceId = deviceId
                    this.model = null
                    this.osVersion = null
                }
            )
            Logger.log("[postIapDeactivate]: ${response.code()}, ${response.message()}")
            emit(Unit)
        }
    }

    override fun postIapRefund(iapId: String): Flow<Unit> {
        Logger.log("[postIapRefund] $iapId")
        return flow {
            // As with deactivation, the response is only logged, and the flow emits Unit
            // regardless of the status.
            val response = api.refundIap(
                RefundIapRequestBodyDto().apply {
                    this.iapId = iapId
                }
            )
            Logger.log("[postIapRefund]: ${response.code()}, ${response.message()}")
            emit(Unit)
        }
    }
}

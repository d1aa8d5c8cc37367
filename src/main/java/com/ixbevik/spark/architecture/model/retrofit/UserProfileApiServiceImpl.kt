/*
 * Implements UserProfileApiService by handing profile reads and updates, serial-number checks,
 * ownership lookups and hardware registration to UserProfileService, each inside apiCall from
 * BaseNetworkService. Most methods forward their arguments unchanged. Only registration builds its
 * request body here.
 */
package com.ixbevik.spark.architecture.model.retrofit

import api.UserProfileApiService
import app.api.UserProfileService
import com.ixbevik.spark.architecture.model.dto.profile.UserUpdateProfileDto
import com.ixbevik.spark.evretia.network.BaseNetworkService
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class UserProfileApiServiceImpl(private val userProfileApi: UserProfileService) : BaseNetworkService(), UserProfileApiService {

    override suspend fun checkSnIsRegistered(sn: String) = apiCall {
        userProfileApi.checkSerialNumberRegistered(sn)
    }

    override suspend fun updateSelfProfile(dto: UserUpdateProfileDto) = apiCall {
        userProfileApi.updateUserProfile(dto)
    }

    override suspend fun getSelfProfile() = apiCall {
        userProfileApi.getSelfUserProfile()
    }

    override suspend fun getOwnershipBySN(sn: String) = apiCall {
        userProfileApi.getHwOwnership(sn)
    }

    override suspend fun getOtherUserProfile(userId: String) = apiCall {
        userProfileApi.getOtherUserProfile(userId)
    }

    override suspend fun registerHwProduct(sku: String, sn: String) = apiCall {
        // Builds a JSON object with the keys "sku" and "sn", for example sku "A1" and sn "42" give
        // {"sku":"A1","sn":"42"}. It is sent as a raw body rather than as a DTO.
        val json = JSONObject()
            .put("sku", sku)
            .put("sn", sn)
            .toString()

        // Create a RequestBody
        val requestBody = json.toRequestBody("application/json".toMediaTypeOrNull())

        userProfileApi.registerHw(requestBody)
    }

}

/*
 * Wraps profile, account-deletion and hardware-registration calls to remote services as cold
 * Flows, so nothing runs until a collector starts collecting. Each flow turns an ApiResult into an
 * emission on success and usually into a thrown error on failure. The profile store is shared
 * state: getSelfProfile reads it before refreshing, both profile-loading calls write it back, and
 * clearProfileCache empties it. getOwnershipBySN also posts a registration state to
 * HwRegistrationModel as a side effect. Most flows move their work onto Dispatchers.IO through
 * flowOn.
 */
package com.ixbevik.spark.architecture.model.repository

import api.ToneCloudApiService
import api.UserProfileApiService
import app.repository.ProfileRepository
import result.ApiResult
import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo
import com.ixbevik.spark.architecture.model.data.profile.UserUpdateProfileInfo
import com.ixbevik.spark.architecture.model.dto.HwOwnershipDto
import com.ixbevik.spark.architecture.model.dto.RegisterHwDto
import com.ixbevik.spark.architecture.model.dto.profile.toUserProfileInfo
import com.ixbevik.spark.architecture.model.dto.profile.toUserUpdateProfileDto
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.hwregistration.HwRegistrationModel
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class UserProfileRepositoryImpl(
    private val evreTiaApiService: ToneCloudApiService,
    private val userProfileApiService: UserProfileApiService,
    private val userProfilePreferenceStorage: UserProfileStore,
) : ProfileRepository {

    override fun updateSelfProfile(userUpdateProfileInfo: UserUpdateProfileInfo): Flow<UserProfileInfo> =
        flow {
            val updateBody = userUpdateProfileInfo.toUserUpdateProfileDto()
            when (val apiResult = userProfileApiService.updateSelfProfile(updateBody)) {
                is ApiResult.Success -> {
                    // The locally stored presetCount overrides whatever the mapped response holds,
                    // or 0 if nothing is stored; for example a stored count of 5 stays 5 after any
                    // update.
                    val presetCount = userProfilePreferenceStorage.getUserProfile()?.presetCount ?: 0
                    val userProfileInfo = apiResult.data.toUserProfileInfo().copy(
                        presetCount = presetCount,
                    )
                    // The profile is stored before it is emitted, so any later read of the store
                    // sees the updated values.
                    userProfilePreferenceStorage.saveUserProfile(userProfileInfo)
                    emit(userProfileInfo)
                }

                is ApiResult.Failure -> {
                    // The error reaches the collector, and the stored profile is left untouched.
                    throw apiResult.error
                }
            }
        }.flowOn(Dispatchers.IO)

    override fun getSelfProfile(): Flow<UserProfileInfo> = flow {
        val cachedProfile = userProfilePreferenceStorage.getUserProfile()
        // Collectors can get two emissions: the stored profile at once, then the refreshed one, or
        // only the refreshed one when nothing is stored.
        cachedProfile?.let {
            emit(it)
        }
        when (val apiResult = userProfileApiService.getSelfProfile()) {
            is ApiResult.Success -> {
                val userProfileInfo = apiResult.data.toUserProfileInfo()
                // Unlike updateSelfProfile, the stored presetCount is not carried over here; the
                // refreshed mapping replaces the whole stored profile.
                userProfilePreferenceStorage.saveUserProfile(userProfileInfo)
                emit(userProfileInfo)
            }

            is ApiResult.Failure -> {
                // A failed refresh is only an error when nothing cached was emitted
                if (cachedProfile == null) {
                    throw apiResult.error
                }
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The result is neither read from nor written to the store.
     */
    override fun getOtherUserProfile(userId: String): Flow<UserProfileInfo> = flow {
        when (val apiResult = userProfileApiService.getOtherUserProfile(userId)) {
            is ApiResult.Success -> {
                val userProfile = apiResult.data.toUserProfileInfo()
                emit(userProfile)
            }

            is ApiResult.Failure -> {
                throw apiResult.error
            }
        }
    }.flowOn(Dispatchers.IO)

    override fun getOwnershipBySN(serialNumber: String): Flow<HwOwnershipDto> = flow {
        when (val apiResult = userProfileApiService.getOwnershipBySN(serialNumber)) {
            is ApiResult.Success -> {
                // A true isRegistered picks IsOwner or NotOwner from isHolder, false posts
                // NotRegistered, and a missing value posts nothing, but the response is emitted in
                // every case.
                when (apiResult.data.data?.isRegistered) {
                    true -> {
                        if (apiResult.data.data?.isHolder == true) {
                            // postValue can be called from a background thread, which is where
                            // this flow runs.
                            HwRegistrationModel.registrationState.postValue(
                                HwRegistrationModel.HwRegistrationState.IsOwner
                            )
                        } else {
                            HwRegistrationModel.registrationState.postValue(
                                HwRegistrationModel.HwRegistrationState.NotOwner
                            )
                        }
                    }

                    false -> {
                        HwRegistrationModel.registrationState.postValue(
                            HwRegistrationModel.HwRegistrationState.NotRegistered
                        )
                    }

                    null -> {
                    }
                }
                emit(apiResult.data)
            }

            is ApiResult.Failure -> {
                // A failure is only logged, so the flow completes without emitting or throwing.
                Logger.d("", apiResult.error)
            }
        }
    }.flowOn(Dispatchers.IO)

    override fun checkSnIsRegistered(sn: String): Flow<Boolean> = flow {
        when (val apiResult = userProfileApiService.checkSnIsRegistered(sn)) {
            is ApiResult.Success -> {
                // A missing payload or flag counts as not registered.
                emit(apiResult.data.data?.isRegistered == true)
            }

            is ApiResult.Failure -> {
                throw apiResult.error
            }
        }
    }

    override fun registerHwProduct(sku: String, sn: String): Flow<RegisterHwDto> = flow {
        when (val apiResult = userProfileApiService.registerHwProduct(sku, sn)) {
            is ApiResult.Success -> {
                emit(apiResult.data)
            }

            is ApiResult.Failure -> {
                throw apiResult.error
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * This is the only call that goes through the other API service.
     */
    override fun deleteUser(userId: String): Flow<Unit> = flow {
        when (val apiResult = evreTiaApiService.deleteUser(userId)) {
            is ApiResult.Success -> {
                emit(Unit)
            }

            is ApiResult.Failure -> {
                throw apiResult.error
            }
        }
    }.flowOn(Dispatchers.IO)

    override fun clearProfileCache() {
        // Storing null clears the cache, so the next getSelfProfile emits only the network result
        // and throws if that call fails.
        userProfilePreferenceStorage.saveUserProfile(null)
    }
}

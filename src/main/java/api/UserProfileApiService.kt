/*
 * Suspend calls for the signed-in user's profile, other users' profiles, and a device's
 * registration and ownership by serial number. Each answers with an ApiResult.
 */
package api

import com.ixbevik.spark.architecture.model.dto.HwOwnershipDto
import com.ixbevik.spark.architecture.model.dto.IsSnRegisteredDto
import com.ixbevik.spark.architecture.model.dto.RegisterHwDto
import com.ixbevik.spark.architecture.model.dto.profile.UserProfileDto
import com.ixbevik.spark.architecture.model.dto.profile.UserUpdateProfileDto
import result.ApiResult

/** User profiles and the amp's registration on the backend, each call answered as an ApiResult. */
interface UserProfileApiService {
    suspend fun checkSnIsRegistered(sn: String): ApiResult<IsSnRegisteredDto>

    /**
     * Answers with the profile as the backend holds it after the update.
     */
    suspend fun updateSelfProfile(dto: UserUpdateProfileDto): ApiResult<UserProfileDto>

    suspend fun getSelfProfile(): ApiResult<UserProfileDto>

    /**
     * Looks up ownership by serial number alone, unlike registration, which needs the sku as well.
     */
    suspend fun getOwnershipBySN(sn: String): ApiResult<HwOwnershipDto>

    suspend fun getOtherUserProfile(userId: String): ApiResult<UserProfileDto>

    /**
     * Both the product sku and the serial number are required.
     */
    suspend fun registerHwProduct(sku: String, sn: String): ApiResult<RegisterHwDto>
}

/*
 * Declares the Retrofit endpoints for user profiles and hardware registration: reading the
 * signed-in user's or another user's profile, patching the own profile, registering a purchased
 * product, checking a serial number and reading its ownership. Each suspend call returns a
 * Retrofit Response whose status the caller must check.
 */
package app.api

import retrofit2.http.PATCH
import network.Authenticated
import com.ixbevik.spark.architecture.model.dto.HwOwnershipDto
import com.ixbevik.spark.architecture.model.dto.IsSnRegisteredDto
import com.ixbevik.spark.architecture.model.dto.RegisterHwDto
import com.ixbevik.spark.architecture.model.dto.profile.UserProfileDto
import com.ixbevik.spark.architecture.model.dto.profile.UserUpdateProfileDto
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.Response

interface UserProfileService {

    /**
     * 註冊硬體
     */
    @Authenticated
    @POST("/v2/user/me/purchase-hw-products/register")
    suspend fun registerHw(@Body requestBody: RequestBody): Response<RegisterHwDto>

    /**
     * 取得目前使用者的詳細資訊
     */
    @Authenticated
    @GET("/user/me")
    suspend fun getSelfUserProfile(): Response<UserProfileDto>

    /**
     * 根據 user id 取得使用者的詳細資訊
     */
    @Authenticated
    @GET("/user/{user_id}")
    suspend fun getOtherUserProfile(
        @Path("user_id") userId: String
    ): Response<UserProfileDto>

    /**
     * 更新使用者 profile
     */
    @Authenticated
    @PATCH("/user/me")
    suspend fun updateUserProfile(
        @Body userUpdateProfileDto: UserUpdateProfileDto
    ): Response<UserProfileDto>

    /**
     * 檢查硬體是否已經被註冊
     */
    @GET("/check_sn_is_registered/{serial_number}")
    suspend fun checkSerialNumberRegistered(
        @Path("serial_number") serialNumber: String
    ): Response<IsSnRegisteredDto>

    /**
     * 目前使用者註冊的硬體資訊
     */
    @Authenticated
    @GET("/user/me/purchase-hw-products/ownership/{serial_number}")
    suspend fun getHwOwnership(
        @Path("serial_number") serialNumber: String
    ): Response<HwOwnershipDto>
}

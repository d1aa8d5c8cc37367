package app.api

import retrofit2.http.PATCH as n_2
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
import retrofit2.Response as v_2

/**
 * Profile and hardware registration endpoints. Only the registration call uses the /v2 prefix.
 */
interface UserProfileService {

    /**
     * 註冊硬體
     */
    @Authenticated
    @POST("/v2/user/me/purchase-hw-products/register")
    suspend fun registerHw(@Body requestBody: RequestBody): v_2<RegisterHwDto>

    /**
     * 取得目前使用者的詳細資訊
     */
    @Authenticated
    @GET("/user/me")
    suspend fun getSelfUserProfile(): v_2<UserProfileDto>

    /**
     * 根據 user id 取得使用者的詳細資訊
     */
    @Authenticated
    @GET("/user/{user_id}")
    suspend fun getOtherUserProfile(
        @Path("user_id") userId: String
    ): v_2<UserProfileDto>

    /**
     * 更新使用者 profile
     */
    @Authenticated
    @n_2("/user/me")
    suspend fun updateUserProfile(
        @Body userUpdateProfileDto: UserUpdateProfileDto
    ): v_2<UserProfileDto>

    /**
     * 檢查硬體是否已經被註冊
     */
    @GET("/check_sn_is_registered/{serial_number}")
    suspend fun checkSerialNumberRegistered(
        @Path("serial_number") serialNumber: String
    ): v_2<IsSnRegisteredDto>

    /**
     * 目前使用者註冊的硬體資訊
     */
    @Authenticated
    @GET("/user/me/purchase-hw-products/ownership/{serial_number}")
    suspend fun getHwOwnership(
        @Path("serial_number") serialNumber: String
    ): v_2<HwOwnershipDto>
}

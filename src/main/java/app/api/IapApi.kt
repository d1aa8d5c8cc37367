/*
 * Declares the Retrofit endpoints for submitting, activating, deactivating, refunding and listing
 * in-app purchase licenses. Calls that return List<IapLicenseDto> yield the decoded body directly
 * and throw on a non-success HTTP status, while the Response<Unit> calls leave the status for the
 * caller to check.
 */
package app.api

import com.ixbevik.spark.architecture.model.dto.iap.IapLicenseDto
import com.ixbevik.spark.architecture.model.dto.iap.IapRequestBodyDto
import com.ixbevik.spark.architecture.model.dto.iap.RefundIapRequestBodyDto

import network.Authenticated
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface IapApi {
    @POST("/v3/iap")
    @Authenticated
    suspend fun submitIap(@Body iapRequestBodyDto: IapRequestBodyDto): List<IapLicenseDto>

    @POST("/v2/refund_iap")
    @Authenticated
    suspend fun refundIap(@Body refundIapRequestBodyDto: RefundIapRequestBodyDto): Response<Unit>

    /**
     * Unlike the other calls here, the caller passes in the Authorization header value itself.
     */
    @POST("/v2/deactivate_iap")
    @Authenticated
    suspend fun deactivateIap(
        @Header("Authorization") token: String,
        @Body deactivateIapRequestBodyDto: IapRequestBodyDto
    ): Response<Unit>

    @GET(value = "/v2/iap")
    @Authenticated
    suspend fun getIapLicenses(@Query("main_product") mainProduct: String): List<IapLicenseDto>

    @POST("/v3/activate_iap")
    @Authenticated
    suspend fun activateIap(@Body iapRequestBodyDto: IapRequestBodyDto): List<IapLicenseDto>
}

/*
 * Reads and updates profiles, and checks, looks up and registers hardware by serial number, each
 * as a Flow. clearProfileCache is the one call that returns directly.
 */
package app.repository

import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo
import com.ixbevik.spark.architecture.model.data.profile.UserUpdateProfileInfo
import com.ixbevik.spark.architecture.model.dto.HwOwnershipDto
import com.ixbevik.spark.architecture.model.dto.RegisterHwDto
import kotlinx.coroutines.flow.Flow

/** The signed-in user's profile, other users' profiles and the amp's registration on the backend. */
interface ProfileRepository {
    fun updateSelfProfile(userUpdateProfileInfo: UserUpdateProfileInfo): Flow<UserProfileInfo>

    fun getSelfProfile(): Flow<UserProfileInfo>

    fun getOtherUserProfile(userId: String): Flow<UserProfileInfo>

    fun getOwnershipBySN(serialNumber: String): Flow<HwOwnershipDto>

    fun checkSnIsRegistered(sn: String): Flow<Boolean>

    /**
     * Registration takes the product's SKU along with its serial number.
     */
    fun registerHwProduct(sku: String, sn: String): Flow<RegisterHwDto>

    fun deleteUser(userId: String): Flow<Unit>

    /**
     * Takes no argument and returns nothing.
     */
    fun clearProfileCache()
}

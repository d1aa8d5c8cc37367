/*
 * Backs the profile editing screen: it loads the signed-in user's profile, turns a picked image
 * into a cropped avatar, saves only the fields that changed and can delete the user. All state
 * lives in private LiveData fields that the interface properties expose, often under different
 * names; for example, errorState exposes the cropped photo and saveState exposes the decoded one.
 * The avatar flows from pickAvatar into photoBitmap, then through setListener into croppedPhoto
 * and savingFlag, and saveProfile reads it from there. A stored list of user ids, extended by
 * onSaveSuccess, decides what isSaving returns.
 */
package com.ixbevik.spark.architecture.viewmodel.profile

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import crop.CropInfo
import app.helpers.correctOrientation
import app.helpers.cropBitmap
import app.helpers.decodeUri
import app.helpers.isValidUrl
import app.helpers.scaleToPixelLimit
import app.helpers.toBase64
import app.repository.ProfileRepository
import app.ui.SingleEventLiveData
import app.viewmodel.factory.ProfileEditor
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo
import com.ixbevik.spark.architecture.model.data.profile.UserUpdateProfileInfo
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.evretia.CloudAuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class EditProfileViewModelImpl(
    private val userProfileRepository: ProfileRepository,
    private val pgEvreTiaAuthService: CloudAuthManager,
    private val appPreferenceStorage: UserProfileStore,
) : ViewModel(), ProfileEditor {

    companion object {}

    /**
     * Decoded, orientation-corrected image from pickAvatar; setListener crops from it.
     */
    private val photoBitmap = MutableLiveData<Bitmap?>()
    private val photoBitmapLiveData = photoBitmap

    /**
     * Cropped and scaled avatar that saveProfile encodes; finish sets it to null.
     */
    private val croppedPhoto = MutableLiveData<Bitmap?>()
    private val croppedPhotoLiveData = croppedPhoto

    private val userProfile = MutableLiveData<UserProfileInfo?>()
    val userProfileLiveData = userProfile

    private val updateState = SingleEventLiveData<State<UserProfileInfo>>()
    private val updateStateLiveData = updateState

    /**
     * True while an avatar change is pending. setListener and finish set it, and a successful save
     * clears it. saveProfile and canSubmit read it.
     */
    private val savingFlag = MutableLiveData<Boolean?>()
    private val savingFlagLiveData = savingFlag

    private val webUrlError = SingleEventLiveData<Boolean>()
    private val webUrlErrorLiveData = webUrlError

    private val deleteState = SingleEventLiveData<State<Unit>>()
    private val deleteStateLiveData = deleteState

    private val profileStateEvent = SingleEventLiveData<Uri>()
    private val profileStateLiveData = profileStateEvent

    override val loadState: LiveData<UserProfileInfo?>
        get() = userProfileLiveData

    override fun refreshProfile() {
        viewModelScope.launch {
            // Errors are swallowed, so on failure userProfile keeps its previous value.
            userProfileRepository.getSelfProfile().catch {  }.collect {
                    userProfile.value = it
            }
        }
    }

    override fun onSaveSuccess() {
        // Appends the current uid without checking for repeats; isSaving only tests membership, so
        // repeats don't change its result.
        val currentUserId = pgEvreTiaAuthService.currentUser?.uid

        if (currentUserId != null) {
            val dataList = appPreferenceStorage.getSetUpCardUserIds().toMutableList()
            dataList.add(currentUserId)
            appPreferenceStorage.setSetUpCardUserIds(dataList)
        }
    }

    override val editState: MutableLiveData<Boolean?>
        get() = savingFlagLiveData

    override val isSaving: Boolean
        get() {
            // not logged in case return false
            if (!pgEvreTiaAuthService.isLoggedIn) {
                return false
            }

            // true while the current user's id is not in the stored list
            val dataList: MutableList<String?> = appPreferenceStorage.getSetUpCardUserIds()
            val currentUserId = pgEvreTiaAuthService.currentUser?.uid
            return !dataList.contains(currentUserId)
        }

    override fun saveProfile(nowUserProfileInfo: UserUpdateProfileInfo) {
        // A null or empty URL skips validation. An invalid one fires webUrlError and sends no
        // request.
        if (!nowUserProfileInfo.webUrl.isNullOrEmpty() && !nowUserProfileInfo.webUrl.isValidUrl) {
            webUrlError.value = true
            return
        }

        updateState.value = State.loading()

        viewModelScope.launch {

            // A text field is sent only when it differs from the loaded profile, otherwise null.
            // For example, name "Ana" against a loaded "Ana" gives null. The avatar is base64 of
            // croppedPhoto while savingFlag is true, or an empty string if there is no cropped
            // photo. Otherwise it is null.
            val userUpdateProfileInfo = UserUpdateProfileInfo(
                displayName = nowUserProfileInfo.displayName.takeIf { it != userProfileLiveData.value?.displayName },
                avatarImageContent = if (savingFlag.value == true) croppedPhoto.value?.toBase64() ?: "" else null,
                description = nowUserProfileInfo.description.takeIf { it != userProfileLiveData.value?.description },
                webUrl = nowUserProfileInfo.webUrl.takeIf { it != userProfileLiveData.value?.webUrl }
            )

            userProfileRepository.updateSelfProfile(userUpdateProfileInfo)
                .catch {
                    updateState.value = State.error()
                }
                .collect {
                    // Clearing the flag means canSubmit afterwards depends only on the text
                    // fields.
                    savingFlag.value = false
                    updateState.value = State.Success(it)
                    userProfile.value = it
                }

        }
    }

    override fun pickAvatar(context: Context, uri: Uri) {
        // Decoding runs on the IO dispatcher, so the result is delivered with postValue rather
        // than by setting value.
        viewModelScope.launch(Dispatchers.IO) {
            val bitmap = uri.decodeUri(context)

            // Falls back to the decoded bitmap when orientation correction returns null.
            val photo = bitmap.correctOrientation(context, uri)
                ?: bitmap

            photoBitmap.postValue(photo)
        }
    }

    override fun setTabIndex(value: Int) {
        // Adds value to followingCount, treating a missing count as 0; for example, 10 with value
        // -1 gives 9. With no profile loaded, the result stays null.
        val followingCount = userProfile.value?.followingCount ?: 0
        userProfile.value = userProfile.value?.copy(followingCount = followingCount + value)
    }

    override fun setListener(cropInfo: CropInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            // Sets the flag before cropping, so canSubmit sees a pending avatar. The cropped
            // result is null when there is no photo or the crop returns null.
            savingFlag.postValue(true)
            val cropBitMap = photoBitmap.value?.let {
                it.cropBitmap(cropInfo.rect)?.scaleToPixelLimit()
            }
            croppedPhoto.postValue(cropBitMap)
        }
    }

    override fun onBackPressed() {
        viewModelScope.launch {
            // Clears both the repository cache and the local profile; refreshProfile is needed to
            // load it again.
            userProfileRepository.clearProfileCache()
            userProfile.value = null
        }
    }

    override fun showProgress() {
        viewModelScope.launch {
            deleteState.value = State.loading()
            // Uses the loaded profile's id. With no profile loaded, it reports an error without
            // making a request.
            val id = userProfile.value?.id
            if (id != null) {
                userProfileRepository.deleteUser(
                    id
                )
                    .catch {
                        deleteState.value = State.error()
                    }
                    .collect {
                        deleteState.value = State.success(Unit)
                    }
            } else {
                deleteState.value = State.error()
            }
        }
    }

    override fun validateProfile(nowUserProfileInfo: UserUpdateProfileInfo) : Boolean {
        // A description over 150 characters is rejected, and null counts as 0. For example, 151
        // characters returns false, while 150 goes on to canSubmit.
        if ((nowUserProfileInfo.description?.length ?: 0) > 150)
            return false

        return canSubmit(nowUserProfileInfo)
    }

    override val uploadTask: SingleEventLiveData<Boolean>
        get() = webUrlErrorLiveData

    override val saveTask: SingleEventLiveData<State<UserProfileInfo>>
        get() = updateStateLiveData

    override fun dismissDialog() {
        webUrlError.value = false
    }

    override fun canSubmit(nowUserProfileInfo: UserUpdateProfileInfo) : Boolean {
        // True when an avatar change is pending or any text field differs from the loaded profile.
        return savingFlag.value == true || nowUserProfileInfo.displayName != userProfile.value?.displayName
                || nowUserProfileInfo.description != userProfile.value?.description
                || nowUserProfileInfo.webUrl != userProfile.value?.webUrl
    }

    override val avatarTask: SingleEventLiveData<State<Unit>>
        get() = deleteStateLiveData

    override val errorState: MutableLiveData<Bitmap?>
        get() = croppedPhotoLiveData

    override val profileState: SingleEventLiveData<Uri>
        get() = profileStateLiveData

    override fun finish() {
        // With the flag true and no cropped photo, a following save sends an empty string as
        // avatar content.
        savingFlag.value = true
        croppedPhoto.value = null
    }

    override val saveState: MutableLiveData<Bitmap?>
        get() = photoBitmapLiveData
}

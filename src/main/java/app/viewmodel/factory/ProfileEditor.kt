/*
 * Declares what a profile-editing screen relies on: live data to observe for the loaded profile,
 * the edit flag, two bitmaps and one-off step results, plus the calls that load, check and save
 * the profile, pick the avatar, pass crop info and close the screen.
 */
package app.viewmodel.factory

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.SingleEventLiveData
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo
import com.ixbevik.spark.architecture.model.data.profile.UserUpdateProfileInfo
import crop.CropInfo

/**
 * Contract for editing a profile: loading and saving it, the avatar, the crop, and the events of
 * each step, each from its own live data.
 */
interface ProfileEditor {
    /**
     * Only this member is exposed as read-only LiveData; editState, errorState and saveState are
     * MutableLiveData, so observers can also set those.
     */
    val loadState: LiveData<UserProfileInfo?>
    val editState: MutableLiveData<Boolean?>
    val isSaving: Boolean
    val uploadTask: SingleEventLiveData<Boolean>
    val saveTask: SingleEventLiveData<State<UserProfileInfo>>
    val avatarTask: SingleEventLiveData<State<Unit>>
    val errorState: MutableLiveData<Bitmap?>
    val profileState: SingleEventLiveData<Uri>
    val saveState: MutableLiveData<Bitmap?>

    fun refreshProfile()

    fun onSaveSuccess()

    /**
     * saveProfile, validateProfile and canSubmit all take the same UserUpdateProfileInfo, so a
     * draft can be checked before it is saved.
     */
    fun saveProfile(nowUserProfileInfo: UserUpdateProfileInfo)

    fun pickAvatar(context: Context, uri: Uri)

    fun setTabIndex(value: Int)

    fun setListener(cropInfo: CropInfo)

    fun onBackPressed()

    fun showProgress()

    fun validateProfile(nowUserProfileInfo: UserUpdateProfileInfo): Boolean

    fun dismissDialog()

    fun canSubmit(nowUserProfileInfo: UserUpdateProfileInfo): Boolean

    fun finish()
}

package app.viewmodel.factory;

import crop.CropInfo;
import app.ui.SingleEventLiveData;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.data.profile.UserUpdateProfileInfo;

/**
 * Contract for editing a profile. Error, success and message events each come from their own
 * SingleEventLiveData getter.
 */
public interface ProfileEditor {
    void resetUpdateState();

    LiveData getProfileState();

    boolean hasUnsavedChanges();

    void updateProfile(UserUpdateProfileInfo userUpdateProfileInfo);

    LiveData getUpdateState();

    void setAvatar(Context context, Uri uri);

    void setSelectedOption(int option);

    LiveData getAvatarState();

    void setCropInfo(CropInfo cropInfo);

    void loadProfile();

    void cancelEditing();

    /**
     * Both checks take the profile info to test as an argument.
     */
    boolean isProfileValid(UserUpdateProfileInfo userUpdateProfileInfo);

    SingleEventLiveData getErrorEvent();

    SingleEventLiveData getSuccessEvent();

    LiveData getLoadingState();

    void clearAvatar();

    void saveProfile();

    boolean isProfileChanged(UserUpdateProfileInfo userUpdateProfileInfo);

    SingleEventLiveData getMessageEvent();

    LiveData getUserState();

    void refreshProfile();
}

/*
 * An interface for a profile view model that exposes a UserProfileInfo LiveData along with setters
 * for bio and display name.
 */
package app.viewmodel.factory;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo;

public interface FollowStateView {
    void setBio(String str);

    LiveData<UserProfileInfo> getFollowState();

    void setDisplayName(String str);
}

package app.viewmodel.factory;

import androidx.lifecycle.LiveData;

/**
 * Setters for display name and bio, plus the follow state getter.
 */
public interface FollowStateView {
    void setBio(String str);

    LiveData getFollowState();

    void setDisplayName(String str);
}

package app.viewmodel.factory;

import androidx.lifecycle.C_2;

/**
 * Setters for display name and bio, plus the follow state getter.
 */
public interface FollowStateView {
    void setBio(String str);

    C_2 getFollowState();

    void setDisplayName(String str);
}

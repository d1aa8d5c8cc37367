package app.viewmodel.factory;

import androidx.lifecycle.C_2;

/**
 * Setters for nickname and password, plus the update state getter.
 */
public interface UserProfileView {
    void setNickname(String str);

    C_2 getUpdateState();

    void setPassword(String str);
}

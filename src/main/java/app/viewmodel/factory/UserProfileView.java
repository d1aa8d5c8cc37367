/*
 * An interface with nickname and password setters plus an untyped LiveData for update state.
 */
package app.viewmodel.factory;

import androidx.lifecycle.LiveData;

public interface UserProfileView {
    void setNickname(String str);

    LiveData getUpdateState();

    void setPassword(String str);
}

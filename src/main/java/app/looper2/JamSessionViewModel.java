package app.looper2;

import androidx.lifecycle.LiveData;

public interface JamSessionViewModel {
    /**
     * All three jam settings are applied together in one call.
     */
    void updateJamConfig(boolean enabled, String effectName, int effectTime);

    LiveData getJamStatus();

    LiveData getJamTitle();

    LiveData getJamList();

    LiveData getJamHistory();

    void renameJam(String jamId, String newName);
}

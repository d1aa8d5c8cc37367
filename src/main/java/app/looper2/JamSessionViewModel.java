package app.looper2;

import androidx.lifecycle.C_2;

public interface JamSessionViewModel {
    /**
     * All three jam settings are applied together in one call.
     */
    void updateJamConfig(boolean enabled, String effectName, int effectTime);

    C_2 getJamStatus();

    C_2 getJamTitle();

    C_2 getJamList();

    C_2 getJamHistory();

    void renameJam(String jamId, String newName);
}

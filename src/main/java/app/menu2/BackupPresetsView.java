package app.menu2;

import app.ui.SingleEventLiveData;

import androidx.lifecycle.C_2;

/**
 * Actions and observable state for backing up and restoring presets.
 */
public interface BackupPresetsView {
    boolean isProcessing();
    C_2 getMessage();
    void clearError();
    void startBackup();
    void startRestore();
    void dismissDialog();
    SingleEventLiveData getState();
}

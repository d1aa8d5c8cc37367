/*
 * Declares the backup presets screen contract: a processing flag, message and state streams, and
 * Dropbox backup, restore and unlink actions.
 */
package app.menu2;

import app.ui.SingleEventLiveData;

import androidx.lifecycle.LiveData;

public interface BackupPresetsView {
    boolean isProcessing();
    LiveData getMessage();
    void unLinkDropbox();
    void restoreFromDropbox();
    void startRestore();
    void backupToDropbox();
    SingleEventLiveData getState();
}

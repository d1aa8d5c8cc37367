// Stand-in for the McuMgr library (not served here): what a firmware upgrade reports.
package io.runtime.mcumgr.dfu;

import io.runtime.mcumgr.exception.McuMgrException;

public interface FirmwareUpgradeCallback<S> {
    void onUpgradeStarted(FirmwareUpgradeController controller);

    void onStateChanged(S prevState, S newState);

    void onUpgradeCompleted();

    void onUpgradeFailed(S state, McuMgrException error);

    void onUpgradeCanceled(S state);

    void onUploadProgressChanged(int bytesSent, int imageSize, long timestamp);
}

// Stand-in for the McuMgr library (not served here): a running firmware upgrade.
package io.runtime.mcumgr.dfu;

public interface FirmwareUpgradeController {
    boolean isInProgress();
}

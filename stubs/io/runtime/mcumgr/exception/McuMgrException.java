// Stand-in for the McuMgr library (firmware upgrades of a device over BLE; not served here).
package io.runtime.mcumgr.exception;

public class McuMgrException extends Exception {
    public McuMgrException(String message) {
        super(message);
    }
}

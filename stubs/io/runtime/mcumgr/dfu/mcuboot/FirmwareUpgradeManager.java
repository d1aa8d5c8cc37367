// Stand-in for the McuMgr library (not served here): a firmware upgrade over BLE. The device is
// not rebuilt: this stand-in takes every image at once and reports the upload done.
package io.runtime.mcumgr.dfu.mcuboot;

import io.runtime.mcumgr.ble.McuMgrBleTransport;
import io.runtime.mcumgr.dfu.FirmwareUpgradeCallback;
import io.runtime.mcumgr.dfu.FirmwareUpgradeController;
import io.runtime.mcumgr.dfu.mcuboot.model.ImageSet;

public class FirmwareUpgradeManager implements FirmwareUpgradeController {
    public enum State {
        NONE, VALIDATE, UPLOAD, TEST, RESET, CONFIRM, SUCCESS
    }

    public enum Mode {
        TEST_AND_CONFIRM, CONFIRM_ONLY, TEST_ONLY, NONE
    }

    public static class Config {
        public final int estimatedSwapTime;
        public final int reassemblyBufferSize;
        public final int pipelineDepth;
        public final boolean eraseAppSettings;

        Config(int estimatedSwapTime, int reassemblyBufferSize, int pipelineDepth, boolean eraseAppSettings) {
            this.estimatedSwapTime = estimatedSwapTime;
            this.reassemblyBufferSize = reassemblyBufferSize;
            this.pipelineDepth = pipelineDepth;
            this.eraseAppSettings = eraseAppSettings;
        }

        public static class Builder {
            private int estimatedSwapTime;
            private int reassemblyBufferSize;
            private int pipelineDepth = 1;
            private boolean eraseAppSettings = true;

            public Builder setEstimatedSwapTime(int estimatedSwapTime) {
                this.estimatedSwapTime = estimatedSwapTime;
                return this;
            }

            public Builder setReassemblyBufferSize(int reassemblyBufferSize) {
                this.reassemblyBufferSize = reassemblyBufferSize;
                return this;
            }

            public Builder setPipelineDepth(int pipelineDepth) {
                this.pipelineDepth = pipelineDepth;
                return this;
            }

            public Builder setEraseAppSettings(boolean eraseAppSettings) {
                this.eraseAppSettings = eraseAppSettings;
                return this;
            }

            public Config build() {
                return new Config(estimatedSwapTime, reassemblyBufferSize, pipelineDepth, eraseAppSettings);
            }
        }
    }

    private final McuMgrBleTransport transport;
    private final FirmwareUpgradeCallback<State> callback;
    private Mode mode = Mode.TEST_AND_CONFIRM;
    private State state = State.NONE;

    public FirmwareUpgradeManager(McuMgrBleTransport transport, FirmwareUpgradeCallback<State> callback) {
        this.transport = transport;
        this.callback = callback;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Runs the whole upgrade synchronously on the caller's thread and ignores config and the
     * transport, where the library uploads asynchronously over the link; progress is reported
     * once, as size of size.
     */
    public void start(ImageSet images, Config config) {
        int size = 0;
        for (byte[] image : images.getImages()) {
            size += image.length;
        }
        callback.onUpgradeStarted(this);
        moveTo(State.UPLOAD);
        callback.onUploadProgressChanged(size, size, System.currentTimeMillis());
        // NONE and TEST_ONLY also pass through TEST, and VALIDATE and RESET are never entered,
        // unlike the library.
        moveTo(mode == Mode.CONFIRM_ONLY ? State.CONFIRM : State.TEST);
        moveTo(State.SUCCESS);
        callback.onUpgradeCompleted();
    }

    private void moveTo(State next) {
        State previous = state;
        state = next;
        callback.onStateChanged(previous, next);
    }

    @Override
    public boolean isInProgress() {
        return state != State.NONE && state != State.SUCCESS;
    }
}

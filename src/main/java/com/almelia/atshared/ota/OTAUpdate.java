/*
 * Finds and installs firmware updates for connected devices over Bluetooth LE. checkUpdates
 * fetches an XML feed chosen by model, hardware version and beta flag, and turns the feed's
 * compatibility result into an UpdateFeedItem or a typed CheckUpdateException. performUpdate takes
 * such an item, downloads and signature-checks the update archive, unpacks it into app-private
 * files, picks a compatible and verified image, and hands it to one of three install paths: the
 * mcumgr image upload, the Nordic DFU service, or a direct GATT write of the padded image. Each
 * path reports through the same CompletableSubject and UpdateProgress callbacks, and a static
 * counter tracks updates in flight across all instances.
 */
package com.almelia.atshared.ota;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import io.runtime.mcumgr.ble.McuMgrBleTransport;

import io.runtime.mcumgr.dfu.FirmwareUpgradeController;
import io.runtime.mcumgr.dfu.FirmwareUpgradeCallback;

import io.runtime.mcumgr.dfu.mcuboot.model.ImageSet;

import io.runtime.mcumgr.dfu.suit.model.CacheImageSet;

import android.content.Context;
import android.util.Base64;

import com.almelia.atshared.atsc.ATModelID;
import com.almelia.atshared.constants.AlmeLiaUUIDs;
import com.almelia.atshared.internal.Log;
import com.almelia.atshared.utils.IOUtils;
import com.almelia.atshared.utils.NetworkUtil;
import com.github.zafarkhaja.semver.Version;

import io.nrbtech.rxandroidble.RxBleConnection;
import io.nrbtech.rxandroidble.RxBleDevice;
import io.nrbtech.rxandroidble.exceptions.BleGattCharacteristicException;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.CompletableSubject;
import io.reactivex.rxjava3.subjects.SingleSubject;
import io.runtime.mcumgr.dfu.mcuboot.FirmwareUpgradeManager;
import io.runtime.mcumgr.exception.McuMgrException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Install state that lives outside a single call is limited to the two DFU listener fields and the
 * static counter. Everything else is passed along the callback chain of one performUpdate call.
 */
public class OTAUpdate {

    private static final String TAG = OTAUpdate.class.getSimpleName();
    private static final String TAG_NORDIC = "NordicDFU";

    /**
     * Shared by every instance. performUpdate raises it at most once per call and lowers it at
     * most once when the returned Completable ends, so it stays above zero while any update is
     * installing.
     */
    private static final AtomicInteger PERFORMING_UPDATE_COUNT = new AtomicInteger(0);

    /**
     * Batch size for the direct GATT write. padFirmware rounds the image up to a multiple of this,
     * so the per-batch progress count in startOtaUpdate adds up to exactly the padded length.
     */
    private static final int PACKET_SIZE = 20;
    /**
     * Fill byte for the bytes padFirmware appends after the image.
     */
    private static final byte PADDING = (byte)0xFF;

    public static final Version GATT_COMPATIBILITY = Version.parse("1.1.0");
    // Firmware from this version on gets the update hash written before the finish command
    private static final Version FIRMWARE_1_3 = Version.parse("1.3.0");

    private static final byte ERROR_OTA_BATTERY_TOO_LOW = (byte)0xA5;
    private static final byte ERROR_OTA_ALREADY_STARTED = (byte)0xA4;
    private static final byte ERROR_OTA_HASH_FAILED = (byte)0xA6;
    private static final byte ERROR_OTA_INVALID_ATTR_LEN = (byte)0xA2;
    private static final byte ERROR_OTA_INVALID_DATA_LEN = (byte)0xA3;
    private static final byte ERROR_OTA_INVALID_VALUE = (byte)0xA1;
    private static final byte ERROR_OTA_UNKNOWN_STATE = (byte)0xA0;

    /**
     * checkUpdates picks one of these six feeds from the model family (Nordic or not), whether the
     * hardware version is 8.0.0 or later (Nordic only), and the beta flag.
     */
    private static final String BLE113_UPDATE_URL = "https://updates.example/deviceUpdates/ped2.xml";
    private static final String BLE113_UPDATE_URL_BETA = "https://updates.example/deviceUpdates/ped2-beta.xml";
    private static final String NORDIC_UPDATE_URL = "https://updates.example/deviceUpdates/atsu.xml";
    private static final String NORDIC_UPDATE_URL_BETA = "https://updates.example/deviceUpdates/atsu-beta.xml";
    private static final String NORDIC_MCU_UPDATE_URL = "https://updates.example/deviceUpdates/atsu_v4.xml";
    private static final String NORDIC_MCU_UPDATE_URL_BETA = "https://updates.example/deviceUpdates/atsu_v4-beta.xml";

    /**
     * Single-byte commands for the ControlByte characteristic. startOtaUpdate writes START before
     * the data, and otaSendFinishCommand writes FINISH after the data and optional hash.
     */
    private static final byte[] COMMAND_CANCEL = new byte[] {0x00};
    private static final byte[] COMMAND_START = new byte[] {0x01};
    private static final byte[] COMMAND_FINISH = new byte[] {0x02};

    private final Context context;
    /**
     * DfuBaseService subclass that startNordicDfu asks the Nordic library to launch.
     */
    private final Class<? extends DfuBaseService> nordicDfuService;

    /**
     * Kept in fields so that unregisterDfuListeners can remove them when the DFU ends. A later
     * startNordicDfu on the same instance replaces them.
     */
    private DfuProgressListener dfuProgressListener;
    private DfuLogListener dfuLogListener;

    /**
     * No-op callbacks; callers subclass it and override what they need. started runs once before
     * the first progress report, with the total length in the unit of that install path: bytes, or
     * 100 per DFU part.
     */
    public static class UpdateProgress {
        public void started(int length) {}
        /**
         * Every caller in this class passes the total length as the third argument, and passes
         * progress as a fraction from 0 to 1. For example, 500 of 2000 gives 0.25.
         */
        public void progress(int lastSentLength, int totalSentLength, int totalSentLengthLastRound, double progress) {}
    }

    /**
     * Errors reported by the Single from checkUpdates. Only UnderlyingHTTPError and ParseError
     * carry a cause.
     */
    public static class CheckUpdateException extends Exception {
        public enum Type {
            UnderlyingHTTPError,    // Inspect getCause() for more information
            OtherHTTPError,
            GATTCompatibilityOlderInFeed,
            GATTCompatibilityIncompatible,
            FirmwareIncompatible,
            HardwareIncompatible,
            ParseError
        }

        private final Type type;

        CheckUpdateException(Type type, Throwable underlying) {
            super(underlying);
            this.type = type;
        }

        CheckUpdateException(Type type) {
            this(type, null);
        }

        public Type getType() {
            return type;
        }
    }

    /**
     * Errors reported by the Completable from performUpdate. NordicDfuError wraps either an mcumgr
     * exception, a NordicDfuException, or a plain Throwable for a cancel or abort.
     */
    public static class PerformUpdateException extends Exception {
        public enum Type {
            UnderlyingHTTPError,    // Inspect getCause() for more information
            OtherHTTPError,
            UpdateNotFound,
            UpdateInvalid,
            VerificationFailed,
            NotConnected,
            WriteError,
            NordicDfuError,
            BackupConfigError;
        }

        private final Type type;

        PerformUpdateException(Type type, Throwable underlying) {
            super(underlying);
            this.type = type;
        }

        PerformUpdateException(Type type) {
            this(type, null);
        }

        public Type getType() {
            return type;
        }
    }

    /**
     * Carries the error code and error type that the Nordic DFU library passes to onError, so
     * callers can inspect them after unwrapping the PerformUpdateException cause.
     */
    public static class NordicDfuException extends Exception {
        int error;
        int errorType;

        NordicDfuException(int error, int errorType, String message) {
            super(message);
            this.error = error;
            this.errorType = errorType;
        }

        public int getError() {
            return error;
        }

        public int getErrorType() {
            return errorType;
        }
    }

    /**
     * The context is used for the mcumgr transport, the DFU service and listeners, and for reading
     * and writing the extracted update files.
     */
    public OTAUpdate(Context context, Class<? extends DfuBaseService> nordicDfuService) {
        this.context = context;
        this.nordicDfuService = nordicDfuService;
    }

    /**
     * True while at least one performUpdate on any instance has started an install and its
     * Completable has not yet terminated or been disposed.
     */
    public static boolean getCurrentlyPerformingUpdate() {
        return PERFORMING_UPDATE_COUNT.get() > 0;
    }

    /**
     * Decides between the mcumgr path and the older Nordic DFU path. For example, "8.0.0" gives
     * true and "7.9.9" gives false. A string that the semver parser rejects makes it throw
     * instead.
     */
    private boolean isHardwareMcuDfu(final String hardwareVersion) {
        Version hardwareVersionObj = Version.parse(hardwareVersion);
        return hardwareVersionObj.greaterThanOrEqualTo(Version.parse("8.0.0"));
    }

    /**
     * The request is enqueued as soon as this is called, not on subscribe. The returned
     * SingleSubject keeps the result for late subscribers. The feed decides compatibility from the
     * hardware version, model name and current firmware, and ignoreFirmware is passed through to
     * it.
     */
    public Single<UpdateFeedItem> checkUpdates(final String firmwareVersion, final String hardwareVersion, final ATModelID modelID, boolean updateBeta, boolean ignoreFirmware) {

        final OkHttpClient client = NetworkUtil.getNewHttpClient();

        // The hardware version is parsed only for Nordic models, so a non-Nordic model never
        // reaches the semver parse here.
        String url;
        if (modelID.isNordic()) {
            if (isHardwareMcuDfu(hardwareVersion)) {
                url = updateBeta ? NORDIC_MCU_UPDATE_URL_BETA : NORDIC_MCU_UPDATE_URL;
            } else {
                url = updateBeta ? NORDIC_UPDATE_URL_BETA : NORDIC_UPDATE_URL;
            }
        } else {
            url = updateBeta ? BLE113_UPDATE_URL_BETA : BLE113_UPDATE_URL;
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        // Bridges the OkHttp callback thread to Rx. Success and failure arrive on that thread, and
        // subscribers are called there.
        SingleSubject<UpdateFeedItem> single = SingleSubject.create();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "Update exception: " + e.getMessage());
                // Network-level failure such as no connection or a timeout. The IOException is
                // kept as the cause.
                single.onError(new CheckUpdateException(CheckUpdateException.Type.UnderlyingHTTPError, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body stream is obtained before the status check. A non-2xx status or a
                // missing stream both end as OtherHTTPError without reading the body.
                InputStream is = response.body().byteStream();
                if (!response.isSuccessful() || is == null) {
                    Log.d(TAG, "HTTP error");
                    response.close();
                    single.onError(new CheckUpdateException(CheckUpdateException.Type.OtherHTTPError));
                    return;
                }

                try {
                    // UpdateFeed parses the XML straight from the HTTP stream, so the response
                    // must stay open until parsing ends. It is closed in the finally block below.
                    UpdateFeed feed = new UpdateFeed(is);

                    // A non-negative result is the index of the matching feed item. The negative
                    // constants below each map to one CheckUpdateException type.
                    int feedRet = feed.isCompatible(hardwareVersion, modelID.getModelName(), firmwareVersion, ignoreFirmware);
                    if (feedRet >= 0) {
                        Log.d(TAG, "COMPATIBLE");
                        single.onSuccess(feed.getUpdateFeedItem(feedRet));
                    }
                    else if (feedRet == UpdateFeed.GATT_COMPATABILITY_OLD) {
                        Log.d(TAG, "GATT_COMPATABILITY_OLD");
                        single.onError(new CheckUpdateException(CheckUpdateException.Type.GATTCompatibilityOlderInFeed));
                    }
                    else if (feedRet == UpdateFeed.GATT_COMPATIBILITY_NOT_COMPATIBLE) {
                        Log.d(TAG, "GATT_COMPATIBILITY_NOT_COMPATIBLE");
                        single.onError(new CheckUpdateException(CheckUpdateException.Type.GATTCompatibilityIncompatible));
                    }
                    else if (feedRet == UpdateFeed.FIRMWARE_NOT_COMPATIBLE) {
                        Log.d(TAG, "FIRMWARE_NOT_COMPATIBLE");
                        single.onError(new CheckUpdateException(CheckUpdateException.Type.FirmwareIncompatible));
                    }
                    else if (feedRet == UpdateFeed.HARDWARE_NOT_COMPATIBLE) {
                        Log.d(TAG, "HARDWARE_NOT_COMPATIBLE");
                        single.onError(new CheckUpdateException(CheckUpdateException.Type.HardwareIncompatible));
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    // Malformed XML becomes ParseError, with the parser exception as the cause.
                    single.onError(new CheckUpdateException(CheckUpdateException.Type.ParseError, e));
                } finally {
                    response.close();
                }
            }
        });

        return single;
    }

    /**
     * Forwards log lines from the Nordic DFU library to the app log under the NordicDFU tag,
     * prefixed with the device address.
     */
    static class DfuLogListener implements no.nordicsemi.android.dfu.DfuLogListener {
        /**
         * Called when {@link DfuBaseService} writes a new log entry.
         *
         * @param deviceAddress the target device address
         * @param level         the log level reported by the DFU library
         * @param message       the message to log
         */
        @Override
        public void onLogEvent(String deviceAddress, int level, String message) {
            // Level mapping: 0 becomes DEBUG, 1 becomes VERBOSE, 5 and 10 become INFO, and 15
            // becomes WARN. Any other value, for example 20, is logged as ERROR.
            int priority;
            switch (level) {
                case 0:
                    priority = android.util.Log.DEBUG;
                    break;
                case 1:
                    priority = android.util.Log.VERBOSE;
                    break;
                case 5:
                case 10:
                    priority = android.util.Log.INFO;
                    break;
                case 15:
                    priority = android.util.Log.WARN;
                    break;
                default:
                    priority = android.util.Log.ERROR;
                    break;
            }
            Log.println(priority, TAG_NORDIC, deviceAddress + ": " + message);
        }
    }

    private void startNordicMcuUpdate(final RxBleDevice device,
                                      final CompletableSubject single,
                                      final UpdateProgress progressCallbacks,
                                      final byte[] data) {
        // The image set is built in one of three ways: the raw download as an mcuboot image set, a
        // zip package's SUIT envelope plus any cache images, or the zip package's plain binaries.
        ImageSet zip;
        try {
            // The first attempt treats the whole verified file as a loadable image set. If that
            // throws, the bytes are read as a zip package instead.
            zip = new ImageSet().load(data);
        } catch (Exception e) {
            try {
                final ZipPackage zipPackage = new ZipPackage(data);
                byte[] suitEnvelope = zipPackage.getSuitEnvelope();
                // When the package has a SUIT envelope, the envelope becomes the image set and any
                // cache binaries are appended as an extra image. Without an envelope, the
                // package's binaries are used directly.
                if (suitEnvelope != null) {
                    zip = new ImageSet().load(suitEnvelope);

                    CacheImageSet userInfo = zipPackage.getCacheBinaries();
                    if (userInfo != null) {
                        zip.addImage(userInfo.getData());
                    }

                } else {
                    zip = zipPackage.getBinaries();
                }
            } catch (Exception e1) {
                // Both failures are kept: the zip failure is the cause, and the original image-set
                // failure is attached as suppressed. The method returns before any transport is
                // opened.
                e1.addSuppressed(e);
                single.onError(new PerformUpdateException(PerformUpdateException.Type.NordicDfuError, e1));
                return;
            }
        }

        // A one-element array lets the anonymous callback flip the flag, so started fires only on
        // the first upload progress event.
        final boolean[] sentStarted = { false };

        // The mcumgr path opens its own transport on the underlying Bluetooth device. It does not
        // use the RxBleConnection passed to performUpdate.
        McuMgrBleTransport dfuTransport = new McuMgrBleTransport(context, device.getBluetoothDevice());
        FirmwareUpgradeManager dfuManager = new FirmwareUpgradeManager(dfuTransport, new FirmwareUpgradeCallback<FirmwareUpgradeManager.State>() {
            @Override
            public void onUpgradeStarted(FirmwareUpgradeController controller) {
            }

            @Override
            public void onUpgradeCompleted() {
                // Completion and failure both go straight to the shared subject. Cancellation is
                // reported as a NordicDfuError with a plain "Cancelled!" cause.
                single.onComplete();
            }

            @Override
            public void onUpgradeCanceled(FirmwareUpgradeManager.State state) {
                single.onError(new PerformUpdateException(PerformUpdateException.Type.NordicDfuError, new Throwable("Cancelled!")));
            }

            @Override
            public void onUpgradeFailed(FirmwareUpgradeManager.State state, McuMgrException error) {
                single.onError(new PerformUpdateException(PerformUpdateException.Type.NordicDfuError, error));
            }

            @Override
            public void onUploadProgressChanged(int bytesSent, int imageSize, long timestamp) {
                if (progressCallbacks != null) {
                    if (!sentStarted[0]) {
                        sentStarted[0] = true;
                        progressCallbacks.started(imageSize);
                    }
                    // Fraction of the current image sent. For example, 50000 of 200000 bytes gives
                    // 0.25. The first argument is always 1 on this path.
                    double percent = (double)bytesSent / (double)imageSize;
                    progressCallbacks.progress(1, bytesSent, imageSize, percent);
                }
            }

            @Override
            public void onStateChanged(FirmwareUpgradeManager.State prevState, FirmwareUpgradeManager.State newState) {
            }
        });

        // Waits an estimated 20 s for the image swap after reset, uses a 300-byte reassembly
        // buffer with up to 4 requests in flight, and leaves the device's application settings in
        // place.
        FirmwareUpgradeManager.Config config = new FirmwareUpgradeManager.Config.Builder()
                .setEstimatedSwapTime(20 * 1000) // 20s
                .setReassemblyBufferSize(300)
                .setPipelineDepth(4)
                .setEraseAppSettings(false)
                .build();

        // CONFIRM_ONLY mode marks the new image as confirmed rather than as a one-off test. The
        // upgrade then runs asynchronously and reports only through the callback above.
        dfuManager.setMode(FirmwareUpgradeManager.Mode.CONFIRM_ONLY);
        dfuManager.start(zip, config);
    }

    private void startNordicDfu(final RxBleDevice device,
                                final CompletableSubject single,
                                final UpdateProgress progressCallbacks,
                                final String filePath) {
        // The DFU service finds the device by MAC address and reads the firmware from the zip file
        // that performUpdate extracted into app storage. The bond is not kept after the update.
        final DfuServiceInitiator dfuInitiator = new DfuServiceInitiator(device.getMacAddress())
                .setDeviceName(device.getName())
                .setKeepBond(false)
                .setZip(filePath);

        // Creates the notification channel the DFU service's foreground notification needs before
        // the service is started.
        DfuServiceInitiator.createDfuNotificationChannel(context);
        dfuInitiator.start(context, nordicDfuService);

        final boolean[] sentStarted = { false };

        // The listeners are registered right after the service start and kept in fields. Each
        // terminal callback removes them through unregisterDfuListeners before finishing the
        // subject.
        dfuProgressListener = new DfuProgressListenerAdapter() {
            @Override
            public void onProgressChanged(String deviceAddress, int percent, float speed,
                                          float avgSpeed, int currentPart, int partsTotal) {

                // Multi-part progress is flattened to 100 units per part. For example, part 2 of 2
                // at 40% gives sent 140 of length 200, a fraction of 0.7.
                int sent = (currentPart - 1) * 100 + percent;
                int length = partsTotal * 100;

                if (progressCallbacks != null) {
                    if (!sentStarted[0]) {
                        sentStarted[0] = true;
                        progressCallbacks.started(length);
                    }
                    double fLength = length;
                    progressCallbacks.progress(1, sent, length, (double)sent / fLength);
                }

            }

            @Override
            public void onDfuCompleted(String deviceAddress) {
                unregisterDfuListeners();
                single.onComplete();
            }

            @Override
            public void onError(String deviceAddress, int shortError, int errorType, String message) {
                Log.e(TAG, "Update error: " + shortError + " " + message);

                unregisterDfuListeners();

                // The library's error code, type and message are wrapped in a NordicDfuException,
                // which itself is the cause of the PerformUpdateException.
                single.onError(new PerformUpdateException(PerformUpdateException.Type.NordicDfuError, new NordicDfuException(shortError, errorType, message)));
            }

            @Override
            public void onDfuAborted(String deviceAddress) {
                unregisterDfuListeners();

                single.onError(new PerformUpdateException(PerformUpdateException.Type.NordicDfuError, new Throwable("Aborted!")));
            }
        };
        DfuServiceListenerHelper.registerProgressListener(context, dfuProgressListener);

        dfuLogListener = new DfuLogListener();
        DfuServiceListenerHelper.registerLogListener(context, dfuLogListener);
    }

    /**
     * Sends FINISH on the ControlByte characteristic and treats the device dropping the link as
     * success, as well as a successful write.
     */
    private void otaSendFinishCommand(final RxBleDevice device, RxBleConnection connection, CompletableSubject single) {
        // Registered before the FINISH write so that a disconnect caused by that write is not
        // missed. Errors from the state stream are ignored.
        final Disposable stateDisposable = device.observeConnectionStateChanges()
                .subscribe(state -> {
                    if (state == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
                        single.onComplete();
                    }
                }, throwable -> {});


        // Both this write and the disconnect watcher may call onComplete. The subject keeps only
        // the first terminal event and ignores the rest.
        Disposable finishDisposable = connection
                .writeCharacteristic(AlmeLiaUUIDs.OTAUpdateCharacteristic.ControlByte.getUuid(), COMMAND_FINISH)
                .ignoreElement()
                .subscribe(single::onComplete, (Throwable ex) -> {
                    // A GATT status 133 on the finish write is treated as success
                    if (ex instanceof BleGattCharacteristicException && ((BleGattCharacteristicException)ex).getStatus() == 133) {
                        single.onComplete();
                    } else {
                        single.onError(new PerformUpdateException(PerformUpdateException.Type.WriteError, ex));
                    }
                });

        // Both subscriptions are disposed once the subject terminates.
        single.subscribe(() -> {
            stateDisposable.dispose();
            finishDisposable.dispose();
        }, throwable -> {
            stateDisposable.dispose();
            finishDisposable.dispose();
        });
    }

    /**
     * Direct GATT install. The sequence is START on ControlByte, the padded image on UpdateData in
     * PACKET_SIZE batches, then the SHA hash if useHash is set, then FINISH. Any failed write ends
     * the subject as WriteError.
     */
    private void startOtaUpdate(final RxBleDevice device,
                                final RxBleConnection connection,
                                final CompletableSubject single,
                                final UpdateProgress progressCallbacks,
                                final byte[] data,
                                boolean useHash) {

        // Fails fast as NotConnected if the link is down, before any bytes are padded or written.
        if (device.getConnectionState() != RxBleConnection.RxBleConnectionState.CONNECTED) {
            single.onError(new PerformUpdateException(PerformUpdateException.Type.NotConnected));
            return;
        }

        // Padding makes the length a multiple of PACKET_SIZE. The padded array is what gets
        // written, counted for progress and hashed.
        final byte[] dataToWrite = padFirmware(data);
        // Mutable counter for the ack lambda. It grows by PACKET_SIZE per acknowledged batch, so
        // for a 1005-byte image padded to 1020 it reaches 1020 after 51 batches.
        final int sent[] = {0};
        int length = dataToWrite.length;

        connection.writeCharacteristic(AlmeLiaUUIDs.OTAUpdateCharacteristic.ControlByte.getUuid(), COMMAND_START)
                .subscribe((firmwareCharacteristic) -> {
                    if (progressCallbacks != null) {
                        progressCallbacks.started(length);
                    }

                    // The long write starts only after START is acknowledged, so the device is
                    // already in update mode when data arrives.
                    connection.createNewLongWriteBuilder()
                            .setCharacteristicUuid(AlmeLiaUUIDs.OTAUpdateCharacteristic.UpdateData.getUuid())
                            .setBytes(dataToWrite)
                            .setMaxBatchSize(PACKET_SIZE)
                            .setWriteOperationAckStrategy(observable -> observable.doOnNext(aByte -> {
                                sent[0] += PACKET_SIZE;

                                if (progressCallbacks != null) {
                                    progressCallbacks.progress(PACKET_SIZE, sent[0], length, (double)sent[0] / (double)length);
                                }
                            }))
                            .build()
                            .subscribe((bytes) -> {
                                // The hash is written only after every batch is acknowledged, and
                                // FINISH only after the hash write succeeds. A failed hash write
                                // never sends FINISH.
                                if (useHash) {
                                    // The hash is used to check the integrity of the update
                                    connection.writeCharacteristic(
                                            AlmeLiaUUIDs.OTAUpdateCharacteristic.Hash.getUuid(),
                                            UpdateFeed.hash(dataToWrite)).subscribe((sha) -> {
                                        otaSendFinishCommand(device, connection, single);
                                    }, (Throwable throwable) -> {
                                        single.onError(new PerformUpdateException(PerformUpdateException.Type.WriteError, throwable));
                                    });
                                } else {
                                    // Older firmware didn't have the hash update mechanism
                                    otaSendFinishCommand(device, connection, single);
                                }
                            }, (Throwable throwable) -> {
                                Log.d(TAG, "long write throwable: " + throwable.getMessage());
                                single.onError(new PerformUpdateException(PerformUpdateException.Type.WriteError, throwable));
                            });
                }, (Throwable throwable) -> {
                    Log.d(TAG, "otaUpdate error");
                    single.onError(new PerformUpdateException(PerformUpdateException.Type.WriteError, throwable));
                });
    }

    /**
     * Rounds the image up to a whole number of PACKET_SIZE batches. For example, 45 bytes gives a
     * remainder of 5, so 15 padding bytes are added for a 60-byte result.
     */
    private byte[] padFirmware(final byte[] firmware) {
        final int rem = firmware.length % PACKET_SIZE;
        if (rem != 0) {
            int padLength = PACKET_SIZE - rem;
            int length = firmware.length + padLength;
            byte[] padded = new byte[length];
            // The whole new array is filled with PADDING first, and then the image is copied over
            // the front. Only the tail keeps the 0xFF fill.
            Arrays.fill(padded, PADDING);
            System.arraycopy(firmware, 0, padded, 0, firmware.length);
            return padded;
        } else {
            // The input array itself is returned when no padding is needed, including for an empty
            // image.
            return firmware;
        }
    }

    /**
     * Each listener is removed only if set and then cleared, so calling this again after a
     * terminal event does nothing.
     */
    private void unregisterDfuListeners() {
        if (dfuProgressListener != null) {
            DfuServiceListenerHelper.unregisterProgressListener(context, dfuProgressListener);
            dfuProgressListener = null;
        }

        if (dfuLogListener != null) {
            DfuServiceListenerHelper.unregisterLogListener(context, dfuLogListener);
            dfuLogListener = null;
        }
    }

    /**
     * Downloads, verifies, unpacks and installs an update described by a feed item from
     * checkUpdates. The download is enqueued at call time, and the returned Completable also feeds
     * the static in-progress counter. connection is used only by the direct GATT path, while
     * appVersion decides whether a hash is sent there.
     */
    public Completable performUpdate(final RxBleDevice device,
                                     final RxBleConnection connection,
                                     final UpdateFeedItem updateFeedItem,
                                     final ATModelID modelID,
                                     final String appVersion,
                                     final String hardwareVersion,
                                     final boolean ignoreFirmware,
                                     final String sdkVersion,
                                     final UpdateProgress progressCallbacks) {

        // Download the update file
        final OkHttpClient client = NetworkUtil.getNewHttpClient();
        // The archive URL comes from the feed item. Its signature is checked against the feed
        // item's signature once the download finishes.
        Request request = new Request.Builder()
                .url(updateFeedItem.getFileUrl())
                .build();

        CompletableSubject single = CompletableSubject.create();
        // Counter state for this call: 0 means not counted yet, 1 means counted in
        // PERFORMING_UPDATE_COUNT, and 2 means finished. It keeps the increment and decrement
        // paired even if the Completable ends before an install starts.
        final AtomicInteger updateState = new AtomicInteger(0);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "Update download exception: " + e.getMessage());
                single.onError(new PerformUpdateException(PerformUpdateException.Type.UnderlyingHTTPError, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole archive is read into memory, because it is verified as a block and
                // then unpacked from the same bytes.
                byte[] responseData = response.body().bytes();
                if (!response.isSuccessful() || responseData == null) {
                    Log.d(TAG, "HTTP download error");
                    single.onError(new PerformUpdateException(PerformUpdateException.Type.OtherHTTPError));
                    return;
                }

                // The feed signature is Base64-decoded and checked against the full archive.
                // Nothing is extracted if this check fails.
                byte[] signature = Base64.decode(updateFeedItem.getSignature(), Base64.DEFAULT);

                boolean verified = UpdateFeed.verifyData(responseData, signature);
                if (!verified) {
                    Log.d(TAG, "data not verified");
                    single.onError(new PerformUpdateException(PerformUpdateException.Type.VerificationFailed));
                    return;
                }

                // At this point the update has been fetched and verified with the signature

                // The update's info.xml contains information about the update files
                UpdateInfo info = null;

                // Extract the zip file into the local files (will parse info.xml)
                ByteArrayInputStream bais = new ByteArrayInputStream(responseData);
                // Every entry other than info.xml is written to app-private storage under its
                // entry name, replacing any earlier file of that name. The chosen image is read
                // back from there later by name.
                ZipInputStream zis = new ZipInputStream(bais);

                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    String file = ze.getName();
                    try {
                        // info.xml is parsed straight from the zip stream and is not written to
                        // disk.
                        if (file.equals("info.xml")) {
                            info = new UpdateInfo(zis);
                        } else {
                            try (FileOutputStream outputStream = context.openFileOutput(file, Context.MODE_PRIVATE)) {

                                final int BUFFER_SIZE = 2 * 1024;
                                byte[] buffer = new byte[BUFFER_SIZE];

                                int len;
                                // Copies the current entry in 2 KB chunks until the zip stream
                                // reports the end of that entry.
                                while ((len = zis.read(buffer)) > 0) {
                                    outputStream.write(buffer, 0, len);
                                }
                            }
                        }
                    } catch (XmlPullParserException | UpdateInfo.ParseException e) {
                        // A malformed info.xml aborts the whole install as UpdateInvalid. Entries
                        // already written stay on disk.
                        Log.e(TAG, e.getMessage());
                        single.onError(new PerformUpdateException(PerformUpdateException.Type.UpdateInvalid));
                        return;
                    } finally {
                        zis.closeEntry();
                    }
                }
                // An archive without info.xml gives UpdateNotFound, because there is nothing to
                // select a file from.
                if (info == null) {
                    single.onError(new PerformUpdateException(PerformUpdateException.Type.UpdateNotFound));
                    return;
                }

                // Find the right update file to use based on our current firmware version
                for (UpdateFile file : info.getUpdateFiles()) {
                    // Files are tried in info.xml order. The first one that is compatible with the
                    // feed item's hardware, model and firmware constraints and whose own signature
                    // verifies is installed. The firmware check is skipped when ignoreFirmware is
                    // set.
                    if (file.isCompatible(
                            info.getVersion(),
                            updateFeedItem.getHardwareCompareTo(),
                            updateFeedItem.getModelCompareTo(),
                            updateFeedItem.getFirmwareCompareTo(),
                            !ignoreFirmware))
                    {
                        String signData;
                        String fileName;

                        // When the device's SDK version matches the file's, the image without the
                        // SDK is used. Otherwise the image with the SDK is used if the file has
                        // one, falling back to the image without it.
                        if ((sdkVersion != null) && (sdkVersion.equals(file.getSdkVersion()))) {
                            signData = file.getSignatureWithOutSdk();
                            fileName = file.getFileNameWithOutSdk();
                            Log.d(TAG, "SDK versions match! " + sdkVersion + " " + fileName);
                        } else {
                            Log.d(TAG, "SDK versions don't match!");
                            if (file.hasFileWithSdk()) {
                                signData = file.getSignatureWithSdk();
                                fileName = file.getFileNameWithSdk();
                            } else {
                                signData = file.getSignatureWithOutSdk();
                                fileName = file.getFileNameWithOutSdk();
                            }
                        }

                        // Each image has its own signature in info.xml. A file that fails
                        // verification is skipped, and the loop goes on to the next compatible
                        // file.
                        byte[] sig = Base64.decode(signData, Base64.DEFAULT);
                        byte[] fileData = IOUtils.toByteArray(context.openFileInput(fileName));
                        if (UpdateFeed.verifyData(fileData, sig)) {
                            // The hash step is used only for firmware 1.3.0 or later. For example,
                            // "1.2.9" gives false and "1.3.0" gives true, while a null or empty
                            // version gives false without parsing.
                            final boolean useHash = (appVersion != null) && (!appVersion.isEmpty() && (Version.parse(appVersion).greaterThanOrEqualTo(FIRMWARE_1_3)));

                            // The compare-and-set increments the counter only if this call is
                            // still in state 0. If the Completable was already disposed (state 2),
                            // the counter is left alone and no decrement is owed.
                            if (updateState.compareAndSet(0, 1)) {
                                PERFORMING_UPDATE_COUNT.incrementAndGet();
                            }

                            // The same rule as checkUpdates picks the install path: Nordic with
                            // hardware 8.0.0 or later uses mcumgr with the image bytes, older
                            // Nordic hardware uses the DFU service with the file path, and other
                            // models use the direct GATT write.
                            if (modelID.isNordic() && isHardwareMcuDfu(hardwareVersion)) {
                                startNordicMcuUpdate(device, single, progressCallbacks, fileData);
                            } else if (modelID.isNordic()) {
                                String filePath = new File(context.getFilesDir(), fileName).getPath();
                                startNordicDfu(device, single, progressCallbacks, filePath);
                            } else {
                                startOtaUpdate(device, connection, single, progressCallbacks, fileData, useHash);
                            }

                            // Only one file is installed per call. The install path now owns the
                            // subject and finishes it.
                            return;
                        }
                    }
                }

                // Reached when no file in info.xml is both compatible and correctly signed.
                single.onError(new PerformUpdateException(PerformUpdateException.Type.UpdateNotFound));
            }
        });

        // The counter is decremented when the returned Completable terminates or is disposed, if it was raised.
        return single.doFinally(() -> {
            // getAndSet(2) both marks the call finished and tells whether the counter was raised,
            // so it is decremented exactly once and only after an increment.
            if (updateState.getAndSet(2) == 1) {
                PERFORMING_UPDATE_COUNT.decrementAndGet();
            }
        });
    }
}

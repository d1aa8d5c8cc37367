/*
 * Finds BLE devices advertising one service UUID and prepares them for a firmware update. scan()
 * runs each new scan result through connect, then reads the model number and hardware revision,
 * and emits the devices where both are recognised. Each emitted Peripheral keeps its open
 * connection and offers performUpdate. performUpdate first asks the shared OTAUpdate for a
 * matching feed item, then flashes it over that same connection. The connection lasts only while
 * the scan subscription is alive.
 */
package com.almelia.atshared.ota;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import android.content.Context;
import android.os.ParcelUuid;

import com.almelia.atshared.AlmeLiaPeripheral;
import com.almelia.atshared.atsc.ATModelID;
import com.almelia.atshared.constants.AlmeLiaUUIDs;
import com.almelia.atshared.utils.Optional;

import io.nrbtech.rxandroidble.RxBleClient;
import io.nrbtech.rxandroidble.RxBleConnection;
import io.nrbtech.rxandroidble.RxBleDevice;
import io.nrbtech.rxandroidble.scan.ScanFilter;
import io.nrbtech.rxandroidble.scan.ScanSettings;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuRescueCentral {

    private RxBleClient rxBleClient;
    /**
     * One OTAUpdate is shared by every Peripheral this instance emits.
     */
    private OTAUpdate updater;

    @SuppressWarnings("WeakerAccess")
    public DfuRescueCentral(Context context, Class<? extends DfuBaseService> serviceClass) {
        this.rxBleClient = RxBleClient.create(context);
        this.updater = new OTAUpdate(context, serviceClass);
    }

    // Scans for devices advertising the DFU service and emits each one once its model and hardware version are read
    @SuppressWarnings("WeakerAccess")
    public Observable scan() {

        // Default scan settings; only the service filter below narrows results.
        ScanSettings scanSettings = new ScanSettings.Builder()
                .build();

        ScanFilter[] scanFilters = new ScanFilter[] {
                new ScanFilter.Builder()
                        .setServiceUuid( ParcelUuid.fromString( "0000FE59-0000-1000-8000-00805F9B34FB"))
                        .build()
        };

        // Created per scan() call but captured by the stream, so two subscriptions to one returned
        // Observable share this list.
        final List<String> scannedDeviceNames = new ArrayList<>();

        return rxBleClient.scanBleDevices(scanSettings, scanFilters)
                .filter(scanResult -> {

                    // Deduplication is keyed on the MAC address, despite the variable's name.
                    String deviceName = scanResult.getBleDevice().getMacAddress();
                    if(!scannedDeviceNames.contains(scanResult.getBleDevice().getMacAddress())
                        && !OTAUpdate.getCurrentlyPerformingUpdate()) {
                        scannedDeviceNames.add(deviceName);
                        return true;
                    }

                    return false;
                })
                .map(scanResult -> {
                    Peripheral peripheral = new Peripheral();
                    peripheral.setDevice(scanResult.getBleDevice());
                    return peripheral;
                })
                .flatMap(peripheral -> {

                    // The argument passes true as autoConnect. A failed connection turns into an
                    // empty stream, so the device is skipped silently, and its address stays
                    // recorded, so it is not retried in this scan.
                    return peripheral.getDevice().establishConnection( true )
                            .map(connection -> {
                                peripheral.setConnection( connection);
                                return peripheral;
                            })
                            .onErrorResumeNext(throwable -> Observable.empty());
                })
                .flatMapSingle(peripheral -> {
                    // Both characteristics are read together through zip. If either read fails,
                    // the result becomes an empty Optional, which the filter below removes.
                    return Single.zip(
                            peripheral.getConnection().readCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.ModelNumber.getUuid()),
                            peripheral.getConnection().readCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.HardwareRevisionString.getUuid()),
                            (modelNumber, hardwareVersion) -> {
                                // The model bytes are decoded with the platform default charset. A
                                // name that modelIDForName does not map to a model yields no
                                // model, and the filter drops the device.
                                peripheral.setModelID( ATModelID.modelIDForName( new String(modelNumber)));
                                peripheral.setHardwareVersion(AlmeLiaPeripheral.hardwareBytesToString(hardwareVersion));
                                return Optional.of(peripheral);
                            })
                            .onErrorReturn(throwable -> Optional.empty());
                })
                .onErrorReturn(throwable -> {
                    return Optional.empty();
                })
                .filter(optional -> optional.isPresent() && optional.get().getModelID() != null && optional.get().getHardwareVersion() != null)
                .map(optional -> optional.get());
    }

    @SuppressWarnings("WeakerAccess")
    public class Peripheral {

        private RxBleDevice device;
        private RxBleConnection connection;
        private ATModelID modelID;
        private String hardwareVersion;


        @SuppressWarnings("WeakerAccess")
        public ATModelID getModelID() { return this.modelID; }

        @SuppressWarnings("WeakerAccess")
        public String getHardwareVersion() { return this.hardwareVersion; }

        private void setDevice( RxBleDevice device) { this.device = device; }

        private RxBleDevice getDevice() { return this.device; }

        private void setConnection( RxBleConnection connection) { this.connection = connection; }

        private RxBleConnection getConnection() { return this.connection; }

        private void setModelID( ATModelID modelID) { this.modelID = modelID; }

        private void setHardwareVersion ( String version) { this.hardwareVersion = version; }

        /**
         * device is set as soon as the Peripheral is built, so this is non-null on emitted
         * instances.
         */
        public String getName() { return this.device.getName(); }

        @SuppressWarnings("WeakerAccess")
        public Completable performUpdate(OTAUpdate.UpdateProgress updateProgress) {


            // Looks up a feed item for the stored hardware version and model, then hands it to
            // performUpdate together with the connection already open from scan(). The Completable
            // ends when that update ends. The scan subscription must still be alive here, because
            // disposing it closes the connection.
            return updater.checkUpdates( null, hardwareVersion,
                    modelID, false, false).flatMapCompletable(feedItem -> {
                        return updater.performUpdate( device, connection, feedItem,
                                modelID, null, hardwareVersion, false, null, updateProgress);
            });
        }
    }
}

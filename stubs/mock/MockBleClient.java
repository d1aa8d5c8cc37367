package mock;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.le.ScanRecord;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.nrbtech.rxandroidble.RxBleClient;
import io.nrbtech.rxandroidble.RxBleDevice;
import io.nrbtech.rxandroidble.scan.ScanFilter;
import io.nrbtech.rxandroidble.scan.ScanResult;
import io.nrbtech.rxandroidble.scan.ScanSettings;
import io.reactivex.rxjava3.core.Observable;

/**
 * Stand-in for the BLE library's mock client (not served): a client whose devices are the mock
 * devices it was built with, in place of this machine's Bluetooth. Bluetooth is on and every
 * permission granted; a scan reports each device with its advertisement, filtered by service
 * UUID as Android's scanner would; no device is bonded.
 */
public class MockBleClient extends RxBleClient {
    private final Map<String, MockBleDevice> devices = new LinkedHashMap<>();

    private MockBleClient(List<MockBleDevice> devices) {
        for (MockBleDevice device : devices) {
            this.devices.put(device.getMacAddress(), device);
        }
    }

    /** Gives the device called [name] another name; its advertisement keeps the one it was built with. */
    public void rename(String name, String newName) {
        for (MockBleDevice device : devices.values()) {
            if (name.equals(device.getName())) {
                device.name = newName;
            }
        }
    }

    @Override
    public RxBleDevice getBleDevice(String macAddress) {
        return devices.get(macAddress);
    }

    @Override
    public Set<RxBleDevice> getBondedDevices() {
        return Collections.emptySet();
    }

    @Override
    public State getState() {
        return State.READY;
    }

    @Override
    public Observable<State> observeStateChanges() {
        return Observable.never();
    }

    @Override
    public Observable<ScanResult> scanBleDevices(ScanSettings settings, ScanFilter... filters) {
        return Observable.fromIterable(new ArrayList<>(devices.values()))
                .map(device -> new ScanResult(device, device.getRssi(), device.getScanRecord().toScanRecord()))
                .filter(result -> matches(result.getScanRecord(), filters));
    }

    private static boolean matches(ScanRecord record, ScanFilter... filters) {
        if (filters.length == 0) {
            return true;
        }
        for (ScanFilter filter : filters) {
            ParcelUuid serviceUuid = filter.filter.getServiceUuid();
            if (serviceUuid == null || (record.getServiceUuids() != null && record.getServiceUuids().contains(serviceUuid))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isScanRuntimePermissionGranted() {
        return true;
    }

    @Override
    public boolean isConnectRuntimePermissionGranted() {
        return true;
    }

    public static class Builder {
        private final List<MockBleDevice> devices = new ArrayList<>();

        public Builder addDevice(RxBleDevice device) {
            devices.add((MockBleDevice) device);
            return this;
        }

        public MockBleClient build() {
            return new MockBleClient(devices);
        }
    }

    /** The characteristics of one service, each with its starting value and properties. */
    public static class CharacteristicsBuilder {
        private final List<BluetoothGattCharacteristic> characteristics = new ArrayList<>();

        public CharacteristicsBuilder addCharacteristic(UUID uuid, byte[] data, int properties) {
            return addCharacteristic(uuid, data, properties, new BluetoothGattDescriptor[0]);
        }

        public CharacteristicsBuilder addCharacteristic(UUID uuid, byte[] data, int properties, BluetoothGattDescriptor... descriptors) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, 0);
            characteristic.setValue(data);
            for (BluetoothGattDescriptor descriptor : descriptors) {
                characteristic.addDescriptor(descriptor);
            }
            characteristics.add(characteristic);
            return this;
        }

        public List<BluetoothGattCharacteristic> build() {
            return characteristics;
        }
    }
}

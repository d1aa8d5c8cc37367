// Stand-in for the RxAndroidBle library (not served here): the client that scans for and hands out
// BLE devices, working over android.bluetooth (BluetoothAdapter and its LE scanner). Where the JVM
// is run with -Dstubs.ble.controllers=mock (the tests set it for their whole JVM, in app/pom.xml),
// the controllers in range are instead the controller SDK's mock ones (its mock client), its Spark Control X
// renamed as the app knows one.
package io.nrbtech.rxandroidble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.nrbtech.rxandroidble.exceptions.BleScanException;
import io.nrbtech.rxandroidble.scan.ScanFilter;
import io.nrbtech.rxandroidble.scan.ScanResult;
import io.nrbtech.rxandroidble.scan.ScanSettings;
import io.reactivex.rxjava3.core.Observable;

public class RxBleClient {
    public enum State {
        BLUETOOTH_NOT_AVAILABLE, LOCATION_PERMISSION_NOT_GRANTED, BLUETOOTH_NOT_ENABLED, LOCATION_SERVICES_NOT_ENABLED, READY
    }

    static LogOptions.Logger logger;

    private final Context context;
    private final BluetoothAdapter adapter;

    private RxBleClient(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = manager == null ? null : manager.getAdapter();
    }

    /** For a client that answers from the devices it holds instead of this machine's adapter. */
    protected RxBleClient() {
        this.context = null;
        this.adapter = null;
    }

    public static RxBleClient create(Context context) {
        if ("mock".equals(System.getProperty("stubs.ble.controllers"))) {
            mock.MockBleClient client = new com.almelia.atshared.internal.AlmeLiaMockClient(context).getClient();
            // The SDK's mock names each controller "<model name> v2.3.2 ABCD"; the app knows a Spark Control X by a
            // name that ends with "SparkX".
            client.rename("SparkX v2.3.2 ABCD", "SparkX v2.3.2 SparkX");
            return client;
        }
        return new RxBleClient(context);
    }

    public static void updateLogOptions(LogOptions options) {
        logger = options.logger;
    }

    static void log(String message) {
        if (logger != null) {
            logger.log(android.util.Log.DEBUG, "RxBle", message);
        }
    }

    public RxBleDevice getBleDevice(String macAddress) {
        if (adapter == null) return null;
        return new BleLink(context, adapter.getRemoteDevice(macAddress));
    }

    public Set<RxBleDevice> getBondedDevices() {
        Set<RxBleDevice> devices = new HashSet<>();
        if (adapter == null || !isConnectRuntimePermissionGranted()) return devices;
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            devices.add(new BleLink(context, device));
        }
        return devices;
    }

    public State getState() {
        if (adapter == null) return State.BLUETOOTH_NOT_AVAILABLE;
        if (!isScanRuntimePermissionGranted()) return State.LOCATION_PERMISSION_NOT_GRANTED;
        // Location services are not checked here, so LOCATION_SERVICES_NOT_ENABLED never comes
        // back, unlike the library, which reports it when location is off.
        if (!adapter.isEnabled()) return State.BLUETOOTH_NOT_ENABLED;
        return State.READY;
    }

    /** Emits the state each time the adapter is turned on or off. */
    public Observable<State> observeStateChanges() {
        return Observable.create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // This stub emits on every adapter broadcast, including the turning-on and
                    // turning-off ones, so the same state can repeat; the library emits only when
                    // the state changes.
                    emitter.onNext(getState());
                }
            };
            context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            emitter.setCancellable(() -> context.unregisterReceiver(receiver));
        });
    }

    public Observable<ScanResult> scanBleDevices(ScanSettings settings, ScanFilter... filters) {
        return Observable.create(emitter -> {
            State state = getState();
            if (state != State.READY) {
                emitter.onError(new BleScanException(state == State.BLUETOOTH_NOT_ENABLED
                        ? BleScanException.BLUETOOTH_DISABLED
                        : state == State.BLUETOOTH_NOT_AVAILABLE
                        ? BleScanException.BLUETOOTH_NOT_AVAILABLE
                        : BleScanException.LOCATION_PERMISSION_MISSING));
                return;
            }
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                emitter.onError(new BleScanException(BleScanException.BLUETOOTH_CANNOT_START));
                return;
            }
            List<android.bluetooth.le.ScanFilter> androidFilters = new ArrayList<>();
            for (ScanFilter filter : filters) {
                androidFilters.add(filter.filter);
            }
            ScanCallback callback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                    emitter.onNext(new ScanResult(new BleLink(context, result.getDevice()), result.getRssi(), result.getScanRecord()));
                }

                @Override
                public void onScanFailed(int errorCode) {
                    // Every scan error code becomes BLUETOOTH_CANNOT_START here, while the library
                    // maps each code to its own reason.
                    emitter.onError(new BleScanException(BleScanException.BLUETOOTH_CANNOT_START));
                }
            };
            // Only the scan mode is carried over from the settings here, while the library also
            // applies the callback type and its other scan settings.
            scanner.startScan(androidFilters, new android.bluetooth.le.ScanSettings.Builder()
                    .setScanMode(settings.scanMode).build(), callback);
            emitter.setCancellable(() -> scanner.stopScan(callback));
        });
    }

    public boolean isScanRuntimePermissionGranted() {
        return granted(getRecommendedScanRuntimePermissions());
    }

    public boolean isConnectRuntimePermissionGranted() {
        return granted(getRecommendedConnectRuntimePermissions());
    }

    public String[] getRecommendedScanRuntimePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public String[] getRecommendedConnectRuntimePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[0];
    }

    private boolean granted(String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}

/*
 * Wraps one RxBleClient, either real or supplied by a mock, and turns BLE scanning into streams of
 * AlmeLiaPeripheral. scan() emits bonded peripherals first, then peripherals built from
 * advertisements, and a background thread adds bonded ones as they connect. A 10-second debounce
 * per device reports a device as lost once it stops advertising. startPersistentScan() ends the
 * scan whenever the adapter leaves READY and starts a new one when it returns. The subjects,
 * timeout maps and bonded-connect disposables are shared between these paths and are torn down
 * only by completeScan, so getLostDevicesObservable() is non-null only while a scan is active.
 */
package com.almelia.atshared;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import com.almelia.atshared.internal.AlmeLiaMockClient;
import com.almelia.atshared.internal.Log;

import io.nrbtech.rxandroidble.LogOptions;
import io.nrbtech.rxandroidble.RxBleClient;
import io.nrbtech.rxandroidble.RxBleDevice;
import io.nrbtech.rxandroidble.exceptions.BleDisconnectedException;
import io.nrbtech.rxandroidble.scan.ScanSettings;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.dfu.DfuBaseService;

import mock.MockBleDevice;

public class AlmeLiaCentral {
    private static final String TAG = AlmeLiaCentral.class.getSimpleName();
    private final Context context;
    private final RxBleClient rxBleClient;
    private final AlmeLiaMockClient mockClient;
    private final Class<? extends DfuBaseService> nordicDfuService;

    /**
     * Besides choosing the client, this changes process-wide state: RxAndroidBle's static log
     * options and the global RxJava error handler. It also registers a bond-state receiver on the
     * given context.
     */
    public AlmeLiaCentral(Context context, Class<? extends DfuBaseService> nordicDfuServiceClass, boolean useMock) {
        this.context = context;
        nordicDfuService = nordicDfuServiceClass;

        RxBleClient.updateLogOptions(
                new LogOptions.Builder()
                        .setLogLevel(5)
                        .setMacAddressLogSetting(3)
                        .setUuidsLogSetting(2)
                        .setShouldLogAttributeValues(true)
                        .setShouldLogScannedPeripherals(false)
                        .setLogger((priority, tag, message) -> {
                            // Library log lines go through the package's own Log, with the library
                            // tag prefixed so their origin stays visible.
                            Log.println(priority, "RxAndroidBle/" + tag, message);
                        })
                        .build()
        );

        // UndeliverableException wrapping BleDisconnectedException is dropped silently. These
        // errors come from disconnects that arrive after a subscriber is gone. Every other error
        // goes to the current thread's uncaught handler, or is lost if that thread has none.
        RxJavaPlugins.setErrorHandler(e -> {
            if (!((e instanceof UndeliverableException) && (e.getCause() instanceof BleDisconnectedException))) {
                Thread currentThread = Thread.currentThread();
                Thread.UncaughtExceptionHandler handler = currentThread.getUncaughtExceptionHandler();
                if (handler != null) {
                    handler.uncaughtException(currentThread, e);
                }
            }
        });

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final BluetoothDevice device;
                // From API 33 the typed getParcelableExtra overload is used. Older releases only
                // have the untyped one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
                } else {
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                }

                if (device != null) {
                    Log.i(TAG, "Device bonded: " + device.getAddress());
                }
            }
        }, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));

        // mockClient stays null on the real path. The mock path uses the mock's own RxBleClient
        // for every call below.
        if (useMock) {
            mockClient = new AlmeLiaMockClient(context);
            rxBleClient = mockClient.getClient();
        } else {
            mockClient = null;
            rxBleClient = RxBleClient.create(context);
        }
    }

    /**
     * These three fields are non-null only between scan() and completeScan(). isScanning() reads
     * scanResultsSubject alone.
     */
    private PublishSubject scanResultsSubject;
    private PublishSubject lostDevicesSubject;
    private Observable scanResultsObservable;

    /**
     * This holds connect attempts started by scan()'s background thread. completeScan disposes
     * them so they cannot outlive the scan.
     */
    private final List<Disposable> discoveringBondedDisposables = new ArrayList<>();

    /**
     * A device is added on each advertisement and removed when its lost timeout fires.
     */
    private final Set<AlmeLiaPeripheral> discoveredDevices = new HashSet<>();

    public Observable getLostDevicesObservable() { return lostDevicesSubject; }
    public Set<AlmeLiaPeripheral> getDiscoveredDevices() { return discoveredDevices; }

    /**
     * Each field is nulled before its subject completes, so a repeated call finds nothing to do.
     * Calls can come from a non-READY state, from scan's doFinally and from the persistent scan's
     * doFinally. The lost timers are disposed first, so no lost event fires after the lost stream
     * has completed.
     */
    private synchronized void completeScan() {
        Log.d(TAG, "completeScan");
        PublishSubject lostSubject = lostDevicesSubject;
        if (lostSubject != null) {
            lostDevicesSubject = null;
            for (Disposable disposable : lostDevicesTimeoutDisposables.values())
                disposable.dispose();
            lostDevicesTimeoutDisposables.clear();
            lostDevicesTimeoutSubjects.clear();
            lostSubject.onComplete();
        }
        PublishSubject resultsSubject = scanResultsSubject;
        if (resultsSubject != null) {
            scanResultsSubject = null;
            scanResultsObservable = null;
            // unsubscribe from disposables
            for (Disposable disposable : discoveringBondedDisposables)
                disposable.dispose();
            discoveringBondedDisposables.clear();
            resultsSubject.onComplete();
        }
    }

    /**
     * This is the callback handed to AlmeLiaPeripheral. It returns true at once for mock devices.
     * It returns false when there is no BluetoothManager or a needed permission is missing, and
     * otherwise true after the discovery below.
     */
    private boolean pairingPrompt(AlmeLiaPeripheral peripheral) {
        if (peripheral.rxBleDevice instanceof MockBleDevice) {
            return true;
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        BluetoothManager btManager = context.getSystemService(BluetoothManager.class);
        if (btManager == null) {
            return false;
        }
        BluetoothAdapter btAdapter = btManager.getAdapter();

        // From Android 12, startDiscovery needs BLUETOOTH_SCAN at runtime. Without this check the
        // call would throw a SecurityException.
        if (sdkVersion >= Build.VERSION_CODES.S) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        // start and immediately cancel a discovery
        btAdapter.startDiscovery();
        btAdapter.cancelDiscovery();
        return true;
    }

    /**
     * An event carries either a non-READY state with both observables null, or READY with the scan
     * and lost streams of the scan that just started.
     */
    public static class PersistentScanEvent {
        private final RxBleClient.State state;
        private final Observable scanningObservable;
        private final Observable lostObservable;
        private PersistentScanEvent(RxBleClient.State state) {
            this.state = state;
            scanningObservable = null;
            lostObservable = null;
        }
        private PersistentScanEvent(Observable scanningObservable, Observable lostObservable) {
            this.state = RxBleClient.State.READY;
            this.scanningObservable = scanningObservable;
            this.lostObservable = lostObservable;
        }

        public Observable getLostObservable() {
            return lostObservable;
        }

        public Observable getScanningObservable() {
            return scanningObservable;
        }

        public RxBleClient.State getState() {
            return state;
        }
    }
    /**
     * This caches the shared stream so repeated calls share one subscription to adapter state. It
     * is reset in doFinally so the next call builds a new stream.
     */
    private Observable persistentScanResultsObservable = null;

    /**
     * startWithItem makes subscribers get the current state at once. Java evaluates constructor
     * arguments left to right, so scan() creates lostDevicesSubject before
     * getLostDevicesObservable() reads it. Example: READY gives a live scan, OFF runs completeScan
     * and nulls scanResultsObservable, and the next READY makes scan() build fresh subjects
     * instead of returning the finished stream.
     */
    public Observable startPersistentScan() {
        if (persistentScanResultsObservable != null)
            return persistentScanResultsObservable;
        return persistentScanResultsObservable = rxBleClient.observeStateChanges()
            .startWithItem(getState())
            .doOnNext((state) -> {
                if (state != RxBleClient.State.READY) {
                    completeScan();
                }
            })
            .map( state ->
                (state == RxBleClient.State.READY)
                        ? new PersistentScanEvent(scan(), getLostDevicesObservable())
                        : new PersistentScanEvent(state)
            )
            .doFinally(() -> {
                // With share(), this runs when the last subscriber leaves or the stream
                // terminates. It clears the cache and ends any scan this stream started.
                persistentScanResultsObservable = null;
                completeScan();
            })
            .share();
    }

    /**
     * Both maps are keyed by the peripheral itself, so its equals and hashCode decide whether two
     * sightings are the same device.
     */
    private final HashMap<AlmeLiaPeripheral, PublishSubject> lostDevicesTimeoutSubjects = new HashMap<>();
    private final HashMap<AlmeLiaPeripheral, Disposable> lostDevicesTimeoutDisposables = new HashMap<>();

    /**
     * If a scan is active, the same replayed stream is returned. replay().refCount() gives late
     * subscribers every peripheral emitted so far. It stops the BLE scan when the last subscriber
     * leaves, and doFinally then runs completeScan.
     */
    public Observable<AlmeLiaPeripheral> scan() {
        if (scanResultsObservable != null)
            return scanResultsObservable;
        Log.d(TAG, "startScan");
        scanResultsSubject = PublishSubject.create();
        lostDevicesSubject = PublishSubject.create();
        ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
        ScanSettings settings = settingsBuilder
                .setScanMode(android.bluetooth.le.ScanSettings.SCAN_MODE_BALANCED)
                .build();
        // Bonded devices that getBondedDevice accepts are collected synchronously and emitted
        // before any advertisement result.
        Set<RxBleDevice> scannedBondedDevices = rxBleClient.getBondedDevices();
        Set<AlmeLiaPeripheral> persistedBondedDevices = new HashSet<>();
        for (RxBleDevice device : scannedBondedDevices) {
            AlmeLiaPeripheral turn = AlmeLiaPeripheral.getBondedDevice(device, this::pairingPrompt);
            if (turn != null)
                persistedBondedDevices.add(turn);
        }

        scanResultsObservable = scanResultsSubject.startWithIterable(persistedBondedDevices)
            .mergeWith(rxBleClient.scanBleDevices(settings)
            .flatMapMaybe(result -> {
                RxBleDevice device = result.getBleDevice();
                ScanRecord userInfo = result.getScanRecord();
                // Results without a scan record are skipped, and so are results that getDevice
                // rejects with null.
                if (userInfo == null) {
                    return Maybe.empty();
                }
                AlmeLiaPeripheral airviewDevice = AlmeLiaPeripheral.getDevice(device, userInfo.getBytes(), this::pairingPrompt);
                if (airviewDevice == null) {
                    return Maybe.empty();
                }
                // Scan callbacks and the debounce timer thread both change these collections, so
                // every access holds this lock.
                synchronized (this) {
                    discoveredDevices.add(airviewDevice);
                    PublishSubject timeoutSubject = lostDevicesTimeoutSubjects.get(airviewDevice);
                    // A repeat sighting only feeds the debounce, which restarts its window, and is
                    // not emitted again. Example: sightings at 0, 4 and 8 seconds give one
                    // emission at 0 and a lost event at 18.
                    if (timeoutSubject != null) {
                        timeoutSubject.onNext(airviewDevice);
                        return Maybe.empty();
                    }
                    timeoutSubject = PublishSubject.create();
                    lostDevicesTimeoutSubjects.put(airviewDevice, timeoutSubject);
                    // a device counts as lost when it has not been seen for 10 seconds
                    Disposable lostTimeout = timeoutSubject
                        .debounce(10L, TimeUnit.SECONDS)
                        .subscribe(
                            lostDevice -> {
                                // debounce's timer runs on RxJava's computation scheduler, hence
                                // the lock. Removing the map entries means the next sighting of
                                // this device counts as new and is emitted again.
                                synchronized (this) {
                                    Disposable disposable =
                                            lostDevicesTimeoutDisposables.remove(lostDevice);
                                    if (disposable != null)
                                        disposable.dispose();
                                    discoveredDevices.remove(lostDevice);
                                    lostDevicesTimeoutSubjects.remove(lostDevice);
                                    lostDevicesTimeoutDisposables.remove(lostDevice);
                                    if (lostDevicesSubject != null)
                                        lostDevicesSubject.onNext(lostDevice);
                                }
                            },
                            e -> {}
                        );
                    lostDevicesTimeoutDisposables.put(airviewDevice, lostTimeout);
                    // The first onNext starts the 10-second window, so a device seen only once is
                    // reported lost 10 seconds later.
                    timeoutSubject.onNext(airviewDevice);
                    return Maybe.just(airviewDevice);
                }
            }))
            .map(found -> {
                // The cast is needed because the subjects are raw types. Bonded, advertised and
                // background-connected peripherals all get the context and DFU service class here,
                // before any subscriber sees them.
                AlmeLiaPeripheral device = (AlmeLiaPeripheral) found;
                device.setContext(context);
                device.setNordicDfuServiceClass(nordicDfuService);
                return device;
            })
            .doFinally(this::completeScan)
            .replay()
            .refCount()
            ;

        // The subject is captured locally so the thread keeps emitting into this scan's subject.
        // The comparison under the lock then detects that this scan was completed or replaced.
        PublishSubject resultsSubject = scanResultsSubject;
        // Bonded devices are checked a second time off the calling thread. Connected ones are
        // emitted at once. Others are emitted on their first connection event, and connect errors
        // are ignored. A peripheral can therefore appear both here and among the start items.
        new Thread(() -> {
            Set<RxBleDevice> bondedDevices = rxBleClient.getBondedDevices();
            for (RxBleDevice device : bondedDevices) {
                AlmeLiaPeripheral turn = AlmeLiaPeripheral.getBondedDevice(device, this::pairingPrompt);
                if (turn == null)
                    continue;
                if (turn.getConnectionState().isConnected()) {
                    resultsSubject.onNext(turn);
                } else {
                    turn.setContext(context);
                    Disposable connecting =
                        turn.connectNoDiscovery(false)
                            .take(1)
                            .subscribe(
                                v -> {
                                    resultsSubject.onNext(turn);
                                },
                                throwable -> {}
                            );
                    synchronized (this) {
                        if (scanResultsSubject == resultsSubject)
                            discoveringBondedDisposables.add(connecting);
                        else
                            connecting.dispose();
                    }
                }
            }
        }).start();
        return scanResultsObservable;
    }

    public RxBleClient.State getState() {
        return rxBleClient.getState();
    }


    public RxBleClient getRxBleClient() {
        return rxBleClient;
    }


    /**
     * This is true from scan() until completeScan, even when no subscriber is attached to the
     * stream.
     */
    public boolean isScanning() {
        return (scanResultsSubject != null);
    }

    /**
     * This is true while the cached persistent stream exists, which lasts from
     * startPersistentScan() until its doFinally.
     */
    public boolean isPersistentScanning() {
        return (persistentScanResultsObservable != null);
    }

    /**
     * This returns null when the client has no device for the MAC. Unlike scan results, the
     * returned peripheral has no context or DFU service class set here.
     */
    public AlmeLiaPeripheral getAlmeLiaByMacAddress(String mac, AlmeLiaPeripheral.Model model) {
        RxBleDevice device = rxBleClient.getBleDevice(mac);
        if (device == null)
            return null;
        return AlmeLiaPeripheral.getDeviceWithoutCache(device, model, true, this::pairingPrompt);
    }
}

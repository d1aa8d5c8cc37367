/*
 * Keeps one process-wide manager that loads stored AlmeLia devices from a DataStore and connects
 * to them over BLE. It keeps in-memory sets of adding, added and connected devices and of failed
 * MAC addresses, and keeps them in step with the store. start records the store and central,
 * installs a global RxJava error handler, reads the stored state and reconnects each stored device
 * while enabled. Adding, retrying, re-enabling and loading all go through the private connect.
 * connect keeps one subscription per peripheral in a map and publishes every outcome on a shared
 * subject.
 */
package com.almelia.atshared;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.almelia.atshared.atsc.ATModelID;
import com.almelia.atshared.storage.DataStore;

import io.nrbtech.rxandroidble.exceptions.BleDisconnectedException;
import io.nrbtech.rxandroidble.exceptions.BleException;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.SingleSubject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import no.nordicsemi.android.dfu.DfuBaseService;

@SuppressWarnings({"unused"})
public class StoredAlmeLiaConnectionManager {
    /*---------*
     * Private *
     *---------*/

    private static final String TAG = StoredAlmeLiaConnectionManager.class.getSimpleName();
    // Set at the beginning of start, before loading finishes, and cleared again only if loading
    // fails. It blocks a second start and is checked by the operations that require start.
    private final AtomicBoolean started = new AtomicBoolean(false);
    // Loaded from the store in start and afterwards changed only by setEnabled. Adding and
    // retrying throw while it is false.
    private final AtomicBoolean enabled = new AtomicBoolean(false);

    // May be null. Then every store write is replaced by an immediately completing Completable and
    // only the in-memory state changes.
    private DataStore dataStore;
    // Devices passed to addAlmeLia that were not yet added. They leave this set once connected and
    // stored, on a disconnect-type error, or after a Bluetooth failure.
    private final Set<AlmeLiaPeripheral> addingAirTurns = new HashSet<>();
    // Devices persisted in the store, or accepted once when there is no store. Only these are
    // reconnected when the manager is re-enabled or a connection drops.
    private final Set<AlmeLiaPeripheral> addedAirTurns = new HashSet<>();
    // Devices with a live connection. An entry leaves when its connection stream ends, when the
    // manager is disabled, or when the device is removed.
    private final Set<AlmeLiaPeripheral> connectedAirTurns = new HashSet<>();
    // MAC addresses whose connection failed with a non-disconnect error, loaded from the store and
    // mirrored to it.
    private final Set<String> failedConnections = new HashSet<>();
    // Holds one connection subscription per peripheral. connect disposes and replaces an older
    // entry, and disposing an entry is how a device is disconnected.
    private final Map<AlmeLiaPeripheral, Disposable> peripheralConnectionDisposables = new HashMap<>();
    // Carries every connection outcome from every peripheral. As a PublishSubject it does not
    // replay past events to late subscribers.
    private final PublishSubject connectedPeripheralsSubject = PublishSubject.create();

    private AlmeLiaCentral central;

    /*------------------*
     * Singleton Holder *
     *------------------*/

    private static class InitOnDemandClassHolder {

        /**
         * Created when the holder class is first used, so the JVM builds it once, on the first
         * getInstance call.
         */
        private static final StoredAlmeLiaConnectionManager INSTANCE = new StoredAlmeLiaConnectionManager();

        static StoredAlmeLiaConnectionManager get() {
            return INSTANCE;
        }
    }

    public static StoredAlmeLiaConnectionManager getInstance() {

        return InitOnDemandClassHolder.get();
    }

    // One connection outcome for an AlmeLia. The error is null on success.
    public static class AlmeLiaConnectionEvent {
        private final AlmeLiaPeripheral almelia;
        private final ConnectionManagerException error;

        AlmeLiaConnectionEvent(AlmeLiaPeripheral almelia, ConnectionManagerException error) {
            this.almelia = almelia;
            this.error = error;
        }

        public boolean isError() {
            return error != null;
        }

        public AlmeLiaPeripheral getAlmeLia() {
            return almelia;
        }

        @Deprecated
        public AlmeLiaPeripheral getPeripheral() {
            return almelia;
        }

        public ConnectionManagerException getError() {
            return error;
        }

        /**
         * Equality looks only at the AlmeLia and whether an error is present, not at which error.
         * Two failures of the same device compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AlmeLiaConnectionEvent event = (AlmeLiaConnectionEvent) o;
            return getAlmeLia().equals(event.getAlmeLia()) && Boolean.valueOf(this.isError()).equals(event.isError());
        }

        @Override
        public int hashCode() {
            // Hashes the same two parts that equals compares, so equal events share a hash code.
            return Objects.hash(getPeripheral(), this.isError());
        }
    }

    // Base type for the errors carried inside AlmeLiaConnectionEvent. They are delivered as event
    // values, not thrown.
    public static abstract class ConnectionManagerException extends Exception {
        ConnectionManagerException(Throwable throwable) {
            super(throwable);
        }
    }

    // Wraps a failure to write a newly connected AlmeLia to the store.
    public static class StorageException extends ConnectionManagerException {
        StorageException(Throwable throwable) {
            super(throwable);
        }
    }

    // Wraps any connection error other than a disconnect. After such an error the MAC is recorded
    // as a failed connection.
    public static class BluetoothException extends ConnectionManagerException {
        BluetoothException(Throwable throwable) {
            super(throwable);
        }
    }

    // Wraps a BleDisconnectedException or NoSuchElementException from the connection stream.
    public static class DisconnectedException extends ConnectionManagerException {
        DisconnectedException(Throwable throwable) {
            super(throwable);
        }
    }

    /*--------*
     * Public *
     *--------*/

    public Completable start(DataStore dataStore, Context context, Class<? extends DfuBaseService> dfuServiceClazz) {
        // Delegates with offline update zip URI support turned off.
        return start(dataStore, context, dfuServiceClazz, false);
    }

    public Completable start(DataStore dataStore, Context context, Class<? extends DfuBaseService> dfuServiceClazz, boolean offlineUpdateZipUrisSupport) {
        // Builds a new AlmeLiaCentral here even when the manager is already started, in which case
        // that central is never stored.
        return start(dataStore, new AlmeLiaCentral(context, dfuServiceClazz, offlineUpdateZipUrisSupport));
    }


    @SuppressWarnings("WeakerAccess")
    public Completable start(DataStore dataStore, AlmeLiaCentral central) {
        // Only the first call does any work. Later calls return a completed Completable and keep
        // the first store and central, even when given other arguments.
        if (started.compareAndSet(false, true)) {
            this.dataStore = dataStore;
            this.central = central;

            // Replaces the process-wide RxJava error handler. Undeliverable errors caused by a
            // BleException are logged, and anything else is rethrown as a RuntimeException.
            RxJavaPlugins.setErrorHandler(err -> {
                if ((err instanceof UndeliverableException) && (err.getCause() instanceof BleException)) {
                    // this is okay
                    Log.v(TAG, "Suppressed UndeliverableException: " + err);
                } else {
                    throw new RuntimeException("Unexpected Throwable in RxJavaPlugins error handler", err);
                }
            });

            // Without a store nothing is loaded, so enabled stays false and no AlmeLia is
            // reconnected.
            if (dataStore == null) {
                return Completable.complete();
            }

            // Nothing is loaded until the returned Completable is subscribed. The combiner runs
            // only after all three reads succeed, and it fills the in-memory state before
            // completion.
            return Single.zip(dataStore.getEnabled(), dataStore.getAddedAirTurns(), dataStore.getFailedConnections(), (enabled, addedAirTurns, failedConnections) -> {
                this.enabled.set(enabled);
                this.failedConnections.addAll(failedConnections);
                for (DataStore.AlmeLia addedAlmeLia : addedAirTurns) {
                    ATModelID atModelID = null;
                    try {
                        // Stored model numbers that findFromInt rejects, or that map to no Model,
                        // are logged and skipped, so one bad entry does not fail the whole load.
                        atModelID = ATModelID.findFromInt(addedAlmeLia.getModel());
                    } catch (IllegalArgumentException ex) {
                        Log.e(TAG, String.format("Invalid model %d for MAC: %s", addedAlmeLia.getModel(), addedAlmeLia.getMacAddress()));
                        continue;
                    }
                    AlmeLiaPeripheral.Model model = AlmeLiaPeripheral.Model.modelForModelID(atModelID);
                    if (model == null) {
                        Log.e(TAG, String.format("Invalid model %d for MAC: %s", addedAlmeLia.getModel(), addedAlmeLia.getMacAddress()));
                        continue;
                    }
                    // Devices the central cannot resolve are skipped as well. They stay in the
                    // store but are not put in addedAirTurns.
                    AlmeLiaPeripheral almeLia = central.getAlmeLiaByMacAddress(addedAlmeLia.getMacAddress(), model);
                    if (almeLia == null) {
                        Log.e(TAG, String.format("Could not get AlmeLia for MAC: %s", addedAlmeLia.getMacAddress()));
                        continue;
                    }
                    this.addedAirTurns.add(almeLia);
                    if (enabled) {
                        // The returned Single is not awaited, so start completes without waiting
                        // for any connection.
                        StoredAlmeLiaConnectionManager.this.connect(almeLia, true);
                    }
                }
                return enabled;
            }).ignoreElement().doOnError(err -> {
                // After a load failure the manager goes back to unstarted, so start can be called
                // again.
                this.dataStore = null;
                started.set(false);
            });
        }
        return Completable.complete();
    }

    public Single addAlmeLia(AlmeLiaPeripheral peripheral) {
        if (!started.get()) {
            throw new IllegalStateException("You must call AlmeLiaConnectionManager#start before calling this method");
        }

        if (!enabled.get()) {
            throw new IllegalStateException("Not enabled!");
        }

        // An already added device is not marked as adding. A later disconnect error therefore
        // reconnects it instead of dropping it.
        if (!addedAirTurns.contains(peripheral)) {
            addingAirTurns.add(peripheral);
        }

        // The Single succeeds with the first event of the connection, whether that event is a
        // success or an error.
        return connect(peripheral, true);
    }

    @SuppressWarnings("UnusedReturnValue")
    @Deprecated
    public Single addPeripheral(AlmeLiaPeripheral peripheral) {
        return addAlmeLia(peripheral);
    }

    public void disconnectAlmeLia(AlmeLiaPeripheral peripheral) throws IllegalStateException {
        if (!started.get()) {
            throw new IllegalStateException("You must call AlmeLiaConnectionManager#start before calling this method");
        }

        // This is a dispose, not an error, so no retry is scheduled. The doFinally in connect
        // drops the device from connectedAirTurns, but it stays in addedAirTurns.
        Disposable disposable = peripheralConnectionDisposables.remove(peripheral);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    // Returns the internal set itself, as do the other set getters, so callers see later changes.
    public Set<AlmeLiaPeripheral> getAddedAirTurns() {
        return addedAirTurns;
    }

    @Deprecated
    public Set<AlmeLiaPeripheral> getAddedPeripherals() {
        return addedAirTurns;
    }

    public Set<AlmeLiaPeripheral> getAddingAirTurns() {
        return addingAirTurns;
    }

    @Deprecated
    public Set<AlmeLiaPeripheral> getAddingPeripherals() {
        return addingAirTurns;
    }

    public AlmeLiaCentral getCentral() {
        return central;
    }

    public Set<AlmeLiaPeripheral> getConnectedAirTurns() {
        return connectedAirTurns;
    }

    @Deprecated
    public Set<AlmeLiaPeripheral> getConnectedPeripherals() {
        return connectedAirTurns;
    }

    // Subscribers get every outcome emitted after they subscribe, including the outcomes of
    // automatic reconnects, not only the first event of each connection.
    public Observable<AlmeLiaConnectionEvent> getConnectionEventObservable() {
        return connectedPeripheralsSubject;
    }

    public DataStore getDataStore() {
        return dataStore;
    }

    public boolean getEnabled() {
        return enabled.get();
    }

    public Set<String> getFailedConnections() {
        return failedConnections;
    }

    public Completable removeAlmeLia(AlmeLiaPeripheral almeLia) {
        disconnectAlmeLia(almeLia);

        // For an AlmeLia that was never added, only the disconnect above takes effect and the
        // store is not touched.
        if (!addedAirTurns.contains(almeLia)) {
            return Completable.complete();
        }

        // The device leaves the in-memory sets only once the store removal completes. If the
        // removal fails, the sets still hold the device, although its connection is already
        // disposed.
        Completable ret = dataStore == null ? Completable.complete() : dataStore.removeAlmeLia(almeLia.getMacAddress());
        return ret.doOnComplete(() -> {
            addedAirTurns.remove(almeLia);
            connectedAirTurns.remove(almeLia);
        });
    }

    @SuppressWarnings("UnusedReturnValue")
    @Deprecated
    public Completable removeAlmelia(AlmeLiaPeripheral almeLia) {
        return removeAlmeLia(almeLia);
    }

    @SuppressWarnings("UnusedReturnValue")
    public Completable removeAllAirTurns() {
        // Each removal is built now, and its set changes run only on completion, so addedAirTurns
        // is not modified while this loop runs.
        Set<Completable> removes = new HashSet<>();
        for (AlmeLiaPeripheral almeLia : addedAirTurns) {
            removes.add(removeAlmeLia(almeLia));
        }
        // The removals run concurrently, and the result fails as soon as any one of them fails.
        return Completable.merge(removes);
    }

    public Completable removeAllFailedConnections() {
        Set<Completable> removes = new HashSet<>();
        for (String failedConnection : failedConnections) {
            removes.add(removeFailedConnection(failedConnection));
        }
        return Completable.merge(removes);
    }

    public Completable removeFailedConnection(String macAddress) {
        if (!started.get()) {
            throw new IllegalStateException("You must call AlmeLiaConnectionManager#start before calling this method");
        }

        // A MAC that is not recorded as failed completes at once without touching the store.
        if (!failedConnections.contains(macAddress)) {
            return Completable.complete();
        }

        Completable ret = dataStore == null ? Completable.complete() : dataStore.removeFailedConnection(macAddress);
        return ret.doOnComplete(() -> {
            failedConnections.remove(macAddress);
        });
    }

    public Completable reset() {
        // The three operations are subscribed together. setEnabled(false) does its writes and
        // disconnects only if the manager is currently enabled.
        return Completable.mergeArray(removeAllAirTurns(), removeAllFailedConnections(), setEnabled(false));
    }

    @SuppressWarnings("UnusedReturnValue")
    public Single retryAlmeLiaConnection(AlmeLiaPeripheral peripheral) throws IllegalStateException, IllegalArgumentException {
        // Unlike addAlmeLia, only devices that were already added can be retried, and this check
        // runs before the started check.
        if (!addedAirTurns.contains(peripheral)) {
            throw new IllegalArgumentException("The AlmeLia provided was not already added");
        }
        if (!started.get()) {
            throw new IllegalStateException("You must call AlmeLiaConnectionManager#start before calling this method");
        }
        if (!enabled.get()) {
            throw new IllegalStateException("Not enabled!");
        }
        return connect(peripheral, true);
    }

    @SuppressWarnings("UnusedReturnValue")
    @Deprecated
    public Single retryPeripheralConnection(AlmeLiaPeripheral peripheral) throws IllegalStateException, IllegalArgumentException {
        return retryAlmeLiaConnection(peripheral);
    }

    public Completable setEnabled(boolean enable) {
        // A request that matches the current state completes at once without writing to the store.
        if (this.enabled.get() == enable) {
            return Completable.complete();
        }

        // The flag changes only after the store accepts the new value. compareAndSet makes two
        // overlapping calls for the same value act only once.
        Completable ret = dataStore == null ? Completable.complete() : dataStore.setEnabled(enable);
        return ret.doOnComplete(() -> {
            if (this.enabled.compareAndSet(!enable, enable)) {
                if (!enable) {
                    // Iterates over a copy, because disposing runs each stream's doFinally, which
                    // removes that stream's entry from the map being iterated.
                    for (Disposable disposable : new HashSet<>(peripheralConnectionDisposables.values())) {
                        disposable.dispose();
                    }
                    this.peripheralConnectionDisposables.clear();
                    this.connectedAirTurns.clear();
                } else {
                    // Re-enabling reconnects every added AlmeLia, including those that failed
                    // before.
                    for (AlmeLiaPeripheral p : addedAirTurns) {
                        this.connect(p, true);
                    }
                }
            }
        });
    }

    private Single connect(AlmeLiaPeripheral peripheral, boolean reconnectOnDisconnect) {

        // Receives only the first event of this connection for the caller. Later events still
        // reach connectedPeripheralsSubject.
        SingleSubject<AlmeLiaConnectionEvent> subject = SingleSubject.create();
        final Map<AlmeLiaPeripheral, Disposable> peripheralConnectionDisposables = this.peripheralConnectionDisposables;

        // peripheral.connect receives the negation of reconnectOnDisconnect. Every call in this
        // class except the delayed retry passes true.
        Observable<AlmeLiaConnectionEvent> obs = peripheral.connect(!reconnectOnDisconnect)
                .flatMapSingle(almeLia -> {
                    // An already-added AlmeLia only updates the in-memory sets. Only a first-time
                    // add writes to the store.
                    if (addedAirTurns.contains(almeLia)) {
                        addingAirTurns.remove(almeLia);
                        connectedAirTurns.add(almeLia);
                        return Single.just(new AlmeLiaConnectionEvent(almeLia, null));
                    }
                    Completable obs2;
                    if (dataStore == null) {
                        obs2 = Completable.complete();
                    } else {
                        // A first-time add persists the AlmeLia and clears any stored failure for
                        // its MAC. A storage error becomes a StorageException event rather than an
                        // error on the stream.
                        obs2 = Completable.mergeArray(dataStore.addAlmeLia(almeLia), dataStore.removeFailedConnection(almeLia.getMacAddress()));
                    }
                    // Emits the device only after both store writes complete. Only then is it
                    // moved from adding to added and connected, and its failed MAC cleared in
                    // memory.
                    return obs2.toSingleDefault(almeLia)
                            .doOnSuccess(a -> {
                                addingAirTurns.remove(a);
                                addedAirTurns.add(a);
                                connectedAirTurns.add(a);
                                failedConnections.remove(a.getMacAddress());
                            })
                            .map(a -> new AlmeLiaConnectionEvent(a, null))
                            .onErrorReturn(err -> new AlmeLiaConnectionEvent(almeLia, new StorageException(err)));

                })
                .onErrorReturn(err -> {
                    // These two errors count as a disconnect. An AlmeLia still being added is just
                    // dropped from the adding set and not retried.
                    if ((err instanceof BleDisconnectedException) || (err instanceof NoSuchElementException)) {
                        if (addingAirTurns.contains(peripheral)) {
                            addingAirTurns.remove(peripheral);
                        } else {
                            // Dropping the entry now lets the delayed check see no registered
                            // connection, unless a newer connect registers one in the meantime.
                            peripheralConnectionDisposables.remove(peripheral);

                            // reconnect after a short delay
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                // The retry 500 ms later runs on the main looper. It is skipped if
                                // the device is connected again, another connection has been
                                // registered, the manager was disabled or the device was removed
                                // in the meantime.
                                if (enabled.get() && addedAirTurns.contains(peripheral) && !peripheral.isConnected() && !peripheralConnectionDisposables.containsKey(peripheral)) {
                                    // This call's returned Single is discarded, so its outcome
                                    // reaches listeners only through connectedPeripheralsSubject.
                                    this.connect(peripheral, false);
                                }
                            }, 500L);
                        }
                    } else {
                        final Completable obs2;
                        if (dataStore == null) {
                            obs2 = Completable.complete();
                        } else {
                            // The write below is subscribed without waiting for it, so the error
                            // event is returned before the write finishes.
                            obs2 = dataStore.addFailedConnection(peripheral.getMacAddress());
                        }
                        // A store error is logged and turned into completion. The MAC is therefore
                        // added to failedConnections and the device dropped from the adding set
                        // either way.
                        obs2.doOnError(e -> Log.e(TAG, "Could not store failed connection: " + e)).onErrorComplete().doOnComplete(() -> {
                            failedConnections.add(peripheral.getMacAddress());
                        }).doOnComplete(() -> {
                            addingAirTurns.remove(peripheral);
                        }).onErrorComplete().subscribe();
                        // The stream ends after this event, so no retry is scheduled for
                        // non-disconnect errors.
                        return new AlmeLiaConnectionEvent(peripheral, new BluetoothException(err));
                    }
                    return new AlmeLiaConnectionEvent(peripheral, new DisconnectedException(err));
                })
                .doFinally(() -> {
                    // Runs when the stream ends after an error or is disposed, including a dispose
                    // from disconnectAlmeLia, setEnabled(false) or a newer connect.
                    connectedAirTurns.remove(peripheral);
                    peripheralConnectionDisposables.remove(peripheral);
                });

        // An earlier connection for the device is disposed before the new one is registered. Its
        // doFinally therefore runs now and cannot remove the new map entry.
        Disposable previous = peripheralConnectionDisposables.remove(peripheral);
        if (previous != null) {
            previous.dispose();
        }
        // Subscribing starts the connection. Each event is first pushed to the shared subject, and
        // the first one also completes the caller's Single, while onErrorReturn turns errors into
        // events before they reach here.
        peripheralConnectionDisposables.put(peripheral, (obs.doOnNext(event -> connectedPeripheralsSubject.onNext(event))).subscribe(subject::onSuccess, err -> Log.e(TAG, "Error should not occur: " + err)));

        return subject;
    }
}

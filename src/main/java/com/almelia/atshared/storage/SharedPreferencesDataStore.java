/*
 * Backs the DataStore contract with three Android SharedPreferences files: one maps peripheral MAC
 * addresses to model IDs, one uses failed connection addresses as its keys, and one holds the
 * enabled flag. Each mutator queues its edit with apply() and returns a Completable that has
 * already completed, so the result carries nothing about the disk write. Each reader takes a
 * snapshot when it is called, not when it is subscribed, and wraps it in Single.just.
 */
package com.almelia.atshared.storage;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SharedPreferencesDataStore implements DataStore {
    private final SharedPreferences almeliaPreferences;
    private final SharedPreferences failedConnectionPreferences;
    private final SharedPreferences otherPreferences;

    public SharedPreferencesDataStore(Context context) {
        almeliaPreferences = context.getSharedPreferences(DataStore.StorageID.AirTurns.uniqueID(), Context.MODE_PRIVATE);
        failedConnectionPreferences = context.getSharedPreferences(DataStore.StorageID.FailedConnections.uniqueID(), Context.MODE_PRIVATE);
        // The third file uses the bare prefix as its name, for example com.almelia.atshared, so it
        // never collides with the two suffixed files.
        otherPreferences = context.getSharedPreferences(StorageID.UNIQUE_PREFIX, Context.MODE_PRIVATE);
    }

    @Override
    public Completable addFailedConnection(String address) {
        // Only the key matters here, since getFailedConnections reads keys alone; adding the same
        // address twice just overwrites one entry.
        failedConnectionPreferences.edit().putBoolean(address, true).apply();
        return Completable.complete();
    }

    @Override
    public Completable removeFailedConnection(String address) {
        failedConnectionPreferences.edit().remove(address).apply();
        return Completable.complete();
    }

    @Override
    public Single<Set<String>> getFailedConnections() {
        // The keys are copied into a new HashSet, so the caller gets a set of its own.
        return Single.just(new HashSet<>(failedConnectionPreferences.getAll().keySet()));
    }

    @Override
    public Completable setEnabled(boolean enableEnabled) {
        otherPreferences.edit().putBoolean(StorageID.Enabled.toString(), enableEnabled).apply();
        return Completable.complete();
    }

    @Override
    public Single<Boolean> getEnabled() {
        // Reports false if the flag was never written.
        return Single.just(otherPreferences.getBoolean(StorageID.Enabled.toString(), false));
    }

    @Override
    public Completable addAlmeLia(AlmeLia turn) {
        // The MAC address is the key, so adding a known address with another model replaces the
        // stored model.
        almeliaPreferences.edit().putInt(turn.getMacAddress(), turn.getModel()).apply();
        return Completable.complete();
    }

    @Override
    public Completable removeAlmeLia(String turn) {
        almeliaPreferences.edit().remove(turn).apply();
        return Completable.complete();
    }

    @Override
    public Single<Set<AlmeLia>> getAddedAirTurns() {
        Map<String, ?> turns = almeliaPreferences.getAll();
        Set<AlmeLia> peripherals = new HashSet<>();

        for(Map.Entry<String, ?> entry : turns.entrySet()) {
            // Values of any other type are skipped instead of failing the cast.
            if(entry.getValue() instanceof Integer) {
                peripherals.add(new AlmeLia(entry.getKey(), ((Integer) entry.getValue())));
            }
        }
        return Single.just(peripherals);
    }

    @Override
    public Completable removeAllAddedAirTurns() {
        // Clears only the peripherals file; failed connections and the enabled flag remain.
        almeliaPreferences.edit().clear().apply();
        return Completable.complete();
    }
}

package com.almelia.atshared.storage;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import com.almelia.atshared.AlmeLiaPeripheral;

import java.util.Objects;
import java.util.Set;

/**
 * Storage contract for added peripherals, failed connection addresses and an enabled flag. Every
 * mutator returns a Completable that reports the outcome.
 */
public interface DataStore {

    /**
     * @param address of a failed connection to add
     * @return Operation success or failure.
     */
    Completable addFailedConnection(String address);

    /**
     * @param address of a failed connection to remove
     * @return Operation success or failure.
     */
    Completable removeFailedConnection(String address);

    /**
     * @return A set of failed connections
     */
    Single<Set<String>> getFailedConnections();

    /**
     * @param enableEnabled whether the store is enabled
     * @return Operation success or failure.
     */
    Completable setEnabled(boolean enableEnabled);

    /**
     * @return whether the store is enabled
     */
    Single<Boolean> getEnabled();

    /**
     * @param peripheral peripheral to add
     * @return Operation success or failure.
     */
    default Completable addAlmeLia(AlmeLiaPeripheral peripheral) {
        // Wraps the peripheral in an AlmeLia, so its MAC address and model ID are read now. A null
        // peripheral throws when its fields are read.
        return addAlmeLia(new AlmeLia(peripheral));
    }

    Completable addAlmeLia(AlmeLia turn);

    /**
     * @param turn MAC address of the peripheral to remove
     * @return Operation success or failure.
     */
    Completable removeAlmeLia(String turn);

    /**
     * @return set of all added peripherals
     */
    Single<Set<AlmeLia>> getAddedAirTurns();

    /**
     * @return Operation success or failure.
     */
    Completable removeAllAddedAirTurns();

    /**
     * Each constant names one storage area. uniqueID() gives the prefixed name and toString()
     * gives the bare identifier.
     */
    enum StorageID {
        AirTurns("airturns"),
        FailedConnections("failed"),
        Enabled("enabled");

        // Prefix for the preference file names
        public static String UNIQUE_PREFIX = "com.almelia.atshared";

        StorageID(String identifier) {
            this.identifier = identifier;
        }

        private final String identifier;

        /**
         * Example: AirTurns gives "com.almelia.atshared.airturns". UNIQUE_PREFIX is read on every
         * call, so reassigning that public field changes all later names.
         */
        public String uniqueID() {
            return UNIQUE_PREFIX + "." + identifier;
        }

        @Override
        public String toString() {
            // Returns only the bare identifier, without the prefix, so it can be used as a key
            // inside a file.
            return this.identifier;
        }
    }

    /**
     * Value type: two instances are equal when both MAC address and model match. hashCode uses the
     * same two fields, so sets hold one entry per pair.
     */
    class AlmeLia {
        private final String macAddress;
        private final int model;

        public AlmeLia(String macAddress, int model) {
            this.macAddress = macAddress;
            this.model = model;
        }

        public AlmeLia(AlmeLiaPeripheral peripheral) {
            this(peripheral.getMacAddress(), peripheral.getModel().modelID().value());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AlmeLia that = (AlmeLia) o;
            // The MAC address comparison is case-sensitive.
            return getModel() == that.getModel() && getMacAddress().equals(that.getMacAddress());
        }

        public String getMacAddress() {
            return macAddress;
        }

        public int getModel() {
            return model;
        }

        @Override
        public int hashCode() {
            return Objects.hash(getMacAddress(), getModel());
        }
    }
}

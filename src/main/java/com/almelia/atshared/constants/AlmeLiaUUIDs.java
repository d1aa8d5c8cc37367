/*
 * Builds java.util.UUID constants for Bluetooth LE services, characteristics and descriptors.
 * Standard and literal UUIDs are parsed by uuidFromString, while board-specific ones come from
 * ATBLEUUID.getUUID. Each Service holds the values() of its characteristic enum, and each
 * characteristic holds the descriptors it carries. A caller can walk service, then characteristic,
 * then descriptor through the UUIDEnum and CharacteristicsEnum interfaces alone, without knowing
 * the concrete enum types.
 */
package com.almelia.atshared.constants;

import com.almelia.atshared.atsc.ATBLEUUID;

import java.util.UUID;

/**
 * UUIDs for constants used by AlmeLia boards.
 */
public final class AlmeLiaUUIDs {
    /**
     * The private constructor blocks instantiation; the class only groups a static helper and
     * nested types.
     */
    private AlmeLiaUUIDs() {
    }

    /**
     * Parse a UUID in shorthand form
     *
     * @param shortUUID 4- or 8-character short form, or a full UUID string
     * @return short uuid in full bluetooth format
     */
    public static UUID uuidFromString(String shortUUID) {
        // Every branch of the switch overwrites this initial value.
        String resultString = "";
        switch (shortUUID.length()) {
            // A 4-character 16-bit shorthand is placed onto the Bluetooth base UUID, so "2902"
            // becomes "00002902-0000-1000-8000-00805f9b34fb".
            case 4:
                resultString = String.format("0000%s-0000-1000-8000-00805f9b34fb", shortUUID);
                break;
            // An 8-character 32-bit shorthand replaces the whole first group, so "0000ffc9"
            // becomes "0000ffc9-0000-1000-8000-00805f9b34fb".
            case 8:
                resultString = String.format("%s-0000-1000-8000-00805f9b34fb", shortUUID);
                break;
            // Any other length, such as a full 36-character string, is parsed as is. A null
            // argument fails earlier with NullPointerException at length(), and malformed text
            // makes UUID.fromString throw IllegalArgumentException.
            default:
                resultString = shortUUID;
        }
        // Hex digits are case-insensitive here, so mixed-case constants such as the uppercase OTA
        // strings give the same UUID as lowercase ones.
        return UUID.fromString(resultString.toLowerCase());
    }

    /**
     * Interface for an enum that has a UUID
     */
    public interface UUIDEnum {
        /**
         * This shared getter lets services, characteristics and descriptors be handled through one
         * type.
         */
        public UUID getUuid();
    }

    /**
     * Interface for a characteristic enum that has a UUID and a list of descriptors
     */
    public interface CharacteristicsEnum extends UUIDEnum {

        /**
         * Each implementation returns its own stored array, not a copy, so changing its elements
         * changes the constant for every caller.
         */
        public UUIDEnum[] descriptors();
    }

    /**
     * 0x2902 is the standard Client Characteristic Configuration Descriptor, which a client writes
     * to enable notifications or indications. It is listed on exactly those characteristics
     * expected to notify.
     */
    public enum Descriptor implements UUIDEnum {

        CCCD("2902");

        private final UUID uuid;

        Descriptor(String shortUUID) {
            uuid = uuidFromString(shortUUID);
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    /**
     * These are standard 16-bit Device Information characteristics, and none carries a descriptor.
     */
    public enum DeviceInformationCharacteristic implements CharacteristicsEnum {
        ManufacturerName("2a29"),
        ModelNumber("2a24"),
        PnPID("2a50"),
        HardwareRevisionString("2a27"),
        FirmwareRevisionString("2a26"),
        SystemID("2a23");

        private final UUID uuid;
        private final UUIDEnum[] descriptors;

        DeviceInformationCharacteristic(String shortUUID, UUIDEnum[] descriptors) {
            uuid = uuidFromString(shortUUID);
            this.descriptors = descriptors;
        }

        /**
         * The one-argument form supplies an empty array, so descriptors() returns an empty array
         * rather than null. The other enums use the same pattern.
         */
        DeviceInformationCharacteristic(String shortUUID) {
            this(shortUUID, new UUIDEnum[0]);
        }

        public UUIDEnum[] descriptors() {
            return descriptors;
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    /**
     * Battery Level lists the CCCD so that level changes can be subscribed to.
     */
    public enum BatteryServiceCharacteristic implements CharacteristicsEnum {
        BatteryLevel("2a19", new UUIDEnum[]{Descriptor.CCCD});

        private final UUID uuid;
        private final UUIDEnum[] descriptors;

        BatteryServiceCharacteristic(String shortUUID, UUIDEnum[] descriptors) {
            uuid = uuidFromString(shortUUID);
            this.descriptors = descriptors;
        }

        BatteryServiceCharacteristic(String shortUUID) {
            this(shortUUID, new UUIDEnum[0]);
        }

        public UUIDEnum[] descriptors() {
            return descriptors;
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    /**
     * The UUIDs come already built from the native ATBLEUUID constants instead of being parsed
     * from strings here. Of this group, only PairingState lists a CCCD.
     */
    public enum AlmeLiaDeviceInfoCharacteristic implements CharacteristicsEnum {

        ModeFeatures(ATBLEUUID.ModeFeaturesCharacteristic),
        DigitalPortsAvailable(ATBLEUUID.DigitalPortsAvailableCharacteristic),
        AnalogPortsAvailable(ATBLEUUID.AnalogPortsAvailableCharacteristic),
        AnalogPortsConnected(ATBLEUUID.AnalogPortsConnectedCharacteristic),
        PairingState(ATBLEUUID.PairingStateCharacteristic, new UUIDEnum[]{Descriptor.CCCD});

        private final UUID uuid;
        private final UUIDEnum[] descriptors;

        AlmeLiaDeviceInfoCharacteristic(ATBLEUUID shortUUID, UUIDEnum[] descriptors) {
            uuid = shortUUID.getUUID();
            this.descriptors = descriptors;
        }

        AlmeLiaDeviceInfoCharacteristic(ATBLEUUID shortUUID) {
            this(shortUUID, new UUIDEnum[0]);
        }

        public UUIDEnum[] descriptors() {
            return descriptors;
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    /**
     * All three state characteristics list the CCCD, so port and mode changes can be pushed to the
     * client.
     */
    public enum AlmeLiaStateCharacteristic implements CharacteristicsEnum {

        DigitalPortState(ATBLEUUID.DigitalPortStateCharacteristic, new UUIDEnum[]{Descriptor.CCCD}),
        AnalogPortState(ATBLEUUID.AnalogPortStateCharacteristic, new UUIDEnum[]{Descriptor.CCCD}),
        DeviceMode(ATBLEUUID.DeviceModeCharacteristic, new UUIDEnum[]{Descriptor.CCCD});

        private final UUID uuid;
        private final UUIDEnum[] descriptors;

        AlmeLiaStateCharacteristic(ATBLEUUID shortUUID, UUIDEnum[] descriptors) {
            uuid = shortUUID.getUUID();
            this.descriptors = descriptors;
        }

        AlmeLiaStateCharacteristic(ATBLEUUID shortUUID) {
            this(shortUUID, new UUIDEnum[0]);
        }

        public UUIDEnum[] descriptors() {
            return descriptors;
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    /**
     * This enum has a single characteristic that carries a CCCD.
     */
    public enum ChargingStateCharacteristic implements CharacteristicsEnum {
        ChargingState(ATBLEUUID.ChargingStateCharacteristic, new UUIDEnum[]{Descriptor.CCCD});

        private final UUID uuid;
        private final UUIDEnum[] descriptors;

        ChargingStateCharacteristic(ATBLEUUID shortUUID, UUIDEnum[] descriptors) {
            uuid = shortUUID.getUUID();
            this.descriptors = descriptors;
        }

        ChargingStateCharacteristic(ATBLEUUID shortUUID) {
            this(shortUUID, new UUIDEnum[0]);
        }

        public UUIDEnum[] descriptors() {
            return descriptors;
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    /**
     * ConnectionControl declares no descriptors.
     */
    public enum DeviceParametersCharacteristic implements CharacteristicsEnum {
        ConnectionControl(ATBLEUUID.ConnectionControlCharacteristic);

        private final UUID uuid;
        private final UUIDEnum[] descriptors;

        DeviceParametersCharacteristic(ATBLEUUID shortUUID, UUIDEnum[] descriptors) {
            uuid = shortUUID.getUUID();
            this.descriptors = descriptors;
        }

        DeviceParametersCharacteristic(ATBLEUUID shortUUID) {
            this(shortUUID, new UUIDEnum[0]);
        }

        public UUIDEnum[] descriptors() {
            return descriptors;
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    /**
     * None of the programming characteristics declares a descriptor.
     */
    public enum ProgrammingCharacteristic implements CharacteristicsEnum {
        DigitalPortConfig(ATBLEUUID.PortConfigCharacteristic),
        DigitalPortConfigMaxLength(ATBLEUUID.PortConfigMaxLengthCharacteristic),
        DelayBeforeRepeat(ATBLEUUID.DelayBeforeRepeatCharacteristic),
        RepeatRate(ATBLEUUID.RepeatRateCharacteristic),
        IdleTimeout(ATBLEUUID.IdlePowerOffCharacteristic),
        ConnectionSpeed(ATBLEUUID.ConnectionConfigurationCharacteristic),
        PairingMethod(ATBLEUUID.PairingMethodCharacteristic),
        DebounceTime(ATBLEUUID.DebounceTimeCharacteristic),
        OEMConfig(ATBLEUUID.OEMCharacteristic),
        AnalogInputConfig(ATBLEUUID.AnalogInputConfigCharacteristic),
        AnalogAction(ATBLEUUID.AnalogActionCharacteristic),
        AnalogPortConfig(ATBLEUUID.AnalogPortConfigCharacteristic);

        private final UUID uuid;
        private final UUIDEnum[] descriptors;

        ProgrammingCharacteristic(ATBLEUUID shortUUID, UUIDEnum[] descriptors) {
            uuid = shortUUID.getUUID();
            this.descriptors = descriptors;
        }

        ProgrammingCharacteristic(ATBLEUUID shortUUID) {
            this(shortUUID, new UUIDEnum[0]);
        }

        public UUIDEnum[] descriptors() {
            return descriptors;
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    /**
     * This enum mixes ATBLEUUID values with literal 128-bit strings. Java selects the constructor
     * by argument type, and the 36-character strings take the default branch of uuidFromString.
     */
    public enum OTAUpdateCharacteristic implements CharacteristicsEnum {

        SDKVersion(ATBLEUUID.SDKVersionCharacteristic),
        ControlByte("47c17590-a9c1-11e3-a5e2-0800200c9a66"),
        Hash("0D6697A8-A13A-4979-B82E-CEBF6E7AEE1E"),
        UpdateData("5d55d5b0-959c-11e3-a5e2-0800200c9a66"),
        ChunkSize("444EF8BB-BB2E-4BDB-8617-4B71ABECE1A0"),
        /**
         * ChunkComplete is the only member of this enum that lists a CCCD.
         */
        ChunkComplete("1fe0485c-7cd8-4ca9-8685-bf1a90c40789",
                new UUIDEnum[]{Descriptor.CCCD});

        private final UUID uuid;
        private final UUIDEnum[] descriptors;

        OTAUpdateCharacteristic(ATBLEUUID shortUUID, UUIDEnum[] descriptors) {
            uuid = shortUUID.getUUID();
            this.descriptors = descriptors;
        }

        /**
         * The parameter is named fullUUID, but the argument goes through uuidFromString and so
         * would also accept a shorthand.
         */
        OTAUpdateCharacteristic(String fullUUID, UUIDEnum[] descriptors) {
            uuid = AlmeLiaUUIDs.uuidFromString(fullUUID);
            this.descriptors = descriptors;
        }

        OTAUpdateCharacteristic(ATBLEUUID shortUUID) {
            this(shortUUID, new UUIDEnum[0]);
        }

        OTAUpdateCharacteristic(String fullUUID) {
            this(fullUUID, new UUIDEnum[0]);
        }

        public UUIDEnum[] descriptors() {
            return descriptors;
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    /**
     * Both literals already sit on the Bluetooth base UUID, so they equal what the shorthands
     * "FFC9" and "FFCA" would produce. Only Read lists a CCCD.
     */
    public enum IxbeVikCommandCharacteristic implements CharacteristicsEnum {
        Write("0000FFC9-0000-1000-8000-00805F9B34FB"),
        Read("0000FFCA-0000-1000-8000-00805F9B34FB", new UUIDEnum[]{Descriptor.CCCD});

        private final UUID uuid;
        private final UUIDEnum[] descriptors;

        IxbeVikCommandCharacteristic(String fullUUID, UUIDEnum[] descriptors) {
            uuid = AlmeLiaUUIDs.uuidFromString(fullUUID);
            this.descriptors = descriptors;
        }

        IxbeVikCommandCharacteristic(String fullUUID) {
            this(fullUUID, new UUIDEnum[0]);
        }

        public UUIDEnum[] descriptors() {
            return descriptors;
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    /**
     * Each Service takes values() from its characteristic enum, so a constant added to one of
     * those enums is picked up by its service automatically. values() returns a fresh array, so
     * each service holds its own copy of the list.
     */
    public enum Service implements UUIDEnum {
        /**
         * 0x180a and 0x180f are the standard Device Information and Battery service UUIDs.
         */
        DeviceInformation("180a", DeviceInformationCharacteristic.values()),
        Battery("180f", BatteryServiceCharacteristic.values()),

        AlmeLiaDeviceInfo(ATBLEUUID.DeviceInfoService, AlmeLiaDeviceInfoCharacteristic.values()),
        ChargingState(ATBLEUUID.ChargingStateService, ChargingStateCharacteristic.values()),
        DeviceParameters(ATBLEUUID.DeviceParametersService, DeviceParametersCharacteristic.values()),

        OTAUpdate(ATBLEUUID.OTAService, OTAUpdateCharacteristic.values()),
        Programming(ATBLEUUID.ProgrammingService, ProgrammingCharacteristic.values()),
        State(ATBLEUUID.StateService, AlmeLiaStateCharacteristic.values()),

        /**
         * This full literal takes the default branch of uuidFromString and equals the base-UUID
         * expansion of "FFC8".
         */
        IxbeVikCommandService("0000FFC8-0000-1000-8000-00805F9B34FB",
                IxbeVikCommandCharacteristic.values());

        private final UUID uuid;
        private final CharacteristicsEnum[] characteristics;

        /**
         * The string constructor handles standard shorthands and full literals, while the
         * ATBLEUUID overload uses UUIDs built by the native layer.
         */
        Service(String fullUUID, CharacteristicsEnum[] characteristics) {
            uuid = AlmeLiaUUIDs.uuidFromString(fullUUID);
            this.characteristics = characteristics;
        }

        Service(ATBLEUUID shortUUID, CharacteristicsEnum[] characteristics) {
            uuid = shortUUID.getUUID();
            this.characteristics = characteristics;
        }

        /**
         * Like descriptors(), this returns the stored array directly.
         */
        public CharacteristicsEnum[] characteristics() {
            return characteristics;
        }

        public UUID getUuid() {
            return uuid;
        }
    }
}

/*
 * Each object the library would allocate is kept as a Java object in one static map under a handle
 * that counts up from 1, so 0 can mean no object. Objects it contains, such as an action's
 * parameters or an input's limits, are held by their own handles. Nothing here removes an entry,
 * so every handle stays valid and its object stays reachable for the whole test run. A
 * SWIG-wrapped native library instead frees an object when its wrapper is deleted.
 */
package stubs.natives;

import com.almelia.atshared.atsc.ATAnalogAction;
import com.almelia.atshared.atsc.ATAnalogInputConfig;
import com.almelia.atshared.atsc.ATAnalogInputConfigCalibrationLimits;
import com.almelia.atshared.atsc.ATAnalogInputConfigManager;
import com.almelia.atshared.atsc.ATAnalogPortConfig;
import com.almelia.atshared.atsc.ATAssociatedModePortData;
import com.almelia.atshared.atsc.ATBLEAdvertisementManufacturerData;
import com.almelia.atshared.atsc.ATBLEUUID;
import com.almelia.atshared.atsc.ATConfig;
import com.almelia.atshared.atsc.ATMIDIMessage;
import com.almelia.atshared.atsc.ATModelID;
import com.almelia.atshared.atsc.ATMutableBytes;
import com.almelia.atshared.atsc.ATPort;
import com.almelia.atshared.atsc.ATPortConfig;
import com.almelia.atshared.atsc.ATPortConfigItemValue;
import com.almelia.atshared.atsc.ATSharedComponentsJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the controllers' native shared-components library behind ATSharedComponentsJNI,
 * which can't be had here (a Robolectric shadow, registered in robolectric.properties). It holds
 * the library's objects by handle and does the part that scanning for and adding a controller
 * needs: the controllers' BLE UUIDs (fixed values made from each constant's name, since the
 * library's own are not at hand; a reversed UUID holds its bytes in reverse order) and the
 * manufacturer data of an advertisement, encoded as company ID (2 bytes, little-endian, only when
 * asked for), state flags (1 byte) and model ID (1 byte); and the name of the model the app takes for
 * a Spark Control (the four-switch BT500S4, named as the app's check of a controller's name expects);
 * the switch ports of the models whose switches the app numbers (a Spark Control's four, a Spark
 * Control X's six); and a controller's mode and charging state, each one byte holding its value.
 * <p>
 * The settings a controller keeps, in encodings of our own (the library's are not known): a port,
 * a mode or a set of ports (one bit a port) is one byte; an analog input value two bytes, signed,
 * low first; a mode and port record one byte (mode in the high four bits, port in the low four)
 * followed by its data. An analog action is its type, port, flags (enabled, force proprietary, has
 * a mid point) and associated axis, a byte each. An analog input config manager keeps each sensed
 * port's analog input (enabled until told otherwise) and runs its calibration: begin, then the
 * maximum, the minimum and, if it has one, the mid point, each the port's value at that moment,
 * until cancelled; its data is ten bytes a port (port, flags, calibration state, axis, then the
 * minimum, mid point and maximum). An analog port config is its type, flags (inverted,
 * logarithmic), scale factor and associated data (for the MIDI type, the MIDI message); a MIDI
 * message is its standard MIDI bytes. A switch's port config is its sequence type, then its items:
 * each item's mechanism (the high bit set when an off value follows), its on value and its off
 * value; a value is its type, the length of its code data and that data (for the MIDI type, its
 * MIDI messages). A config keeps port and analog port configs by mode and port.
 * Every other native function answers its type's default value.
 */
@Implements(ATSharedComponentsJNI.class)
public class ShadowATSharedComponentsJNI {
    private static final Map<Long, Object> objects = new HashMap<>();
    private static final Map<String, Long> constants = new HashMap<>();
    private static long nextHandle = 1;

    private static synchronized long put(Object object) {
        long handle = nextHandle++;
        objects.put(handle, object);
        return handle;
    }

    private static synchronized Object get(long handle) {
        return objects.get(handle);
    }

    private static synchronized long constantUuid(String name) {
        Long handle = constants.get(name);
        if (handle == null) {
            UUID uuid = UUID.nameUUIDFromBytes(name.getBytes());
            handle = put(ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array());
            constants.put(name, handle);
        }
        return handle;
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaConnectionControlCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaConnectionControlCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaConnectionConfigurationCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaConnectionConfigurationCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaChargingStateCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaChargingStateCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaPairingMethodCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaPairingMethodCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaPairingStateCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaPairingStateCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaDeviceModeCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaDeviceModeCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaDigitalPortStateCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaDigitalPortStateCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaDigitalPortsAvailableCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaDigitalPortsAvailableCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaAnalogPortStateCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaAnalogPortStateCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaAnalogPortsAvailableCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaAnalogPortsAvailableCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaAnalogPortsConnectedCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaAnalogPortsConnectedCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaDelayBeforeRepeatCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaDelayBeforeRepeatCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaRepeatRateCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaRepeatRateCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaDebounceTimeCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaDebounceTimeCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaModeFeaturesCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaModeFeaturesCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaIdlePowerOffCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaIdlePowerOffCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaDeviceParametersService_get() {
        return constantUuid("ATBLEUUIDAlmeLiaDeviceParametersService");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaStateService_get() {
        return constantUuid("ATBLEUUIDAlmeLiaStateService");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaChargingStateService_get() {
        return constantUuid("ATBLEUUIDAlmeLiaChargingStateService");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaProgrammingService_get() {
        return constantUuid("ATBLEUUIDAlmeLiaProgrammingService");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaDeviceInfoService_get() {
        return constantUuid("ATBLEUUIDAlmeLiaDeviceInfoService");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaOEMCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaOEMCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaSDKVersionCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaSDKVersionCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaOTAService_get() {
        return constantUuid("ATBLEUUIDAlmeLiaOTAService");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaPortConfigMaxLengthCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaPortConfigMaxLengthCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaPortConfigCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaPortConfigCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaAnalogActionCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaAnalogActionCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaAnalogInputConfigCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaAnalogInputConfigCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaAnalogPortConfigCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaAnalogPortConfigCharacteristic");
    }

    /** The Spark Control's model name; the library names no other model here (each keeps its constant's name). */
    @Implementation
    protected static String ATModelIDGetModelName(int modelID) {
        return modelID == ATModelID.ATModelIDBT500S4.value() ? "SKC50S-4" : null;
    }

    /**
     * A model's switch ports in their physical order, as the app numbers its switches: a Spark
     * Control's switches 1 to 4 are ports 1, 3, 2 and 4; a Spark Control X's switches 1 to 4, A and
     * B are ports 1, 2, 4, 5, 3 and 6. The app knows no other model's switches.
     */
    @Implementation
    protected static ATPort[] ATModelIDGetPhysicalDigitalPortOrder(int modelID) {
        if (modelID == ATModelID.ATModelIDBT500S4.value()) {
            return new ATPort[] {ATPort.ATPort1, ATPort.ATPort3, ATPort.ATPort2, ATPort.ATPort4};
        }
        if (modelID == ATModelID.ATModelIDSparkX.value()) {
            return new ATPort[] {ATPort.ATPort1, ATPort.ATPort2, ATPort.ATPort4, ATPort.ATPort5, ATPort.ATPort3, ATPort.ATPort6};
        }
        return null;
    }

    @Implementation
    protected static boolean ATModeParseData(byte[] data, int[] mode) {
        return parseByte(data, mode);
    }

    @Implementation
    protected static boolean ATChargingStateParseData(byte[] data, int[] state) {
        return parseByte(data, state);
    }

    private static boolean parseByte(byte[] data, int[] value) {
        if (data == null || data.length != 1) {
            return false;
        }
        value[0] = data[0] & 0xFF;
        return true;
    }

    @Implementation
    protected static long new_ATBLEUUID() {
        return put(new byte[16]);
    }

    @Implementation
    protected static byte[] ATBLEUUID_UUIDData_get(long selfPtr, ATBLEUUID self) {
        return ((byte[]) get(selfPtr)).clone();
    }

    @Implementation
    protected static void ATBLEUUIDReverse(long uuidPtr, ATBLEUUID uuid, long resultPtr, ATBLEUUID result) {
        byte[] in = (byte[]) get(uuidPtr);
        byte[] out = (byte[]) get(resultPtr);
        for (int i = 0; i < 16; i++) {
            out[i] = in[15 - i];
        }
    }

    /** Company ID, flags and model ID of one advertisement's manufacturer data. */
    private static int[] manufacturerData(long handle) {
        return (int[]) get(handle);
    }

    @Implementation
    protected static long new_ATBLEAdvertisementManufacturerData() {
        return put(new int[3]);
    }

    @Implementation
    protected static int ATBLEAdvertisementManufacturerData_companyID_get(long selfPtr, ATBLEAdvertisementManufacturerData self) {
        return manufacturerData(selfPtr)[0];
    }

    @Implementation
    protected static void ATBLEAdvertisementManufacturerData_companyID_set(long selfPtr, ATBLEAdvertisementManufacturerData self, int companyID) {
        manufacturerData(selfPtr)[0] = companyID;
    }

    @Implementation
    protected static int ATBLEAdvertisementManufacturerData_flags_get(long selfPtr, ATBLEAdvertisementManufacturerData self) {
        return manufacturerData(selfPtr)[1];
    }

    @Implementation
    protected static void ATBLEAdvertisementManufacturerData_flags_set(long selfPtr, ATBLEAdvertisementManufacturerData self, int flags) {
        manufacturerData(selfPtr)[1] = flags;
    }

    @Implementation
    protected static int ATBLEAdvertisementManufacturerData_modelID_get(long selfPtr, ATBLEAdvertisementManufacturerData self) {
        return manufacturerData(selfPtr)[2];
    }

    @Implementation
    protected static void ATBLEAdvertisementManufacturerData_modelID_set(long selfPtr, ATBLEAdvertisementManufacturerData self, int modelID) {
        manufacturerData(selfPtr)[2] = modelID;
    }

    @Implementation
    protected static byte[] ATBLEAdvertisementManufacturerData_getData(long selfPtr, ATBLEAdvertisementManufacturerData self, boolean includeCompanyID) {
        int[] data = manufacturerData(selfPtr);
        ByteBuffer buffer = ByteBuffer.allocate(includeCompanyID ? 4 : 2).order(ByteOrder.LITTLE_ENDIAN);
        if (includeCompanyID) {
            buffer.putShort((short) data[0]);
        }
        return buffer.put((byte) data[1]).put((byte) data[2]).array();
    }

    /** Parses manufacturer data that starts with its company ID; 0 (no object) when it is too short. */
    @Implementation
    protected static long ATBLEAdvertisementManufacturerData_parse(byte[] data, boolean forScanResponse) {
        if (data == null || data.length < 4) {
            return 0;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        return put(new int[] {buffer.getShort() & 0xFFFF, buffer.get() & 0xFF, buffer.get() & 0xFF});
    }

    /** Fills a caller's buffer as the library does; false when the data doesn't fit. */
    private static boolean fill(ATMutableBytes out, byte... data) {
        byte[] bytes = ReflectionHelpers.getField(out, "bytes");
        if (data.length > bytes.length) {
            return false;
        }
        System.arraycopy(data, 0, bytes, 0, data.length);
        ReflectionHelpers.setField(out, "length", data.length);
        return true;
    }

    private static boolean parseShort(byte[] data, int[] value) {
        if (data == null || data.length != 2) {
            return false;
        }
        value[0] = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getShort();
        return true;
    }

    private static byte[] shortData(int value) {
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) value).array();
    }

    @Implementation
    protected static boolean ATModeGetData(ATMutableBytes data, int mode) {
        return fill(data, (byte) mode);
    }

    @Implementation
    protected static boolean ATPortGetData(ATMutableBytes data, int port) {
        return fill(data, (byte) port);
    }

    @Implementation
    protected static boolean ATPortParseData(byte[] data, int[] port) {
        return parseByte(data, port);
    }

    @Implementation
    protected static boolean ATPortsGetData(ATMutableBytes data, int ports) {
        return fill(data, (byte) ports);
    }

    @Implementation
    protected static boolean ATPortsParseData(byte[] data, int[] ports) {
        return parseByte(data, ports);
    }

    @Implementation
    protected static short ATPortsGetNumPorts(int ports) {
        return (short) Integer.bitCount(ports);
    }

    @Implementation
    protected static int ATPortsGetPortsForPort(int port) {
        return port == 0 ? 0 : 1 << (port - 1);
    }

    @Implementation
    protected static boolean ATPortsIsPortSet(int ports, int port) {
        return (ports & ATPortsGetPortsForPort(port)) != 0;
    }

    @Implementation
    protected static int ATAnalogInputValueMinimum_get() {
        return Short.MIN_VALUE;
    }

    @Implementation
    protected static int ATAnalogInputValueMaximum_get() {
        return Short.MAX_VALUE;
    }

    @Implementation
    protected static boolean ATAnalogInputValueGetData(ATMutableBytes data, int value) {
        return fill(data, shortData(value));
    }

    @Implementation
    protected static boolean ATAnalogInputValueParseData(byte[] data, int[] value) {
        return parseShort(data, value);
    }

    /** A mode and port record: its mode, port and associated data (null when it has none). */
    private static final class ModePortData {
        int mode;
        int port;
        byte[] data;
    }

    @Implementation
    protected static long new_ATAssociatedModePortData() {
        return put(new ModePortData());
    }

    @Implementation
    protected static int ATAssociatedModePortDataMaxDataLengthExcludingAssociatedData_get() {
        return 1;
    }

    @Implementation
    protected static int ATAssociatedModePortData_mode_get(long selfPtr, ATAssociatedModePortData self) {
        return ((ModePortData) get(selfPtr)).mode;
    }

    @Implementation
    protected static void ATAssociatedModePortData_mode_set(long selfPtr, ATAssociatedModePortData self, int mode) {
        ((ModePortData) get(selfPtr)).mode = mode;
    }

    @Implementation
    protected static int ATAssociatedModePortData_port_get(long selfPtr, ATAssociatedModePortData self) {
        return ((ModePortData) get(selfPtr)).port;
    }

    @Implementation
    protected static void ATAssociatedModePortData_port_set(long selfPtr, ATAssociatedModePortData self, int port) {
        ((ModePortData) get(selfPtr)).port = port;
    }

    @Implementation
    protected static byte[] ATAssociatedModePortData_associatedData_get(long selfPtr, ATAssociatedModePortData self) {
        return ((ModePortData) get(selfPtr)).data;
    }

    @Implementation
    protected static void ATAssociatedModePortData_associatedData_set(long selfPtr, ATAssociatedModePortData self, byte[] associatedData) {
        ((ModePortData) get(selfPtr)).data = associatedData;
    }

    @Implementation
    protected static boolean ATAssociatedModePortDataGetData(ATMutableBytes data, long portDataPtr, ATAssociatedModePortData portData) {
        ModePortData record = (ModePortData) get(portDataPtr);
        byte[] associated = record.data == null ? new byte[0] : record.data;
        return fill(data, ByteBuffer.allocate(1 + associated.length).put((byte) (record.mode << 4 | record.port)).put(associated).array());
    }

    /** A record without data is one that only names its mode and port. */
    @Implementation
    protected static boolean ATAssociatedModePortDataParseData(byte[] data, long portDataPtr, ATAssociatedModePortData portData,
                                                               boolean hasMode, boolean hasPort, boolean hasAssociatedData, boolean hasExtra, boolean strict) {
        if (data == null || data.length == 0) {
            return false;
        }
        ModePortData record = (ModePortData) get(portDataPtr);
        record.mode = (data[0] & 0xFF) >> 4;
        record.port = data[0] & 0x0F;
        record.data = hasAssociatedData && data.length > 1 ? Arrays.copyOfRange(data, 1, data.length) : null;
        return true;
    }

    /** An analog action: its type, its port and (by handle) its parameters. */
    private static final class AnalogAction {
        final int type;
        final int port;
        final long parameters = put(new ActionParameters());

        AnalogAction(int type, int port) {
            this.type = type;
            this.port = port;
        }

        ActionParameters parameters() {
            return (ActionParameters) get(parameters);
        }
    }

    private static final class ActionParameters {
        boolean enabled;
        boolean forceProprietary;
        boolean hasMid;
        int associatedAxis;
    }

    // The action types, in ATAnalogActionType's order.
    private static final int CANCEL = 0, BEGIN = 1, MAX_NOW = 2, MIN_NOW = 3, MID_NOW = 4, LOGARITHMIC = 5, AXIS = 6,
            ENABLED = 7, ENABLED_ALL = 8, FORCE_PROPRIETARY = 9, FORCE_PROPRIETARY_ALL = 10;

    private static long action(int type, int port) {
        return put(new AnalogAction(type, port));
    }

    @Implementation
    protected static long new_ATAnalogAction(int action, int port) {
        return action(action, port);
    }

    @Implementation
    protected static long ATAnalogAction_calibrateBegin(int port) {
        return action(BEGIN, port);
    }

    @Implementation
    protected static long ATAnalogAction_calibrateMax(int port) {
        return action(MAX_NOW, port);
    }

    @Implementation
    protected static long ATAnalogAction_calibrateMid(int port) {
        return action(MID_NOW, port);
    }

    @Implementation
    protected static long ATAnalogAction_calibrateMin(int port, boolean hasMid) {
        long handle = action(MIN_NOW, port);
        ((AnalogAction) get(handle)).parameters().hasMid = hasMid;
        return handle;
    }

    @Implementation
    protected static long ATAnalogAction_calibrateCancel(int port) {
        return action(CANCEL, port);
    }

    @Implementation
    protected static long ATAnalogAction_addAxisAssociation(int port, int axis) {
        long handle = action(AXIS, port);
        ((AnalogAction) get(handle)).parameters().associatedAxis = axis;
        return handle;
    }

    @Implementation
    protected static long ATAnalogAction_setEnabled(int port, boolean enabled) {
        long handle = action(ENABLED, port);
        ((AnalogAction) get(handle)).parameters().enabled = enabled;
        return handle;
    }

    @Implementation
    protected static long ATAnalogAction_setEnabledAll(boolean enabled) {
        long handle = action(ENABLED_ALL, 0);
        ((AnalogAction) get(handle)).parameters().enabled = enabled;
        return handle;
    }

    @Implementation
    protected static long ATAnalogAction_setForceProprietary(int port, boolean forceProprietary) {
        long handle = action(FORCE_PROPRIETARY, port);
        ((AnalogAction) get(handle)).parameters().forceProprietary = forceProprietary;
        return handle;
    }

    @Implementation
    protected static long ATAnalogAction_setForceProprietaryAll(boolean forceProprietary) {
        long handle = action(FORCE_PROPRIETARY_ALL, 0);
        ((AnalogAction) get(handle)).parameters().forceProprietary = forceProprietary;
        return handle;
    }

    @Implementation
    protected static int ATAnalogAction_action_get(long selfPtr, ATAnalogAction self) {
        return ((AnalogAction) get(selfPtr)).type;
    }

    @Implementation
    protected static int ATAnalogAction_port_get(long selfPtr, ATAnalogAction self) {
        return ((AnalogAction) get(selfPtr)).port;
    }

    @Implementation
    protected static long ATAnalogAction_parameters_get(long selfPtr, ATAnalogAction self) {
        return ((AnalogAction) get(selfPtr)).parameters;
    }

    @Implementation
    protected static int ATAnalogActionMaxDataLength_get() {
        return 4;
    }

    @Implementation
    protected static boolean ATAnalogActionIsPortSpecificAction(int action) {
        return action != ENABLED_ALL && action != FORCE_PROPRIETARY_ALL;
    }

    @Implementation
    protected static boolean ATAnalogActionGetData(ATMutableBytes data, long actionPtr, ATAnalogAction action) {
        AnalogAction analogAction = (AnalogAction) get(actionPtr);
        ActionParameters parameters = analogAction.parameters();
        int flags = (parameters.enabled ? 1 : 0) | (parameters.forceProprietary ? 2 : 0) | (parameters.hasMid ? 4 : 0);
        return fill(data, (byte) analogAction.type, (byte) analogAction.port, (byte) flags, (byte) parameters.associatedAxis);
    }

    /** 0 (no action) unless the data is one action of a known type. */
    @Implementation
    protected static long ATAnalogAction_parseData(byte[] data) {
        if (data == null || data.length != 4 || data[0] < CANCEL || data[0] > FORCE_PROPRIETARY_ALL) {
            return 0;
        }
        AnalogAction action = new AnalogAction(data[0], data[1]);
        ActionParameters parameters = action.parameters();
        parameters.enabled = (data[2] & 1) != 0;
        parameters.forceProprietary = (data[2] & 2) != 0;
        parameters.hasMid = (data[2] & 4) != 0;
        parameters.associatedAxis = data[3];
        return put(action);
    }

    // The calibration states, in ATAnalogInputConfigCalibrationState's order.
    private static final int NOT_CALIBRATING = 0, CALIBRATING_MAX = 1, CALIBRATING_MIN = 2, CALIBRATING_MID = 3;

    /** One port's analog input; its limits (minimum, mid point, maximum) are held by handle. */
    private static final class InputConfig {
        boolean enabled = true;
        boolean forceProprietary;
        boolean calibrated;
        boolean hasMid;
        boolean hasLogarithmic;
        int calibrationState = NOT_CALIBRATING;
        int axis;
        final long limits = put(new int[3]);

        int[] limits() {
            return (int[]) get(limits);
        }
    }

    /** The analog inputs of the sensed ports, by port, and the port being calibrated (0 for none). */
    private static final class InputConfigManager {
        final Map<Integer, Long> configs = new TreeMap<>();
        int calibrating;

        InputConfig config(int port) {
            Long handle = configs.get(port);
            return handle == null ? null : (InputConfig) get(handle);
        }
    }

    @Implementation
    protected static long new_ATAnalogInputConfigManager(int sensedPorts) {
        InputConfigManager manager = new InputConfigManager();
        for (int port = 1; port <= 8; port++) {
            if (ATPortsIsPortSet(sensedPorts, port)) {
                manager.configs.put(port, put(new InputConfig()));
            }
        }
        return put(manager);
    }

    @Implementation
    protected static long ATAnalogInputConfigManager_getConfigForPort(long selfPtr, ATAnalogInputConfigManager self, int port) {
        Long handle = ((InputConfigManager) get(selfPtr)).configs.get(port);
        return handle == null ? 0 : handle;
    }

    @Implementation
    protected static int ATAnalogInputConfigManager_currentlyCalibrating_get(long selfPtr, ATAnalogInputConfigManager self) {
        return ((InputConfigManager) get(selfPtr)).calibrating;
    }

    /** Applies an action with the port's current value; false when it doesn't apply to this manager's state. */
    @Implementation
    protected static boolean ATAnalogInputConfigManager_applyAction(long selfPtr, ATAnalogInputConfigManager self, long actionPtr, ATAnalogAction action, int value) {
        InputConfigManager manager = (InputConfigManager) get(selfPtr);
        AnalogAction analogAction = (AnalogAction) get(actionPtr);
        ActionParameters parameters = analogAction.parameters();
        if (analogAction.type == ENABLED_ALL || analogAction.type == FORCE_PROPRIETARY_ALL) {
            for (long handle : manager.configs.values()) {
                InputConfig config = (InputConfig) get(handle);
                if (analogAction.type == ENABLED_ALL) {
                    config.enabled = parameters.enabled;
                } else {
                    config.forceProprietary = parameters.forceProprietary;
                }
            }
            return true;
        }
        InputConfig config = manager.config(analogAction.port);
        if (config == null) {
            return false;
        }
        boolean calibrating = manager.calibrating == analogAction.port;
        switch (analogAction.type) {
            case CANCEL:
                if (!calibrating) {
                    return false;
                }
                config.calibrationState = NOT_CALIBRATING;
                manager.calibrating = 0;
                return true;
            case BEGIN:
                if (manager.calibrating != 0 && !calibrating) {
                    return false;
                }
                manager.calibrating = analogAction.port;
                config.calibrationState = CALIBRATING_MAX;
                return true;
            case MAX_NOW:
                if (!calibrating || config.calibrationState != CALIBRATING_MAX) {
                    return false;
                }
                config.limits()[2] = value;
                config.calibrationState = CALIBRATING_MIN;
                return true;
            case MIN_NOW:
                if (!calibrating || config.calibrationState != CALIBRATING_MIN) {
                    return false;
                }
                config.limits()[0] = value;
                config.hasMid = parameters.hasMid;
                config.calibrated = !parameters.hasMid;
                config.calibrationState = parameters.hasMid ? CALIBRATING_MID : NOT_CALIBRATING;
                return true;
            case MID_NOW:
                if (!calibrating || config.calibrationState != CALIBRATING_MID) {
                    return false;
                }
                config.limits()[1] = value;
                config.calibrated = true;
                config.calibrationState = NOT_CALIBRATING;
                return true;
            case LOGARITHMIC:
                config.hasLogarithmic = true;
                return true;
            case AXIS:
                config.axis = parameters.associatedAxis;
                return true;
            case ENABLED:
                config.enabled = parameters.enabled;
                return true;
            case FORCE_PROPRIETARY:
                config.forceProprietary = parameters.forceProprietary;
                return true;
            default:
                return false;
        }
    }

    @Implementation
    protected static byte[] ATAnalogInputConfigManager_getData(long selfPtr, ATAnalogInputConfigManager self) {
        InputConfigManager manager = (InputConfigManager) get(selfPtr);
        ByteBuffer data = ByteBuffer.allocate(manager.configs.size() * 10).order(ByteOrder.LITTLE_ENDIAN);
        for (int port : manager.configs.keySet()) {
            InputConfig config = manager.config(port);
            int flags = (config.enabled ? 1 : 0) | (config.forceProprietary ? 2 : 0) | (config.calibrated ? 4 : 0)
                    | (config.hasMid ? 8 : 0) | (config.hasLogarithmic ? 16 : 0);
            data.put((byte) port).put((byte) flags).put((byte) config.calibrationState).put((byte) config.axis);
            for (int limit : config.limits()) {
                data.putShort((short) limit);
            }
        }
        return data.array();
    }

    /** False, and nothing kept, unless the data holds whole entries of this manager's ports. */
    @Implementation
    protected static boolean ATAnalogInputConfigManager_parseDataForAllPorts(long selfPtr, ATAnalogInputConfigManager self, byte[] data) {
        InputConfigManager manager = (InputConfigManager) get(selfPtr);
        if (data == null || data.length % 10 != 0) {
            return false;
        }
        for (int at = 0; at < data.length; at += 10) {
            if (manager.config(data[at]) == null) {
                return false;
            }
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            InputConfig config = manager.config(buffer.get());
            int flags = buffer.get();
            config.enabled = (flags & 1) != 0;
            config.forceProprietary = (flags & 2) != 0;
            config.calibrated = (flags & 4) != 0;
            config.hasMid = (flags & 8) != 0;
            config.hasLogarithmic = (flags & 16) != 0;
            config.calibrationState = buffer.get();
            config.axis = buffer.get();
            for (int i = 0; i < 3; i++) {
                config.limits()[i] = buffer.getShort();
            }
        }
        return true;
    }

    @Implementation
    protected static boolean ATAnalogInputConfig_available_get(long selfPtr, ATAnalogInputConfig self) {
        return true;
    }

    @Implementation
    protected static int ATAnalogInputConfig_calibrationState_get(long selfPtr, ATAnalogInputConfig self) {
        return ((InputConfig) get(selfPtr)).calibrationState;
    }

    @Implementation
    protected static boolean ATAnalogInputConfig_enabled_get(long selfPtr, ATAnalogInputConfig self) {
        return ((InputConfig) get(selfPtr)).enabled;
    }

    @Implementation
    protected static boolean ATAnalogInputConfig_forceProprietary_get(long selfPtr, ATAnalogInputConfig self) {
        return ((InputConfig) get(selfPtr)).forceProprietary;
    }

    @Implementation
    protected static boolean ATAnalogInputConfig_calibrated_get(long selfPtr, ATAnalogInputConfig self) {
        return ((InputConfig) get(selfPtr)).calibrated;
    }

    /** A port calibrated with its minimum above its maximum reads inverted. */
    @Implementation
    protected static boolean ATAnalogInputConfig_inverted_get(long selfPtr, ATAnalogInputConfig self) {
        InputConfig config = (InputConfig) get(selfPtr);
        return config.calibrated && config.limits()[0] > config.limits()[2];
    }

    @Implementation
    protected static boolean ATAnalogInputConfig_hasMidpoint_get(long selfPtr, ATAnalogInputConfig self) {
        return ((InputConfig) get(selfPtr)).hasMid;
    }

    @Implementation
    protected static long ATAnalogInputConfig_limits_get(long selfPtr, ATAnalogInputConfig self) {
        return ((InputConfig) get(selfPtr)).limits;
    }

    @Implementation
    protected static boolean ATAnalogInputConfig_hasLogarithmicParametersSet_get(long selfPtr, ATAnalogInputConfig self) {
        return ((InputConfig) get(selfPtr)).hasLogarithmic;
    }

    @Implementation
    protected static int ATAnalogInputConfig_axisAssociation_get(long selfPtr, ATAnalogInputConfig self) {
        return ((InputConfig) get(selfPtr)).axis;
    }

    @Implementation
    protected static int ATAnalogInputConfigCalibrationLimits_min_get(long selfPtr, ATAnalogInputConfigCalibrationLimits self) {
        return ((int[]) get(selfPtr))[0];
    }

    @Implementation
    protected static int ATAnalogInputConfigCalibrationLimits_mid_get(long selfPtr, ATAnalogInputConfigCalibrationLimits self) {
        return ((int[]) get(selfPtr))[1];
    }

    @Implementation
    protected static int ATAnalogInputConfigCalibrationLimits_max_get(long selfPtr, ATAnalogInputConfigCalibrationLimits self) {
        return ((int[]) get(selfPtr))[2];
    }

    /** A MIDI message's standard bytes. */
    @Implementation
    protected static long ATMIDIMessage_controlChange(int channel, int controller, int value) {
        return put(new byte[] {(byte) (0xB0 | channel), (byte) controller, (byte) value});
    }

    @Implementation
    protected static int ATMIDIMessage_messageType_get(long selfPtr, ATMIDIMessage self) {
        int status = ((byte[]) get(selfPtr))[0] & 0xFF;
        return status < 0xF0 ? status & 0xF0 : status;
    }

    @Implementation
    protected static int ATMIDIMessage_channel_get(long selfPtr, ATMIDIMessage self) {
        return ((byte[]) get(selfPtr))[0] & 0x0F;
    }

    @Implementation
    protected static byte[] ATMIDIMessage_messageData_get(long selfPtr, ATMIDIMessage self) {
        return ((byte[]) get(selfPtr)).clone();
    }

    @Implementation
    protected static boolean ATMIDIMessage_equals(long selfPtr, ATMIDIMessage self, long otherPtr, ATMIDIMessage other) {
        return otherPtr != 0 && Arrays.equals((byte[]) get(selfPtr), (byte[]) get(otherPtr));
    }

    /** An analog port's setting: its type, flags (inverted, logarithmic), scale factor and associated data. */
    private static final class AnalogPortConfig {
        int type;
        boolean invertInput;
        boolean logarithmic;
        short scaleFactor;
        byte[] associatedData = new byte[0];
    }

    // ATAnalogPortConfigType's MIDI type, whose associated data is a MIDI message.
    private static final int MIDI_TYPE = 2;

    @Implementation
    protected static long new_ATAnalogPortConfig__SWIG_1(int type, boolean invertInput, short scaleFactor, boolean logarithmic, byte[] associatedData) {
        AnalogPortConfig config = new AnalogPortConfig();
        config.type = type;
        config.invertInput = invertInput;
        config.scaleFactor = scaleFactor;
        config.logarithmic = logarithmic;
        config.associatedData = associatedData == null ? new byte[0] : associatedData.clone();
        return put(config);
    }

    @Implementation
    protected static long new_ATAnalogPortConfig__SWIG_2(long messagePtr, ATMIDIMessage message, boolean invertInput, short scaleFactor, boolean logarithmic) {
        return new_ATAnalogPortConfig__SWIG_1(MIDI_TYPE, invertInput, scaleFactor, logarithmic, (byte[]) get(messagePtr));
    }

    @Implementation
    protected static int ATAnalogPortConfig_type_get(long selfPtr, ATAnalogPortConfig self) {
        return ((AnalogPortConfig) get(selfPtr)).type;
    }

    @Implementation
    protected static boolean ATAnalogPortConfig_invertInput_get(long selfPtr, ATAnalogPortConfig self) {
        return ((AnalogPortConfig) get(selfPtr)).invertInput;
    }

    @Implementation
    protected static boolean ATAnalogPortConfig_logarithmic_get(long selfPtr, ATAnalogPortConfig self) {
        return ((AnalogPortConfig) get(selfPtr)).logarithmic;
    }

    @Implementation
    protected static short ATAnalogPortConfig_scaleFactor_get(long selfPtr, ATAnalogPortConfig self) {
        return ((AnalogPortConfig) get(selfPtr)).scaleFactor;
    }

    @Implementation
    protected static byte[] ATAnalogPortConfig_associatedData_get(long selfPtr, ATAnalogPortConfig self) {
        return ((AnalogPortConfig) get(selfPtr)).associatedData.clone();
    }

    @Implementation
    protected static long ATAnalogPortConfig_MIDIMessage_get(long selfPtr, ATAnalogPortConfig self) {
        AnalogPortConfig config = (AnalogPortConfig) get(selfPtr);
        return config.type == MIDI_TYPE ? put(config.associatedData.clone()) : 0;
    }

    @Implementation
    protected static byte[] ATAnalogPortConfig_getData(long selfPtr, ATAnalogPortConfig self) {
        AnalogPortConfig config = (AnalogPortConfig) get(selfPtr);
        int flags = (config.invertInput ? 1 : 0) | (config.logarithmic ? 2 : 0);
        return ByteBuffer.allocate(3 + config.associatedData.length).put((byte) config.type).put((byte) flags)
                .put((byte) config.scaleFactor).put(config.associatedData).array();
    }

    /** 0 (no config) unless the data is one config of a known type, within the config's maximum length. */
    @Implementation
    protected static long ATAnalogPortConfig_parse__SWIG_1(byte[] data) {
        if (data == null || data.length < 3 || data.length > ATAnalogPortConfig.MaxDataLength || data[0] < 0 || data[0] > 7) {
            return 0;
        }
        return new_ATAnalogPortConfig__SWIG_1(data[0], (data[1] & 1) != 0, (short) (data[2] & 0xFF), (data[1] & 2) != 0,
                Arrays.copyOfRange(data, 3, data.length));
    }

    /** A switch's port config item: its mechanism, and its on and off values (by handle; 0 for no off value). */
    private static final class PortConfigItem {
        int mechanism;
        long onValue;
        long offValue;
    }

    /** A switch's port config: its sequence type and its items (by handle). */
    private static final class PortConfig {
        int type;
        long[] items;
    }

    // ATPortConfigItemValueType's MIDI type, whose code data is MIDI messages.
    private static final int MIDI_VALUE = 4;

    /** A value is held as its data: type, code data length and code data. */
    @Implementation
    protected static long new_ATPortConfigItemValue__SWIG_5(long[] messages) {
        ByteArrayOutputStream code = new ByteArrayOutputStream();
        for (long message : messages) {
            code.writeBytes((byte[]) get(message));
        }
        return put(ByteBuffer.allocate(2 + code.size()).put((byte) MIDI_VALUE).put((byte) code.size()).put(code.toByteArray()).array());
    }

    @Implementation
    protected static long new_ATPortConfigItem__SWIG_1(int mechanism, long onValuePtr, ATPortConfigItemValue onValue, long offValuePtr, ATPortConfigItemValue offValue) {
        PortConfigItem item = new PortConfigItem();
        item.mechanism = mechanism;
        item.onValue = onValuePtr;
        item.offValue = offValuePtr;
        return put(item);
    }

    @Implementation
    protected static long new_ATPortConfig__SWIG_1(int type, long[] items) {
        PortConfig config = new PortConfig();
        config.type = type;
        config.items = items.clone();
        return put(config);
    }

    @Implementation
    protected static byte[] ATPortConfig_getData(long selfPtr, ATPortConfig self) {
        PortConfig config = (PortConfig) get(selfPtr);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(config.type);
        for (long handle : config.items) {
            PortConfigItem item = (PortConfigItem) get(handle);
            data.write(item.mechanism | (item.offValue != 0 ? 0x80 : 0));
            data.writeBytes((byte[]) get(item.onValue));
            if (item.offValue != 0) {
                data.writeBytes((byte[]) get(item.offValue));
            }
        }
        return data.toByteArray();
    }

    /** The end of the value that starts at [at], or -1 when no whole value of a known type starts there. */
    private static int valueEnd(byte[] data, int at) {
        if (at + 2 > data.length || data[at] < 0 || data[at] > MIDI_VALUE) {
            return -1;
        }
        int end = at + 2 + (data[at + 1] & 0xFF);
        return end > data.length ? -1 : end;
    }

    /** 0 (no config) unless the data is one config of whole items, of a known sequence type and mechanisms; consumed gets its length. */
    @Implementation
    protected static long ATPortConfig_parse(byte[] data, long[] consumed) {
        if (data == null || data.length == 0 || data[0] < 0 || data[0] > 1) {
            return 0;
        }
        List<Long> items = new ArrayList<>();
        int at = 1;
        while (at < data.length) {
            PortConfigItem item = new PortConfigItem();
            item.mechanism = data[at] & 0x7F;
            int onEnd = valueEnd(data, at + 1);
            int offEnd = (data[at] & 0x80) == 0 ? onEnd : valueEnd(data, Math.max(onEnd, 0));
            if (item.mechanism > 3 || onEnd < 0 || offEnd < 0) {
                return 0;
            }
            item.onValue = put(Arrays.copyOfRange(data, at + 1, onEnd));
            item.offValue = offEnd == onEnd ? 0 : put(Arrays.copyOfRange(data, onEnd, offEnd));
            items.add(put(item));
            at = offEnd;
        }
        PortConfig config = new PortConfig();
        config.type = data[0];
        config.items = items.stream().mapToLong(Long::longValue).toArray();
        consumed[0] = data.length;
        return put(config);
    }

    @Implementation
    protected static boolean ATPortConfig_equals(long selfPtr, ATPortConfig self, long otherPtr, ATPortConfig other) {
        return otherPtr != 0 && Arrays.equals(ATPortConfig_getData(selfPtr, self), ATPortConfig_getData(otherPtr, other));
    }

    /** A config: the port configs and analog port configs it holds, by mode and port. */
    private static final class Config {
        final Map<Integer, Long> portConfigs = new HashMap<>();
        final Map<Integer, Long> analogPortConfigs = new HashMap<>();
    }

    @Implementation
    protected static long new_ATConfig() {
        return put(new Config());
    }

    /** A model's defaults hold no port configs (the library's own defaults are not known). */
    @Implementation
    protected static long ATConfig_defaultConfigForModelID(int modelID) {
        return new_ATConfig();
    }

    private static long configFor(Map<Integer, Long> configs, int mode, int port) {
        Long handle = configs.get(mode << 4 | port);
        return handle == null ? 0 : handle;
    }

    @Implementation
    protected static void ATConfig_setPortConfig(long selfPtr, ATConfig self, int mode, int port, long portConfigPtr, ATPortConfig portConfig) {
        ((Config) get(selfPtr)).portConfigs.put(mode << 4 | port, portConfigPtr);
    }

    @Implementation
    protected static long ATConfig_getPortConfig(long selfPtr, ATConfig self, int mode, int port) {
        return configFor(((Config) get(selfPtr)).portConfigs, mode, port);
    }

    @Implementation
    protected static void ATConfig_setAnalogPortConfig(long selfPtr, ATConfig self, int mode, int port, long portConfigPtr, ATAnalogPortConfig portConfig) {
        ((Config) get(selfPtr)).analogPortConfigs.put(mode << 4 | port, portConfigPtr);
    }

    @Implementation
    protected static long ATConfig_getAnalogPortConfig(long selfPtr, ATConfig self, int mode, int port) {
        return configFor(((Config) get(selfPtr)).analogPortConfigs, mode, port);
    }
}

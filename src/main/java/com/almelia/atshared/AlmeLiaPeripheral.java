package com.almelia.atshared;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import com.almelia.atshared.atsc.ATAnalogAction;
import com.almelia.atshared.atsc.ATAnalogInputValue;
import com.almelia.atshared.atsc.ATBLEAdvertisementManufacturerData;
import com.almelia.atshared.atsc.ATChargingState;
import com.almelia.atshared.atsc.ATConfig;
import com.almelia.atshared.atsc.ATMode;
import com.almelia.atshared.atsc.ATModelID;
import com.almelia.atshared.atsc.ATOEM;
import com.almelia.atshared.atsc.ATPort;
import com.almelia.atshared.atsc.ATPorts;
import com.almelia.atshared.atsc.ATSharedComponents;
import com.almelia.atshared.constants.AlmeLiaUUIDs;
import com.almelia.atshared.interfaces.functions.Function;
import com.almelia.atshared.interfaces.functions.Supplier;
import com.almelia.atshared.ota.OTAUpdate;
import com.almelia.atshared.ota.UpdateFeedItem;

import io.nrbtech.rxandroidble.RxBleConnection;
import io.nrbtech.rxandroidble.RxBleDevice;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * One foot-switch controller, over its BLE device. There is one object for each MAC address, so
 * sets and maps of peripherals hold each controller once.
 */
public class AlmeLiaPeripheral {
    private static final Map<String, AlmeLiaPeripheral> devices = new HashMap<>();

    final RxBleDevice rxBleDevice;
    private final Model model;
    private final Function<AlmeLiaPeripheral, Boolean> pairingPrompt;
    private Context context;
    private Class<? extends DfuBaseService> nordicDfuServiceClass;
    private RxBleConnection connection;
    private ConfigurableCharacteristic<ATOEM> oemCharacteristic;
    ATConfig currentConfig = new ATConfig();
    private String firmwareVersion;
    private String hardwareVersion;

    // The UUIDs are looked up on first use: the shared components give most of them.
    private final ObservableCharacteristic<ATChargingState> chargingStateCharacteristic = new ObservableCharacteristic<>(
            () -> AlmeLiaUUIDs.ChargingStateCharacteristic.ChargingState.getUuid(), ATChargingState::parse);
    private final ObservableCharacteristic<Integer> batteryLevelCharacteristic = new ObservableCharacteristic<>(
            () -> AlmeLiaUUIDs.BatteryServiceCharacteristic.BatteryLevel.getUuid(), data -> data.length == 0 ? null : data[0] & 0xFF);
    private final ObservableCharacteristic<ATMode> modeCharacteristic = new ObservableCharacteristic<>(
            () -> AlmeLiaUUIDs.AlmeLiaStateCharacteristic.DeviceMode.getUuid(), ATMode::parse);
    private final ObservableCharacteristic<Set<ATPort>> digitalPortStateCharacteristic = new ObservableCharacteristic<>(
            () -> AlmeLiaUUIDs.AlmeLiaStateCharacteristic.DigitalPortState.getUuid(), AlmeLiaPeripheral::parsePorts);
    private final ObservableCharacteristic<Set<ATPort>> analogPortsConnectedCharacteristic = new ObservableCharacteristic<>(
            () -> AlmeLiaUUIDs.AlmeLiaDeviceInfoCharacteristic.AnalogPortsConnected.getUuid(), AlmeLiaPeripheral::parsePorts);
    private final ObservableCharacteristic<Map<ATPort, ATAnalogInputValue>> analogPortValuesCharacteristic = new ObservableCharacteristic<>(
            () -> AlmeLiaUUIDs.AlmeLiaStateCharacteristic.AnalogPortState.getUuid(), ATAnalogInputValue::parseMultipleFromNotification);

    private AlmeLiaPeripheral(RxBleDevice rxBleDevice, Model model, Function<AlmeLiaPeripheral, Boolean> pairingPrompt) {
        this.rxBleDevice = rxBleDevice;
        this.model = model;
        this.pairingPrompt = pairingPrompt;
    }

    /**
     * The controller already known for this bonded device, or null.
     */
    static AlmeLiaPeripheral getBondedDevice(RxBleDevice device, Function<AlmeLiaPeripheral, Boolean> pairingPrompt) {
        synchronized (devices) {
            return devices.get(device.getMacAddress());
        }
    }

    /**
     * The controller that a scan record advertises, or null when its manufacturer data names no
     * known model.
     */
    static AlmeLiaPeripheral getDevice(RxBleDevice device, byte[] scanRecord, Function<AlmeLiaPeripheral, Boolean> pairingPrompt) {
        byte[] manufacturerData = manufacturerData(scanRecord);
        ATBLEAdvertisementManufacturerData data = manufacturerData == null ? null : ATBLEAdvertisementManufacturerData.parse(manufacturerData, false);
        Model model = data == null ? null : Model.modelForModelID(data.getModelID());
        if (model == null) {
            return null;
        }
        synchronized (devices) {
            AlmeLiaPeripheral known = devices.get(device.getMacAddress());
            if (known != null && known.model == model) {
                return known;
            }
        }
        return getDeviceWithoutCache(device, model, true, pairingPrompt);
    }

    /**
     * A new controller of the given model for the device; it replaces any known one of that MAC
     * address when cache is true.
     */
    static AlmeLiaPeripheral getDeviceWithoutCache(RxBleDevice device, Model model, boolean cache, Function<AlmeLiaPeripheral, Boolean> pairingPrompt) {
        AlmeLiaPeripheral peripheral = new AlmeLiaPeripheral(device, model, pairingPrompt);
        if (cache) {
            synchronized (devices) {
                devices.put(device.getMacAddress(), peripheral);
            }
        }
        return peripheral;
    }

    /** The manufacturer-specific data (AD type 0xFF) of a raw advertisement, or null. */
    private static byte[] manufacturerData(byte[] scanRecord) {
        int i = 0;
        while (scanRecord != null && i + 1 < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + length >= scanRecord.length) {
                return null;
            }
            if ((scanRecord[i + 1] & 0xFF) == 0xFF) {
                byte[] data = new byte[length - 1];
                System.arraycopy(scanRecord, i + 2, data, 0, length - 1);
                return data;
            }
            i += length + 1;
        }
        return null;
    }

    /**
     * The hardware revision that a device's revision characteristic holds, such as "H1.2.0", as
     * the version it names ("1.2.0").
     */
    public static String hardwareBytesToString(byte[] bytes) {
        String revision = new String(bytes, java.nio.charset.StandardCharsets.UTF_8).trim();
        return revision.startsWith("H") ? revision.substring(1) : revision;
    }

    static int typeOf(AlmeLiaPeripheral peripheral) {
        return peripheral.model.modelID().value();
    }

    void setContext(Context context) {
        this.context = context;
    }

    void setNordicDfuServiceClass(Class<? extends DfuBaseService> nordicDfuServiceClass) {
        this.nordicDfuServiceClass = nordicDfuServiceClass;
    }

    public String getMacAddress() {
        return rxBleDevice.getMacAddress();
    }

    public String getName() {
        return rxBleDevice.getName();
    }

    public Model getModel() {
        return model;
    }

    public ConnectionState getConnectionState() {
        return ConnectionState.of(rxBleDevice.getConnectionState());
    }

    public boolean isConnected() {
        return getConnectionState().isConnected();
    }

    /**
     * Connects (through the pairing prompt first); emits this controller once the link is up, and
     * closes the link when the subscription ends.
     */
    public Observable<AlmeLiaPeripheral> connect(boolean autoConnect) {
        return Observable.defer(() -> {
            if (!pairingPrompt.apply(this)) {
                return Observable.error(new PairingFailedException());
            }
            return connectNoDiscovery(autoConnect);
        });
    }

    public Observable<AlmeLiaPeripheral> connectNoDiscovery(boolean autoConnect) {
        return rxBleDevice.establishConnection(autoConnect)
                .concatMapSingle(rxBleConnection -> {
                    connection = rxBleConnection;
                    return readDeviceInformation(rxBleConnection).toSingleDefault(this);
                })
                .doFinally(() -> connection = null);
    }

    /**
     * Reads the firmware and hardware versions, and the battery level, charging state and mode that
     * the app reads as soon as a controller connects; a controller without them keeps null.
     */
    private Completable readDeviceInformation(RxBleConnection connection) {
        return Completable.mergeArray(
                batteryLevelCharacteristic.read(connection),
                chargingStateCharacteristic.read(connection),
                modeCharacteristic.read(connection),
                connection.readCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.FirmwareRevisionString.getUuid())
                        .doOnSuccess(bytes -> firmwareVersion = new String(bytes, StandardCharsets.UTF_8).trim())
                        .ignoreElement().onErrorComplete(),
                connection.readCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.HardwareRevisionString.getUuid())
                        .doOnSuccess(bytes -> hardwareVersion = hardwareBytesToString(bytes))
                        .ignoreElement().onErrorComplete());
    }

    /** The firmware version the controller reported when it connected, or null. */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /** Connected, and its versions read. */
    public boolean isReady() {
        return isConnected() && firmwareVersion != null;
    }

    /** Neither connected nor on the way there. */
    public boolean canConnect() {
        return getConnectionState() == ConnectionState.Disconnected;
    }

    public ObservableCharacteristic<ATChargingState> getChargingStateCharacteristic() {
        return chargingStateCharacteristic;
    }

    public ObservableCharacteristic<Integer> getBatteryLevelCharacteristic() {
        return batteryLevelCharacteristic;
    }

    public ObservableCharacteristic<ATMode> getModeCharacteristic() {
        return modeCharacteristic;
    }

    /** The digital ports (switches) held down. */
    public ObservableCharacteristic<Set<ATPort>> getDigitalPortStateCharacteristic() {
        return digitalPortStateCharacteristic;
    }

    /** The analog ports with a pedal plugged in. */
    public ObservableCharacteristic<Set<ATPort>> getAnalogPortsConnectedCharacteristic() {
        return analogPortsConnectedCharacteristic;
    }

    public ObservableCharacteristic<Map<ATPort, ATAnalogInputValue>> getAnalogPortValuesCharacteristic() {
        return analogPortValuesCharacteristic;
    }

    private static Set<ATPort> parsePorts(byte[] data) {
        ATPorts ports = ATPorts.parse(data);
        return ports == null ? null : ports.getPorts();
    }

    /** Sends an analog-port action, such as a calibration step. */
    public Completable applyAnalogAction(ATAnalogAction action) {
        return write(() -> AlmeLiaUUIDs.ProgrammingCharacteristic.AnalogAction.getUuid(), action::getData);
    }

    /** The newest firmware of the update feed that suits this controller. */
    public Single<UpdateFeedItem> checkForUpdate(boolean updateBeta, boolean ignoreFirmware) {
        return new OTAUpdate(context, nordicDfuServiceClass)
                .checkUpdates(firmwareVersion, hardwareVersion, model.modelID(), updateBeta, ignoreFirmware);
    }

    /** Downloads the update and sends it to the controller, telling its progress. */
    public Completable performUpdate(UpdateFeedItem updateFeedItem, OTAUpdate.UpdateProgress progress) {
        return Completable.defer(() -> requireConnection()
                .readCharacteristic(AlmeLiaUUIDs.OTAUpdateCharacteristic.SDKVersion.getUuid())
                .flatMapCompletable(sdkVersion -> new OTAUpdate(context, nordicDfuServiceClass).performUpdate(
                        rxBleDevice, requireConnection(), updateFeedItem, model.modelID(), firmwareVersion,
                        hardwareVersion, false, new String(sdkVersion, StandardCharsets.UTF_8).trim(), progress)));
    }

    /**
     * Sets the LEDs of the switches. Sent on the app's command characteristic: 0x01, the count,
     * then for each command the LED, its state, brightness and attribute, and the colour as R, G, B.
     */
    public Completable writeMultiLEDCommands(MultiLEDCommand[] commands) {
        return write(() -> AlmeLiaUUIDs.IxbeVikCommandCharacteristic.Write.getUuid(), () -> {
            byte[] data = new byte[2 + commands.length * 7];
            data[0] = 0x01;
            data[1] = (byte) commands.length;
            for (int i = 0; i < commands.length; i++) {
                MultiLEDCommand command = commands[i];
                int at = 2 + i * 7;
                int rgb = command.color.value();
                data[at] = (byte) command.led.ordinal();
                data[at + 1] = (byte) command.state.ordinal();
                data[at + 2] = (byte) command.brightness;
                data[at + 3] = (byte) command.attribute.ordinal();
                data[at + 4] = (byte) (rgb >> 16);
                data[at + 5] = (byte) (rgb >> 8);
                data[at + 6] = (byte) rgb;
            }
            return data;
        });
    }

    /**
     * Makes an LED blink in tempo. Sent on the app's command characteristic: 0x02, the LED, the
     * flags as bits, the tempo (two bytes, low first), the beats a bar, the beat unit, the offset
     * and the brightness.
     */
    public Completable writeMultiLEDTempoControl(MultiLEDCommand.LED led, TempoFlags[] flags, int bpm,
                                                 int beatsPerBar, int beatUnit, int offset, int brightness) {
        return write(() -> AlmeLiaUUIDs.IxbeVikCommandCharacteristic.Write.getUuid(), () -> {
            int flagBits = 0;
            for (TempoFlags flag : flags) {
                flagBits |= 1 << flag.ordinal();
            }
            return new byte[]{0x02, (byte) led.ordinal(), (byte) flagBits, (byte) bpm, (byte) (bpm >> 8),
                    (byte) beatsPerBar, (byte) beatUnit, (byte) offset, (byte) brightness};
        });
    }

    private Completable write(Supplier<UUID> uuid, Supplier<byte[]> data) {
        return Completable.defer(() -> {
            byte[] bytes = data.get();
            if (bytes == null) {
                return Completable.error(new EncodeException());
            }
            return requireConnection().writeCharacteristic(uuid.get(), bytes).ignoreElement();
        });
    }

    /**
     * Bonds with the device: completes when it is bonded and fails when bonding fails.
     */
    public Completable pair() {
        return Completable.create(emitter -> {
            BluetoothDevice device = rxBleDevice.getBluetoothDevice();
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                emitter.onComplete();
                return;
            }
            AlmeLiaPeripheral$2 receiver = new AlmeLiaPeripheral$2(rxBleDevice, emitter);
            context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
            emitter.setCancellable(() -> context.unregisterReceiver(receiver));
            device.createBond();
        });
    }

    /** The OEM setting; writing a named OEM first fetches its configuration. */
    public synchronized ConfigurableCharacteristic<ATOEM> getOEMCharacteristic() {
        if (oemCharacteristic == null) {
            oemCharacteristic = new AlmeLiaPeripheral$16(this, AlmeLiaUUIDs.ProgrammingCharacteristic.OEMConfig.getUuid(), "OEM", new ATOEM());
        }
        return oemCharacteristic;
    }

    private RxBleConnection requireConnection() throws NotConnectedException {
        RxBleConnection current = connection;
        if (current == null) {
            throw new NotConnectedException();
        }
        return current;
    }

    /**
     * A setting of the controller kept in one characteristic: read, parsed, encoded and written
     * over the open link, and kept in the controller's current configuration once written.
     */
    public abstract class ConfigurableCharacteristic<T> {
        private final UUID uuid;
        private final String name;
        private T value;

        ConfigurableCharacteristic(UUID uuid, String name, T value) {
            this.uuid = uuid;
            this.name = name;
            this.value = value;
        }

        abstract byte[] encode(T value) throws EncodeException;

        abstract T parse(byte[] data, boolean notification) throws ParseException;

        abstract void updateConfig(T value);

        public T getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public Completable readValue() {
            return Completable.defer(() -> requireConnection().readCharacteristic(uuid)
                    .doOnSuccess(data -> {
                        value = parse(data, false);
                        updateConfig(value);
                    })
                    .ignoreElement());
        }

        public Completable writeValue(T newValue) {
            return Completable.defer(() -> requireConnection().writeCharacteristic(uuid, encode(newValue))
                    .doOnSuccess(data -> {
                        value = newValue;
                        updateConfig(newValue);
                    })
                    .ignoreElement());
        }

        byte[] bytesOrThrowEncodeException(byte[] bytes) throws EncodeException {
            if (bytes == null) {
                throw new EncodeException();
            }
            return bytes;
        }

        T valueOrThrowParseException(T parsed) throws ParseException {
            if (parsed == null) {
                throw new ParseException();
            }
            return parsed;
        }
    }

    /**
     * A value that the controller notifies: the current one, once read, and a stream that reads it
     * and then follows its notifications while connected. Values that don't parse are skipped; the
     * stream ends when there is no link or the link fails.
     */
    public class ObservableCharacteristic<T> {
        private final Supplier<UUID> uuid;
        private final Function<byte[], T> parser;
        private volatile T value;

        ObservableCharacteristic(Supplier<UUID> uuid, Function<byte[], T> parser) {
            this.uuid = uuid;
            this.parser = parser;
        }

        public T getValue() {
            return value;
        }

        Completable read(RxBleConnection connection) {
            return connection.readCharacteristic(uuid.get())
                    .doOnSuccess(data -> value = parser.apply(data))
                    .ignoreElement().onErrorComplete();
        }

        public Observable<T> getObservable() {
            return Observable.defer(() -> {
                RxBleConnection current = connection;
                if (current == null) {
                    return Observable.<byte[]>empty();
                }
                UUID characteristic = uuid.get();
                return current.readCharacteristic(characteristic).toObservable()
                        .concatWith(current.setupNotification(characteristic).flatMap(notifications -> notifications));
            })
                    .concatMapMaybe(data -> Maybe.fromCallable(() -> parser.apply(data)))
                    .doOnNext(parsed -> value = parsed)
                    .onErrorResumeNext(error -> Observable.empty());
        }
    }

    /**
     * The controller models, one for each model ID.
     */
    public enum Model {
        PED(ATModelID.ATModelIDPED),
        PEDpro(ATModelID.ATModelIDPEDpro),
        DIGIT3(ATModelID.ATModelIDDIGIT3),
        BT200(ATModelID.ATModelIDBT200),
        BT200S2(ATModelID.ATModelIDBT200S2),
        BT200S4(ATModelID.ATModelIDBT200S4),
        BT200S6(ATModelID.ATModelIDBT200S6),
        QUAD200(ATModelID.ATModelIDQUAD200),
        DevKit(ATModelID.ATModelIDDevKit),
        DIGIT500(ATModelID.ATModelIDDIGIT500),
        BT500S2(ATModelID.ATModelIDBT500S2),
        BT500S4(ATModelID.ATModelIDBT500S4),
        BT500S6(ATModelID.ATModelIDBT500S6),
        DUO500(ATModelID.ATModelIDDUO500),
        TAP500(ATModelID.ATModelIDTAP500),
        QUAD500(ATModelID.ATModelIDQUAD500),
        PEDpro500(ATModelID.ATModelIDPEDpro500),
        DIGITIII500(ATModelID.ATModelIDDIGITIII500),
        SparkX(ATModelID.ATModelIDSparkX);

        private final ATModelID modelID;

        Model(ATModelID modelID) {
            this.modelID = modelID;
        }

        public ATModelID modelID() {
            return modelID;
        }

        /** The model's name as the shared components give it, else the constant's own name. */
        public String getModelName() {
            String name = ATSharedComponents.ATModelIDGetModelName(modelID);
            return name == null ? name() : name;
        }

        public String modelName() {
            return getModelName();
        }

        /** The hardware revision a controller of this model reports (every model's first one). */
        public String hardwareRevision() {
            return "1.0.0";
        }

        /** The digital ports (switches) of this model: those of its physical port order. */
        public ATPorts defaultDigitalAvailability() {
            ATPort[] ports = modelID.getPhysicalDigitalPortOrder();
            return ports == null ? ATPorts.fastFromInt(0) : ATPorts.combining(ports);
        }

        /**
         * The analog (expression pedal) ports of this model: a Spark Control X's two, ports 1 and 2
         * (as the app reads them); the shared components name none for the other models.
         */
        public ATPorts defaultAnalogAvailability() {
            return this == SparkX ? ATPorts.combining(ATPort.ATPort1, ATPort.ATPort2) : ATPorts.fastFromInt(0);
        }

        public static Model modelForModelID(ATModelID modelID) {
            for (Model model : values()) {
                if (model.modelID == modelID) {
                    return model;
                }
            }
            return null;
        }

        /** The model of a type number, as typeOf gives it. */
        public static Model fromType(int type) {
            return modelForModelID(ATModelID.findFromInt(type));
        }
    }

    public enum ConnectionState {
        Disconnected, Connecting, Connected, Disconnecting;

        static ConnectionState of(RxBleConnection.RxBleConnectionState state) {
            switch (state) {
                case CONNECTING:
                    return Connecting;
                case CONNECTED:
                    return Connected;
                case DISCONNECTING:
                    return Disconnecting;
                default:
                    return Disconnected;
            }
        }

        public boolean isConnected() {
            return this == Connected;
        }
    }

    /**
     * One LED instruction for a switch: which LED, on or off, its brightness, how it lights and its
     * colour.
     */
    public static class MultiLEDCommand {
        public enum LED { Switch1, Switch2, Switch3, Switch4, Switch5, Switch6 }

        public enum SwitchLEDState { Off, On }

        public enum LEDAttribute { Solid }

        /** A colour as 0xRRGGBB. */
        public static class LEDColor {
            public static final LEDColor BLACK = new LEDColor(0x000000);

            private final int rgb;

            public LEDColor(int rgb) {
                this.rgb = rgb;
            }

            public int value() {
                return rgb;
            }
        }

        public final LED led;
        public final SwitchLEDState state;
        public final int brightness;
        public final LEDAttribute attribute;
        public final LEDColor color;

        public MultiLEDCommand(LED led, SwitchLEDState state, int brightness, LEDAttribute attribute, LEDColor color) {
            this.led = led;
            this.state = state;
            this.brightness = brightness;
            this.attribute = attribute;
            this.color = color;
        }
    }

    /** Flags of an LED's tempo blinking. */
    public enum TempoFlags { EnableLED }

    public static class PairingFailedException extends Exception {
    }

    public static class NotConnectedException extends Exception {
    }

    public static class EncodeException extends Exception {
    }

    public static class ParseException extends Exception {
    }
}

/*
 * Simulates Bluetooth LE peripherals, one per AlmeLiaPeripheral.Model, using the mock BLE library,
 * so scanning, connecting, reading, writing and notifications work without hardware. The
 * constructor makes a DeviceState for each model and turns it into a MockBleDevice. That device's
 * GATT services are wired to the state through read and write callbacks and through PublishSubject
 * notification sources. The constructor also starts a 200 ms timer that animates the analog
 * values. DeviceState holds the live values and pushes each change out as a notification. Two
 * CurrentModePort cursors walk the (mode, port) pairs: successive reads of the port config
 * characteristics serve each pair's configuration, and writes update it. Static key handlers turn
 * digit keys 1 to 8 into a digital port bitmask with a minimum 500 ms hold and send it to every
 * live client, and analog input configuration is saved per MAC address in SharedPreferences and
 * restored on the next construction.
 */
package com.almelia.atshared.internal;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.ParcelUuid;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;

import com.almelia.atshared.AlmeLiaPeripheral;
import com.almelia.atshared.atsc.ATAnalogAction;
import com.almelia.atshared.atsc.ATAnalogInputConfig;
import com.almelia.atshared.atsc.ATAnalogInputConfigCalibrationState;
import com.almelia.atshared.atsc.ATAnalogInputConfigManager;
import com.almelia.atshared.atsc.ATAnalogInputValue;
import com.almelia.atshared.atsc.ATAnalogPortConfig;
import com.almelia.atshared.atsc.ATAssociatedModePortData;
import com.almelia.atshared.atsc.ATBLEATTResponse;
import com.almelia.atshared.atsc.ATBLEAdvertisementManufacturerData;
import com.almelia.atshared.atsc.ATBLEAdvertisementManufacturerID;
import com.almelia.atshared.atsc.ATBLEDeviceState;
import com.almelia.atshared.atsc.ATConfig;
import com.almelia.atshared.atsc.ATMode;
import com.almelia.atshared.atsc.ATModeFeatures;
import com.almelia.atshared.atsc.ATPort;
import com.almelia.atshared.atsc.ATPortConfig;
import com.almelia.atshared.atsc.ATPorts;
import com.almelia.atshared.constants.AlmeLiaUUIDs;
import com.almelia.atshared.interfaces.functions.Consumer;

import io.nrbtech.rxandroidble.RxBleDevice;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import mock.MockBleClient;
import mock.MockBleConnection;
import mock.MockBleDevice;
import mock.MockScanRecord;

/**
 * Each instance owns its device states and its mock client, while the keyboard mask and the
 * key-down timers are static and shared by every instance.
 */
@SuppressWarnings({"WeakerAccess", "DanglingJavadoc"})
public class AlmeLiaMockClient {
    private static final String TAG = AlmeLiaMockClient.class.getSimpleName();


    // Weak references let the static key handlers reach every constructed client without keeping
    // any of them alive; handleKeyEvent skips entries whose referent has been collected.
    static List<WeakReference<AlmeLiaMockClient>> allInstances = new ArrayList<>();
    // Bitmask of the digit keys currently held, one bit per key as given by keyEventToByte;
    // handleKeyEvent sends the whole byte to every device state on each change.
    public static byte lastKeyboardPortState = 0;
    // Holds one entry per model, in Model.values() order, including models whose mock device could
    // not be built, so the analog timer also ticks those states.
    private final List<DeviceState> deviceStates = new ArrayList<>();
    private final MockBleClient mockClient;
    // Key inside the SharedPreferences file named after each device's MAC address, so each mock
    // device keeps its own saved analog input configuration.
    private static final String INPUT_CONFIG_MANAGER_SHARED_PREFS_KEY = "inputConfigManagerMock";

    public MockBleClient getClient() {
        return mockClient;
    }

    // Construction order matters: each state must exist before its device, because getMockDevice
    // wires the device's callbacks and notification sources to that state.
    public AlmeLiaMockClient(Context context) {
        allInstances.add(new WeakReference<>(this));
        // Counts only the devices actually added, so the MAC suffixes stay consecutive across
        // models that are skipped.
        int i = 0;
        MockBleClient.Builder clientB = new MockBleClient.Builder();
        for (AlmeLiaPeripheral.Model model : AlmeLiaPeripheral.Model.values()) {
            // The suffix is formatted in decimal with two digits, giving 00:11:22:33:44:00 for the
            // first device, :01 for the second and :10 for the eleventh.
            String mac = String.format("00:11:22:33:44:%02d", i);
            byte[] inputConfigData = getStoredAnalogInputConfigData(context, mac);
            // The callback closes over the context and MAC, so every successful analog action
            // rewrites this device's saved configuration.
            DeviceState deviceState = DeviceState.stateForModel(model, inputConfigData, (byte[] data) -> {
                updateStoredAnalogInputConfigData(context, mac, data);
            });
            // The state is stored before the null check below, so a model whose advertisement
            // failed to build still keeps a state that receives key events and timer ticks.
            deviceStates.add(deviceState);
            RxBleDevice device = getMockDevice(model, mac, deviceState);
            if (device == null) {
                continue;
            }
            clientB.addDevice(device);
            i++;
        }
        // The client is built once; devices added later to the builder are not seen by it.
        mockClient = clientB.build();

        // Mock the analog port inputs sending values
        Timer valuesUpdateTimer = new Timer();
        // The first tick runs immediately and then one runs every 200 ms, five ticks a second,
        // each moving every enabled analog value one step and notifying the change.
        valuesUpdateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // deviceStatesOf returns a raw List, so the cast restores the element type for the
                // loop.
                for (DeviceState deviceState : (List<DeviceState>) deviceStatesOf(AlmeLiaMockClient.this)) {
                    deviceState.analogValueTick();
                }
            }
        }, 0, 200);
    }

    // Each notifying characteristic gets its own new descriptor, whose value starts at the
    // disable-notification value.
    private static BluetoothGattDescriptor cccdDescriptor() {
        BluetoothGattDescriptor ret = new BluetoothGattDescriptor(AlmeLiaUUIDs.Descriptor.CCCD.getUuid(), BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        ret.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return ret;
    }

    // Returns null when the advertisement cannot be built, and the constructor then leaves that
    // model out of the client.
    static RxBleDevice getMockDevice(AlmeLiaPeripheral.Model model, String mac, DeviceState deviceState) {
        String sdkVersion = "2.3.2";
        // For example, a model named X gives the name "X v2.3.2 ABCD", which is used both in the
        // scan record and as the device name.
        String deviceName = String.format("%s v%s ABCD", model.modelName(), sdkVersion);
        ATBLEAdvertisementManufacturerData manufacturerData = new ATBLEAdvertisementManufacturerData();
        ATBLEAdvertisementManufacturerID manufacturerID = ATBLEAdvertisementManufacturerID.ATBLEAdvertisementManufacturerIDAlmeLia;
        manufacturerData.setCompanyID(manufacturerID);
        // The advertised flags come from the integer 0, and the model ID lets a scanner tell the
        // models apart before connecting.
        manufacturerData.setFlags(ATBLEDeviceState.fastFromInt(0));
        manufacturerData.setModelID(model.modelID());
        byte[] manufacturerDataData = manufacturerData.getData(false);
        MockScanRecord advertisement;
        // The scan record advertises the State service UUID and the manufacturer data under the
        // company ID's numeric value; either exception aborts this device.
        try {
            advertisement = new MockScanRecord.Builder().addServiceUuid(
                    new ParcelUuid(AlmeLiaUUIDs.Service.State.getUuid()))
                    .addManufacturerSpecificData(manufacturerID.value(), manufacturerDataData)
                    .setDeviceName(deviceName)
                    .build();
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Could not encode device name: " + e.getMessage());
            return null;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Could not encode into legacy packets: " + e.getMessage());
            return null;
        }

        // One characteristic value carries the features of every mode, concatenated in the
        // TreeMap's ATMode key order.
        byte[] modeFeatures = ATModeFeatures.getDataForMultiple(deviceState.getModeFeatures().values().toArray(new ATModeFeatures[0]));

        // Every mock device reports the same fixed signal strength of -20.
        MockBleConnection.Builder deviceBuilder = new MockBleConnection.Builder()
                .rssi(-20);
        MockBleConnection.Builder bldr;

        byte[] manufacturerNameData = "AlmeLia".getBytes();
        byte[] modelNumberData = model.modelName().getBytes();
        // With sdkVersion 2.3.2 the firmware revision reads "F2.3.2"; the hardware revision is "H"
        // followed by the model's hardwareRevision.
        byte[] hardwareRevisionData = String.format("H%s", model.hardwareRevision()).getBytes();
        String firmwareRevisionString = String.format("F%s", sdkVersion);
        byte[] firmwareRevisionData = firmwareRevisionString.getBytes();

        // The device information characteristics are read-only fixed values built from the model
        // and the strings above.
        deviceBuilder.addService(AlmeLiaUUIDs.Service.DeviceInformation.getUuid(), new MockBleClient.CharacteristicsBuilder()
                .addCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.ManufacturerName.getUuid(), manufacturerNameData, BluetoothGattCharacteristic.PROPERTY_READ)
                .addCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.ModelNumber.getUuid(), modelNumberData, BluetoothGattCharacteristic.PROPERTY_READ)
                .addCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.HardwareRevisionString.getUuid(), hardwareRevisionData, BluetoothGattCharacteristic.PROPERTY_READ)
                .addCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.FirmwareRevisionString.getUuid(), firmwareRevisionData, BluetoothGattCharacteristic.PROPERTY_READ)
                .build());
        // AnalogPortsConnected starts with the bitmask computed at build time; later changes
        // arrive through analogPortsConnectedSubject, which setAnalogPortConnected and
        // setMultipleAnalogPortsConnected feed.
        deviceBuilder.addService(AlmeLiaUUIDs.Service.AlmeLiaDeviceInfo.getUuid(),
                new MockBleClient.CharacteristicsBuilder().addCharacteristic(
                                AlmeLiaUUIDs.AlmeLiaDeviceInfoCharacteristic.ModeFeatures.getUuid(),
                                modeFeatures,
                                BluetoothGattCharacteristic.PROPERTY_READ)
                        .addCharacteristic(AlmeLiaUUIDs.AlmeLiaDeviceInfoCharacteristic.DigitalPortsAvailable.getUuid(), model.defaultDigitalAvailability().getData(),
                                BluetoothGattCharacteristic.PROPERTY_READ)
                        .addCharacteristic(AlmeLiaUUIDs.AlmeLiaDeviceInfoCharacteristic.AnalogPortsAvailable.getUuid(), model.defaultAnalogAvailability().getData(),
                                BluetoothGattCharacteristic.PROPERTY_READ)
                        .addCharacteristic(AlmeLiaUUIDs.AlmeLiaDeviceInfoCharacteristic.AnalogPortsConnected.getUuid(), deviceState.getAnalogPortsConnectedData(),
                                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY)
                        .addCharacteristic(AlmeLiaUUIDs.AlmeLiaDeviceInfoCharacteristic.PairingState.getUuid(), new byte[]{0, 0},
                                (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                                cccdDescriptor())
                        .build())
                .notificationSource(AlmeLiaUUIDs.AlmeLiaDeviceInfoCharacteristic.AnalogPortsConnected.getUuid(), deviceState.analogPortsConnectedSubject);
        // The battery level starts at 80, and setBatteryLevel pushes new levels as one-byte
        // notifications.
        deviceBuilder.addService(AlmeLiaUUIDs.Service.Battery.getUuid(), new MockBleClient.CharacteristicsBuilder()
                .addCharacteristic(AlmeLiaUUIDs.BatteryServiceCharacteristic.BatteryLevel.getUuid(),
                        new byte[]{80}, // Default charge level is 80
                        (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                        cccdDescriptor())
                .build())
                .notificationSource(AlmeLiaUUIDs.BatteryServiceCharacteristic.BatteryLevel.getUuid(), deviceState.batteryLevelSubject);
        // The charging state starts at 0 and changes only through setChargingState notifications.
        deviceBuilder.addService(AlmeLiaUUIDs.Service.ChargingState.getUuid(), new MockBleClient.CharacteristicsBuilder()
                .addCharacteristic(AlmeLiaUUIDs.ChargingStateCharacteristic.ChargingState.getUuid(),
                        new byte[]{0},
                        (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                        cccdDescriptor())
                .build())
                .notificationSource(AlmeLiaUUIDs.ChargingStateCharacteristic.ChargingState.getUuid(), deviceState.chargingStateSubject);
        deviceBuilder.addService(AlmeLiaUUIDs.Service.DeviceParameters.getUuid(), new MockBleClient.CharacteristicsBuilder()
                .addCharacteristic(AlmeLiaUUIDs.DeviceParametersCharacteristic.ConnectionControl.getUuid(), new byte[]{0}, BluetoothGattCharacteristic.PROPERTY_WRITE)
                .build());
        // The SDK version here is a fixed literal, not derived from sdkVersion; the write-only
        // update characteristics start empty, and ChunkSize reads 20.
        deviceBuilder.addService(AlmeLiaUUIDs.Service.OTAUpdate.getUuid(), new MockBleClient.CharacteristicsBuilder()
                .addCharacteristic(AlmeLiaUUIDs.OTAUpdateCharacteristic.SDKVersion.getUuid(), "1.8.0-143".getBytes(), BluetoothGattCharacteristic.PROPERTY_READ)
                .addCharacteristic(AlmeLiaUUIDs.OTAUpdateCharacteristic.ControlByte.getUuid(), new byte[0], BluetoothGattCharacteristic.PROPERTY_WRITE)
                .addCharacteristic(AlmeLiaUUIDs.OTAUpdateCharacteristic.Hash.getUuid(), new byte[0], BluetoothGattCharacteristic.PROPERTY_WRITE)
                .addCharacteristic(AlmeLiaUUIDs.OTAUpdateCharacteristic.UpdateData.getUuid(), new byte[0], BluetoothGattCharacteristic.PROPERTY_WRITE)
                .addCharacteristic(AlmeLiaUUIDs.OTAUpdateCharacteristic.ChunkSize.getUuid(), new byte[]{20}, BluetoothGattCharacteristic.PROPERTY_READ)
                .addCharacteristic(AlmeLiaUUIDs.OTAUpdateCharacteristic.ChunkComplete.getUuid(), new byte[]{0}, BluetoothGattCharacteristic.PROPERTY_NOTIFY)
                .build());
        // IdleTimeout and DebounceTime start as little-endian shorts: 7200 gives bytes 0x20, 0x1C
        // and 50 gives 0x32, 0x00.
        deviceBuilder.addService(AlmeLiaUUIDs.Service.Programming.getUuid(), new MockBleClient.CharacteristicsBuilder()
                .addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.DigitalPortConfig.getUuid(), new byte[0], (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE))
                .addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.DigitalPortConfigMaxLength.getUuid(), new byte[]{20}, BluetoothGattCharacteristic.PROPERTY_READ)
                .addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.AnalogPortConfig.getUuid(), new byte[0], (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE))
                .addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.DelayBeforeRepeat.getUuid(), new byte[]{0}, (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE))
                .addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.RepeatRate.getUuid(), new byte[]{0}, (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE))
                .addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.IdleTimeout.getUuid(), shortToByteArray((short) 7200), (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE))
                .addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.ConnectionSpeed.getUuid(), new byte[]{0}, (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE))
                .addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.PairingMethod.getUuid(), new byte[]{0}, (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE))
                .addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.DebounceTime.getUuid(), shortToByteArray((short) 50), (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE))
                .addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.OEMConfig.getUuid(), new byte[0], (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE))
                .addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.AnalogInputConfig.getUuid(), new byte[0], BluetoothGattCharacteristic.PROPERTY_READ)
                .addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.AnalogAction.getUuid(), new byte[0], BluetoothGattCharacteristic.PROPERTY_WRITE)
                .build())
                .characteristicReadCallback(AlmeLiaUUIDs.ProgrammingCharacteristic.DigitalPortConfig.getUuid(), (device, characteristic, callback) -> {
                    // Each read returns the cursor's current mode and port with its config and
                    // then advances, so repeated reads walk every valid (mode, port) pair and wrap
                    // back to the first valid mode.
                    byte[] ret = deviceState.digitalOffset.getCurrentData();
                    deviceState.digitalOffset.advance();
                    callback.success(ret);
                })
                .characteristicWriteCallback(AlmeLiaUUIDs.ProgrammingCharacteristic.DigitalPortConfig.getUuid(), (device, characteristic, data, callback) -> {
                    // Using Mode 1 (proprietary) as a convenience, so if data came in of length 1 and is 0x00, assume that we're trying to set them to Mode 1
                    if (data.length == 1 && data[0] == (byte) 0x00) {
                        // With the mode features from stateForModel, Mode 1 has no port-config
                        // feature, so setCurrentMode walks straight past it and the cursor lands
                        // on the first available port of Mode 2.
                        deviceState.digitalOffset.setCurrentMode(ATMode.ATMode1);
                    }

                    // The flags are passed straight to ATAssociatedModePortData.parse as useMode,
                    // useButtonType and useButtonIndex set, with canSetMode and canSetPort unset.
                    boolean ok = deviceState.digitalOffset.dataWritten(data, true, true, true, false, false);
                    if (ok) {
                        callback.success();
                    } else {
                        // A rejected write, whether unparsable or for an invalid mode or port, is
                        // reported with failure code 128.
                        callback.failure(128);
                    }
                })
                .characteristicReadCallback(AlmeLiaUUIDs.ProgrammingCharacteristic.AnalogPortConfig.getUuid(), (device, characteristic, callback) -> {
                    byte[] ret;
                    // Analog reads return a whole mode at once when the cursor is at a mode's
                    // start; otherwise they return one port and advance, as digital reads do.
                    if (deviceState.analogOffset.isAtStartOfMode()) {
                        // getAllModeData leaves the cursor at the start of the next mode.
                        ret = deviceState.analogOffset.getAllModeData();
                    } else {
                        // This branch only runs after a write has moved the cursor into the middle
                        // of a mode.
                        ret = deviceState.analogOffset.getCurrentData();
                        deviceState.analogOffset.advance();
                    }
                    callback.success(ret);
                })
                .characteristicWriteCallback(AlmeLiaUUIDs.ProgrammingCharacteristic.AnalogPortConfig.getUuid(), (device, characteristic, data, callback) -> {
                    // Using Mode 1 (proprietary) as a convenience, so if data came in of length 1 and is 0x00, assume that we're trying to set them to Mode 1
                    if (data.length == 1 && data[0] == (byte) 0x00) {
                        deviceState.analogOffset.setCurrentMode(ATMode.ATMode1);
                    }

                    boolean ok = deviceState.analogOffset.dataWritten(data, true, true, true, false, false);
                    if (ok) {
                        callback.success();
                    } else {
                        callback.failure(128);
                    }
                })
                .characteristicReadCallback(AlmeLiaUUIDs.ProgrammingCharacteristic.AnalogInputConfig.getUuid(), (device, characteristic, callback) -> {
                    // Each read reflects every analog action applied so far, since
                    // applyAnalogAction changes this same manager.
                    callback.success(deviceState.inputConfigManager.getData());
                })
                .characteristicWriteCallback(AlmeLiaUUIDs.ProgrammingCharacteristic.AnalogAction.getUuid(), (device, characteristic, data, callback) -> {
                    // Unparsable data is rejected with the invalid-value ATT response, the same
                    // response given when the action itself is refused.
                    ATAnalogAction action = ATAnalogAction.parseData(data);
                    if (action == null) {
                        callback.failure(ATBLEATTResponse.ATBLEATTResponseInvalidValue.value());
                        return;
                    }
                    // On success, applyAnalogAction has already persisted the new configuration
                    // through the constructor's callback.
                    if (deviceState.applyAnalogAction(action)) {
                        callback.success();
                    } else {
                        callback.failure(ATBLEATTResponse.ATBLEATTResponseInvalidValue.value());
                    }
                });
        // The state characteristics start empty; their values reach subscribers only through the
        // subjects fed by the setters and the analog timer.
        bldr = deviceBuilder.addService(AlmeLiaUUIDs.Service.State.getUuid(), new MockBleClient.CharacteristicsBuilder()
                .addCharacteristic(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.DigitalPortState.getUuid(),
                        new byte[0], // no data yet
                        (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                        cccdDescriptor())
                .addCharacteristic(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.AnalogPortState.getUuid(),
                        new byte[0], // no data yet
                        (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                        cccdDescriptor())
                .addCharacteristic(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.DeviceMode.getUuid(),
                        new byte[0], //No data yet
                        (BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                        cccdDescriptor())
                .build())
                .characteristicReadCallback(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.AnalogPortState.getUuid(), (device, characteristic, callback) -> {
                    // A read returns every port's current value back to back without port tags,
                    // unlike notifications, which tag each value with its port.
                    callback.success(deviceState.getAnalogPortStateData());
                })
                .notificationSource(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.DigitalPortState.getUuid(), deviceState.digitalPortStateSubject)
                .notificationSource(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.AnalogPortState.getUuid(), deviceState.analogPortStateSubject)
                .notificationSource(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.DeviceMode.getUuid(), deviceState.deviceModeSubject);

        // Written data is recorded in the state, and data for the Read characteristic is only sent
        // as notifications through sendIxbeVikData.
        bldr = bldr.addService(AlmeLiaUUIDs.Service.IxbeVikCommandService.getUuid(), new MockBleClient.CharacteristicsBuilder()
                .addCharacteristic(AlmeLiaUUIDs.IxbeVikCommandCharacteristic.Write.getUuid(), new byte[0], BluetoothGattCharacteristic.PROPERTY_WRITE)
                .addCharacteristic(AlmeLiaUUIDs.IxbeVikCommandCharacteristic.Read.getUuid(), new byte[0], BluetoothGattCharacteristic.PROPERTY_NOTIFY)
                .build())
                .characteristicWriteCallback(AlmeLiaUUIDs.IxbeVikCommandCharacteristic.Write.getUuid(), (device, characteristic, data, callback) -> {
                    // The write always succeeds, whatever its content.
                    deviceState.receivedIxbeVikData(data);
                    callback.success();
                })
                .notificationSource(AlmeLiaUUIDs.IxbeVikCommandCharacteristic.Read.getUuid(), deviceState.ixbeVikReadSubject);

        // The same name and MAC appear in the scan result and on the device, and the connection
        // carries every service added above.
        return new MockBleDevice.Builder()
                .deviceMacAddress(mac)
                .deviceName(deviceName)
                .scanRecord(advertisement)
                .connection(bldr.build())
                .build();
    }

    // Returns null when nothing has been saved for this MAC, and stateForModel then keeps the
    // manager's default configuration.
    private static byte[] getStoredAnalogInputConfigData(Context context, String mac) {
        SharedPreferences sp = context.getSharedPreferences(mac, Context.MODE_PRIVATE);
        String inputConfigManagerSavedAsString = sp.getString(INPUT_CONFIG_MANAGER_SHARED_PREFS_KEY, null);
        if (inputConfigManagerSavedAsString == null) {
            return null;
        }
        // ISO-8859-1 maps each of the 256 byte values to one char, so this decoding restores
        // exactly the bytes that updateStoredAnalogInputConfigData encoded.
        return inputConfigManagerSavedAsString.getBytes(StandardCharsets.ISO_8859_1);
    }

    // Returns false and changes nothing for keys outside 1 to 8; for those keys it updates the
    // shared mask and sends it to every device of every live client.
    public static boolean handleKeyEvent(boolean down, int keycode) {
        byte buttonMask = keyEventToByte(keycode);
        if (buttonMask == 0) {
            return false;
        }
        if (down) {
            // For example, holding key 1 (mask 0x01) and then pressing key 3 (0x04) gives 0x05;
            // releasing key 1 clears bit 0 and leaves 0x04.
            lastKeyboardPortState |= buttonMask;
        } else {
            lastKeyboardPortState &= ~buttonMask;
        }

        // The whole mask is sent, not just the changed bit, so each device's digital port state
        // shows every key held.
        for (WeakReference<AlmeLiaMockClient> mockClientReference : allInstances) {
            if (mockClientReference.get() == null) {
                continue;
            }
            for (DeviceState state : mockClientReference.get().deviceStates) {
                state.setDigitalPortState(lastKeyboardPortState);
            }
        }
        return true;
    }

    // Gives the timer task raw access to the instance's state list.
    static List deviceStatesOf(AlmeLiaMockClient mockClient) {
        return mockClient.deviceStates;
    }

    // Exposes the shared per-key timer map without its type parameters.
    static HashMap getMinimumKeyDownTimeouts() {
        return minimumKeyDownTimeouts;
    }

    // Keys 1 to 8 map to bits 0 to 7 of the digital port byte; key 8 sets the sign bit, giving
    // (byte) 0x80, and any other key gives 0.
    public static byte keyEventToByte(int keycode) {
        switch (keycode) {
            case KeyEvent.KEYCODE_1:
                return 1;
            case KeyEvent.KEYCODE_2:
                return (byte) (1 << 1);
            case KeyEvent.KEYCODE_3:
                return (byte) (1 << 2);
            case KeyEvent.KEYCODE_4:
                return (byte) (1 << 3);
            case KeyEvent.KEYCODE_5:
                return (byte) (1 << 4);
            case KeyEvent.KEYCODE_6:
                return (byte) (1 << 5);
            case KeyEvent.KEYCODE_7:
                return (byte) (1 << 6);
            case KeyEvent.KEYCODE_8:
                return (byte) (1 << 7);
            default:
                return 0;
        }
    }

    // Maps a keycode to its pending minimum-hold timer; every access is synchronized on the map
    // itself, because timer threads and the key handlers touch it concurrently.
    private static HashMap<Integer, Timer> minimumKeyDownTimeouts = new HashMap<>();

    // A single press can result in onKeyDown and onKeyUp events very close to each other.
    // For the mock, we simulate a minimum delay time between down and up events using a Timer.
    // onKeyDown sets up the timer; an onKeyUp that comes before it pops leaves the release to the timer,
    // and an onKeyUp after it popped releases the key itself.
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because each timer has its own thread, the lookup, removal and insertion are each done
        // under the map lock, while timers are cancelled and created outside it.
        Timer existingTimer;
        synchronized (minimumKeyDownTimeouts) {
            existingTimer = minimumKeyDownTimeouts.get(keyCode);
        }
        // A repeat press while the hold timer is still pending cancels that timer; onKeyUp then
        // finds the entry and removes it without releasing the key, so the key stays down.
        if (existingTimer != null) {
            existingTimer.cancel();
            // Drop the pending timeout
            AlmeLiaMockClient.onKeyUp(keyCode, null);
        }
        existingTimer = new Timer();
        // Fires 500 ms after the press; whether the entry is still present at that moment tells
        // the task whether onKeyUp has already run.
        existingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Timer timeoutTimer;
                synchronized (AlmeLiaMockClient.minimumKeyDownTimeouts) {
                    timeoutTimer = AlmeLiaMockClient.minimumKeyDownTimeouts.remove(keyCode);
                }
                // The entry being present means no key-up has arrived yet; removing it here makes
                // the later onKeyUp release the key at once.
                if (timeoutTimer != null) {
                    // the key is still held, onKeyUp will release it
                    return;
                }
                // onKeyUp already came, actually go to the up state of the key
                AlmeLiaMockClient.handleKeyEvent(false, keyCode);
            }
        }, 500);
        synchronized (minimumKeyDownTimeouts) {
            minimumKeyDownTimeouts.put(keyCode, existingTimer);
        }
        // The timer is scheduled for any keycode, but keys that keyEventToByte does not map report
        // false here.
        return handleKeyEvent(true, keyCode);
    }

    // Removing the entry does two things: it marks a key-up that came early, which the timer then
    // completes, and it detects that the hold time has already passed.
    public static boolean onKeyUp(int keyCode, KeyEvent event) {
        Timer existingTimer;
        synchronized (AlmeLiaMockClient.minimumKeyDownTimeouts) {
            existingTimer = AlmeLiaMockClient.minimumKeyDownTimeouts.remove(keyCode);
        }
        // A missing entry means the timer already fired, or no press was recorded, so the release
        // happens right away.
        if (existingTimer == null) {
            // Time is up, or something is wrong. Complete as normal
            return handleKeyEvent(false, keyCode);
        }
        // Returns true while the release is left to the pending timer.
        return true;
    }

    // Writes the low byte first: 7200 (0x1C20) gives {0x20, 0x1C}.
    private static byte[] shortToByteArray(short input) {
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(input).array();
    }

    // Stores the bytes as an ISO-8859-1 string so every byte value survives the trip back through
    // getStoredAnalogInputConfigData; apply writes asynchronously.
    private static void updateStoredAnalogInputConfigData(Context context, String mac, byte[] data) {
        SharedPreferences sp = context.getSharedPreferences(mac, Context.MODE_PRIVATE);
        sp.edit().putString(INPUT_CONFIG_MANAGER_SHARED_PREFS_KEY, new String(data, StandardCharsets.ISO_8859_1)).apply();
    }

    // Basically a struct for the mock device state
    public static class DeviceState {
        /**
         * The two port sets are fixed at construction; their ports seed analogValues and
         * analogPortsConnected, and analogValueTick steps only analog ports found here.
         */
        final ATPorts digitalPortAvailability;
        final ATPorts analogPortAvailability;
        /**
         * Keyed by ATMode in a TreeMap, so the ModeFeatures characteristic lists the modes in
         * ATMode order.
         */
        final Map<ATMode, ATModeFeatures> modeFeatures;
        /**
         * Each subject is the notification source of one characteristic, and whatever is passed to
         * onNext becomes the notified value.
         */
        final PublishSubject batteryLevelSubject = PublishSubject.create();
        final PublishSubject chargingStateSubject = PublishSubject.create();
        final PublishSubject digitalPortStateSubject = PublishSubject.create();
        final PublishSubject analogPortStateSubject = PublishSubject.create();
        /**
         * A TreeMap keeps the ports sorted, and getAnalogPortsConnectedData gives bit positions in
         * that order.
         */
        final Map<ATPort, Boolean> analogPortsConnected = new TreeMap<>();
        final PublishSubject analogPortsConnectedSubject = PublishSubject.create();
        final PublishSubject deviceModeSubject = PublishSubject.create();
        final PublishSubject ixbeVikReadSubject = PublishSubject.create();
        /**
         * Every access to this map synchronizes on it, because the analog timer thread writes it
         * while BLE read callbacks read it.
         */
        private final ArrayMap<ATPort, ATAnalogInputValue> analogValues = new ArrayMap<>();
        /**
         * Receives the manager's full data after each successful analog action; the client uses it
         * to save the data per MAC.
         */
        private final Consumer<byte[]> inputConfigDataUpdateCallback;
        private byte[] lastIxbeVikData;
        /**
         * Separate cursors for digital and analog port config reads and writes; both read and
         * update the same ATConfig, held in defaults.
         */
        CurrentModePort digitalOffset;
        CurrentModePort analogOffset;
        ATConfig defaults;
        /**
         * Answers AnalogInputConfig reads, applies analog actions and supplies the per-port config
         * that analogValueTick checks.
         */
        ATAnalogInputConfigManager inputConfigManager;

        /**
         * Every available analog port starts at value 0 and marked connected; the cursors and the
         * config manager are filled in afterwards by stateForModel.
         */
        DeviceState(ATPorts digitalPortAvailability, ATPorts analogPortAvailability, Map<ATMode, ATModeFeatures> modeFeatures, Consumer<byte[]> inputConfigDataUpdateCallback) {
            this.digitalPortAvailability = digitalPortAvailability;
            this.analogPortAvailability = analogPortAvailability;
            for (ATPort analogPort : analogPortAvailability.getPorts()) {
                analogValues.put(analogPort, ATAnalogInputValue.fastFromInt(0));
                analogPortsConnected.put(analogPort, true);
            }
            this.modeFeatures = modeFeatures;
            this.inputConfigDataUpdateCallback = inputConfigDataUpdateCallback;
        }

        /**
         * Mode 1 offers only the proprietary feature, Modes 2 to 6 share the HID feature set, and
         * Mode 7 is MIDI; only Modes 2 to 7 can hold port configuration.
         */
        public static DeviceState stateForModel(AlmeLiaPeripheral.Model model, byte[] inputConfigData, Consumer<byte[]> inputConfigDataUpdateCallback) {
            ATModeFeatures modeFeatureProprietary = ATModeFeatures.ATModeFeaturesProprietary;
            ATModeFeatures modeFeatureHID = ATModeFeatures.combining(ATModeFeatures.ATModeFeaturesProprietary, ATModeFeatures.ATModeFeaturesKeyboard, ATModeFeatures.ATModeFeaturesMouse, ATModeFeatures.ATModeFeaturesConsumer, ATModeFeatures.ATModeFeaturesDigitalPortConfig);
            ATModeFeatures modeFeatureMIDI = ATModeFeatures.combining(ATModeFeatures.ATModeFeaturesMIDI, ATModeFeatures.ATModeFeaturesDigitalPortConfig);

            // Models with no analog ports get no analog-config feature in any mode, so the analog
            // cursor never finds a valid mode, and its advance returns at once because their
            // availability is empty.
            if (model.defaultAnalogAvailability().count() > 0) {
                modeFeatureHID = modeFeatureHID.adding(ATModeFeatures.ATModeFeaturesAnalogPortConfig);
                modeFeatureMIDI = modeFeatureMIDI.adding(ATModeFeatures.ATModeFeaturesAnalogPortConfig);
            }

            // The same map object is shared by the state and both cursors.
            Map<ATMode, ATModeFeatures> modeFeatures = new TreeMap<>();
            modeFeatures.put(ATMode.ATMode1, modeFeatureProprietary);
            modeFeatures.put(ATMode.ATMode2, modeFeatureHID);
            modeFeatures.put(ATMode.ATMode3, modeFeatureHID);
            modeFeatures.put(ATMode.ATMode4, modeFeatureHID);
            modeFeatures.put(ATMode.ATMode5, modeFeatureHID);
            modeFeatures.put(ATMode.ATMode6, modeFeatureHID);
            modeFeatures.put(ATMode.ATMode7, modeFeatureMIDI);

            DeviceState ret = new DeviceState(model.defaultDigitalAvailability(), model.defaultAnalogAvailability(), modeFeatures, inputConfigDataUpdateCallback);
            ret.defaults = ATConfig.defaultConfigForModelID(model.modelID());
            // When ATConfig has no config for a pair, reads fall back to 17 zero bytes for digital
            // ports or 4 zero bytes for analog ports.
            ret.digitalOffset = new CurrentModePort(model.defaultDigitalAvailability(), modeFeatures, true, ret.defaults, new byte[17]);
            ret.analogOffset = new CurrentModePort(model.defaultAnalogAvailability(), modeFeatures, false, ret.defaults, new byte[4]);
            ret.inputConfigManager = new ATAnalogInputConfigManager(model.defaultAnalogAvailability());
            // Saved data overrides the defaults for all ports at once, so earlier calibration
            // survives a restart of the mock.
            if (inputConfigData != null) {
                ret.inputConfigManager.parseDataForAllPorts(inputConfigData);
            }
            return ret;
        }

        /**
         * Sends the full bitmask for every port again on each change, not just the changed port.
         */
        private void updateAnalogPortsConnected() {
            this.analogPortsConnectedSubject.onNext(getAnalogPortsConnectedData());
        }

        /**
         * Builds one batch of new values for the available ports whose input is enabled or forced
         * proprietary, then sends them all in a single notification.
         */
        void analogValueTick() {
            Map<ATPort, ATAnalogInputValue> multipleValues = new ArrayMap<>();
            ATPort.forEach((ATPort port) -> {
                if (this.analogPortAvailability.contains(port)) {
                    ATAnalogInputValue value = getAnalogValue(port);
                    ATAnalogInputConfig config = this.inputConfigManager.getConfigForPort(port);
                    // Ports with no stored value or config, or disabled and not forced
                    // proprietary, are left out of the batch and keep their value.
                    if (value == null || config == null || (!config.getForceProprietary() && !config.getEnabled())) {
                        return;
                    }
                    ATAnalogInputValue targetValue = null;
                    // At 32001 or above the value jumps back to 31000, unless max calibration is
                    // running; then the port holds still so the maximum can be captured.
                    if (value.value() >= 32001) {
                        // It's maxed out
                        if (config.getCalibrationState() == ATAnalogInputConfigCalibrationState.ATAnalogInputConfigCalibrationStateCalibratingMax) {
                            return;
                        }
                        targetValue = ATAnalogInputValue.fastFromInt(31000);
                    } else if (value.value() <= -32000) {
                        // It's at the minimum
                        if (config.getCalibrationState() == ATAnalogInputConfigCalibrationState.ATAnalogInputConfigCalibrationStateCalibratingMin) {
                            return;
                        }
                        // -30999 is not a multiple of 1000, so later ticks climb from it: -28999,
                        // -26999 and so on up to -999 and then 1001.
                        targetValue = ATAnalogInputValue.fastFromInt(-30999);
                    } else if (value.value() >= -1000 && value.value() <= 1000) {
                        // During mid calibration a value near zero snaps to 0 and then holds
                        // there; outside mid calibration this branch sets nothing, and the value
                        // keeps stepping.
                        if (config.getCalibrationState() == ATAnalogInputConfigCalibrationState.ATAnalogInputConfigCalibrationStateCalibratingMid) {
                            if (value.value() == 0) {
                                return;
                            } else {
                                targetValue = ATAnalogInputValue.fastFromInt(0);
                            }
                        }
                    }
                    if (targetValue == null) {
                        // Step by 2k: up when the value isn't a multiple of 1000, down when it is
                        int step = 2000;
                        // Multiples of 1000 step down and all others step up, and Java's remainder
                        // keeps its sign, so -999 % 1000 is -999. Starting from 0 the value goes
                        // -2000, -4000 and on to -32000.
                        int intValue = value.value() + (value.value() % 1000 == 0 ? -1 : 1) * step;
                        // Clamping to the ATAnalogInputValue limits keeps a value that overshoots,
                        // such as 31001 + 2000, inside the range that fastFromInt receives.
                        if (intValue > ATAnalogInputValue.ATAnalogInputValueMaximum.value()) {
                            intValue = ATAnalogInputValue.ATAnalogInputValueMaximum.value();
                        } else if (intValue < ATAnalogInputValue.ATAnalogInputValueMinimum.value()) {
                            intValue = ATAnalogInputValue.ATAnalogInputValueMinimum.value();
                        }
                        targetValue = ATAnalogInputValue.fastFromInt(intValue);
                    }
                    multipleValues.put(port, targetValue);
                }
            });
            // An empty batch sends no notification.
            setMultipleAnalogPortStates(multipleValues);
        }

        /**
         * Port-less actions are applied against the value 0; otherwise the port's current live
         * value is passed, for example so a calibration step can record it.
         */
        public boolean applyAnalogAction(ATAnalogAction action) {
            ATAnalogInputValue value = ATAnalogInputValue.fastFromInt(0);
            ATPort port = action.getPort();
            if (port != null && port != ATPort.ATPortNone) {
                value = getAnalogValue(port);
            }
            boolean ok = inputConfigManager.applyAction(action, value);
            // Only successful actions are persisted, so a refused action leaves the saved data
            // untouched.
            if (ok && inputConfigDataUpdateCallback != null) {
                inputConfigDataUpdateCallback.accept(inputConfigManager.getData());
            }
            return ok;
        }

        public byte[] getAnalogPortStateData() {
            synchronized (analogValues) {
                // The buffer holds two bytes per port, so each value's data has to fit in two
                // bytes; the values follow the ArrayMap's iteration order with no port tags.
                ByteBuffer allValuesData = ByteBuffer.allocate(analogValues.size() * 2);
                for (ATAnalogInputValue value : analogValues.values()) {
                    byte[] data = value.getData();
                    allValuesData.put(data);
                }
                return allValuesData.array();
            }
        }

        /**
         * Only one byte is built, so ports beyond the eighth entry shift past bit 7 and are lost
         * in the cast.
         */
        public byte[] getAnalogPortsConnectedData() {
            byte[] value = new byte[1];
            int i = 0;
            for (boolean connected : analogPortsConnected.values()) {
                // For example, with three ports in order that are connected, disconnected and
                // connected, the bits give 0b101, which is 5.
                value[0] = (byte) (value[0] | ((connected ? 1 : 0) << i));
                i++;
            }
            return value;
        }

        /**
         * Returns null for a port that is not analog-available, since only those ports were
         * seeded.
         */
        ATAnalogInputValue getAnalogValue(ATPort port) {
            synchronized (analogValues) {
                return analogValues.get(port);
            }
        }

        public byte[] getLastIxbeVikData() {
            return lastIxbeVikData;
        }

        public Map<ATMode, ATModeFeatures> getModeFeatures() {
            return modeFeatures;
        }

        /**
         * Kept so a caller can inspect the last write through getLastIxbeVikData.
         */
        void receivedIxbeVikData(byte[] data) {
            this.lastIxbeVikData = data;
        }

        /**
         * Emits the bytes as a notification on the IxbeVik Read characteristic; nothing is stored.
         */
        public void sendIxbeVikData(byte[] data) {
            ixbeVikReadSubject.onNext(data);
        }

        /**
         * Updates one port and then notifies the bitmask for all ports.
         */
        public void setAnalogPortConnected(ATPort port, boolean connected) {
            analogPortsConnected.put(port, connected);
            updateAnalogPortsConnected();
        }

        /**
         * The stored value is what later reads and analogValueTick start from; the notification
         * carries the port and its value for this one port.
         */
        public void setAnalogPortState(ATPort port, ATAnalogInputValue value) {
            synchronized (analogValues) {
                analogValues.put(port, value);
            }
            ATAssociatedModePortData data = new ATAssociatedModePortData();
            data.setPort(port);
            data.setAssociatedData(value.getData());
            analogPortStateSubject.onNext(data.getData());
        }

        /**
         * These setters only emit notifications and keep no copy, so a later read of these
         * characteristics does not reflect them.
         */
        public void setBatteryLevel(byte batteryLevel) {
            batteryLevelSubject.onNext(new byte[]{batteryLevel});
        }

        public void setChargingState(byte chargingState) {
            chargingStateSubject.onNext(new byte[]{chargingState});
        }

        public void setDeviceMode(byte deviceMode) {
            deviceModeSubject.onNext(new byte[]{deviceMode});
        }

        /**
         * handleKeyEvent calls this with the full key mask on every key change.
         */
        public void setDigitalPortState(byte data) {
            digitalPortStateSubject.onNext(new byte[]{data});
        }

        /**
         * Stores the whole batch under one lock, then sends each entry tagged with its port, back
         * to back in one notification.
         */
        public void setMultipleAnalogPortStates(Map<ATPort, ATAnalogInputValue> multipleValues) {
            if (multipleValues.size() == 0) {
                return;
            }
            synchronized (analogValues) {
                analogValues.putAll(multipleValues);
            }
            // The buffer allows three bytes per entry, which each port-tagged value has to fit in.
            ByteBuffer allValuesData = ByteBuffer.allocate(multipleValues.size() * 3);
            for (Map.Entry<ATPort, ATAnalogInputValue> entry : multipleValues.entrySet()) {
                ATAssociatedModePortData data = new ATAssociatedModePortData();
                data.setPort(entry.getKey());
                data.setAssociatedData(entry.getValue().getData());
                allValuesData.put(data.getData());
            }
            analogPortStateSubject.onNext(allValuesData.array());
        }

        /**
         * The given entries replace matching ports and leave the others unchanged, and one
         * notification then carries the whole bitmask.
         */
        public void setMultipleAnalogPortsConnected(Map<ATPort, Boolean> analogPortsConnected) {
            this.analogPortsConnected.putAll(analogPortsConnected);
            updateAnalogPortsConnected();
        }
    }

    // A cursor over the (mode, port) pairs that are valid for one kind of port: the mode's
    // features must include this cursor's config feature and the port must be available.
    @SuppressWarnings("UnusedReturnValue")
    private static class CurrentModePort {
        /**
         * The feature a mode must include for this cursor to visit it: DigitalPortConfig or
         * AnalogPortConfig, chosen by isDigital.
         */
        private final ATModeFeatures modeFeature;
        private final byte[] defaultData;
        private final boolean isDigital;
        private final ATConfig config;
        private final ATPorts availability;
        private final Map<ATMode, ATModeFeatures> modeFeatures;
        /**
         * Together with currentPort, this marks the pair that the next read returns.
         */
        private ATMode currentMode;
        private ATPort currentPort;
        /**
         * True only right after the cursor has crossed into a new mode; advance clears it when it
         * moves within a mode.
         */
        private boolean isAtStartOfMode;

        /**
         * The cursor starts just before Mode 1, and the advance call places it on the first valid
         * pair, which the mode features from stateForModel put in Mode 2.
         */
        CurrentModePort(ATPorts availability, Map<ATMode, ATModeFeatures> modeFeatures, boolean isDigital, ATConfig config, byte[] defaultData) {
            this.availability = availability;
            this.modeFeatures = modeFeatures;
            this.isDigital = isDigital;
            this.modeFeature = isDigital ? ATModeFeatures.ATModeFeaturesDigitalPortConfig : ATModeFeatures.ATModeFeaturesAnalogPortConfig;
            this.config = config;
            this.defaultData = defaultData;

            this.currentMode = ATMode.ATMode1;
            this.currentPort = ATPort.ATPortNone;

            advance();
        }

        /**
         * Tags the data with the cursor's current mode and port, whichever data is passed in.
         */
        private byte[] getAssociatedData(byte[] data) {
            ATAssociatedModePortData associatedModePort = new ATAssociatedModePortData();
            associatedModePort.setMode(currentMode);
            associatedModePort.setPort(currentPort);
            associatedModePort.setAssociatedData(data);
            return associatedModePort.getData();
        }

        /**
         * Chooses the digital or the analog config store by isDigital; when that pair has no
         * config yet, it gives the zero-filled defaultData.
         */
        private byte[] getPortConfigData() {
            if (isDigital) {
                ATPortConfig config = this.config.getPortConfig(currentMode, currentPort);
                if (config == null) {
                    return defaultData;
                }
                return config.getData();
            }

            ATAnalogPortConfig config = this.config.getAnalogPortConfig(currentMode, currentPort);
            if (config == null) {
                return defaultData;
            }
            return config.getData();
        }

        private boolean isValid() {
            return modeValid(this.currentMode) && portValid(this.currentPort);
        }

        /**
         * A mode missing from the map counts as invalid; otherwise it must contain this cursor's
         * feature.
         */
        private boolean modeValid(ATMode mode) {
            ATModeFeatures features = modeFeatures.get(mode);
            if (features == null) {
                return false;
            }
            return features.containsAll(modeFeature);
        }

        private boolean portValid(ATPort port) {
            return availability.contains(port);
        }

        /**
         * Steps to the next port number until the pair is valid; if findFromInt throws for the
         * next port value, that is taken as the end of the ports, and the cursor moves on to the
         * next mode.
         */
        public void advance() {
            // With no available ports no pair can be valid, so the cursor stays where it is and
            // the loop is never entered.
            if (availability.value() == 0) {
                return;
            }
            isAtStartOfMode = false;
            do {
                try {
                    int intValue = currentPort.value() + 1;
                    currentPort = ATPort.findFromInt(intValue);
                } catch (Exception e) {
                    // advanceToNextMode already stops on a valid pair, so the loop condition that
                    // follows ends the loop.
                    advanceToNextMode();
                    continue;
                }
            } while (!isValid());
        }

        /**
         * Moves past the last mode back to Mode 1 and then to the first valid pair from there,
         * which may be in a later mode.
         */
        public void advanceToNextMode() {
            currentPort = ATPort.ATPortNone;
            try {
                int intValue = currentMode.value() + 1;
                currentMode = ATMode.findFromInt(intValue);
            } catch (Exception e) {
                // back to Mode 1
                currentMode = ATMode.ATMode1;
            }
            advance();
            // Set after the nested advance, which clears the flag, so the cursor is left marked as
            // being at a mode's start.
            isAtStartOfMode = true;
        }

        /**
         * Data with no config part only moves the cursor; data with a config part stores it for
         * the mode and port it names and leaves the cursor unmoved.
         */
        public boolean dataWritten(byte[] data, boolean useMode, boolean useButtonType, boolean useButtonIndex, boolean canSetMode, boolean canSetPort) {
            ATAssociatedModePortData associatedModePort = ATAssociatedModePortData.parse(data, useMode, useButtonType, useButtonIndex, canSetMode, canSetPort);
            if (associatedModePort == null) {
                return false;
            }

            byte[] associatedData = associatedModePort.getAssociatedData();
            // setCurrentMode and setCurrentPort both advance after setting, so the cursor ends on
            // the next valid pair after the one named, not on that pair itself.
            if (associatedData == null) {
                setCurrentMode(associatedModePort.getMode());
                if (associatedModePort.getPort() != null) {
                    setCurrentPort(associatedModePort.getPort());
                }
                return true;
            } else {
                // Returns false when the mode or port is invalid or the config does not parse.
                return setData(associatedModePort.getMode(), associatedModePort.getPort(), associatedData);
            }
        }

        /**
         * Returns null in the middle of a mode; at a mode's start it gathers every valid port of
         * that mode into one response.
         */
        public byte[] getAllModeData() {
            if (!isAtStartOfMode) {
                return null;
            }

            // The buffer is 200 bytes and all of it is wrapped, so the bytes after the last port
            // are zeros, and a mode whose port data exceeds 200 bytes overflows it.
            ByteBuffer allModeData = ByteBuffer.allocate(200);
            ATMode currentConfigModeBeforeLoop = currentMode;
            // Runs until advance carries the cursor into another mode, which sets isAtStartOfMode
            // again for the next call; each inner chunk carries its own mode and port tags.
            while (currentConfigModeBeforeLoop == currentMode) {
                byte[] configData = getCurrentData();
                allModeData.put(configData);
                advance();
            }
            // The outer wrapper is built after the loop, so it is tagged with the cursor's new
            // position.
            return getAssociatedData(allModeData.array());
        }

        /**
         * Reads the config for the current pair without moving the cursor.
         */
        public byte[] getCurrentData() {
            return getAssociatedData(getPortConfigData());
        }

        public ATMode getMode() {
            return currentMode;
        }

        public ATPort getPort() {
            return currentPort;
        }

        public boolean isAtStartOfMode() {
            return isAtStartOfMode;
        }

        /**
         * Clears the port first, so advance searches from the first port of the given mode and
         * walks past that mode if it is not valid.
         */
        public void setCurrentMode(ATMode mode) {
            this.currentMode = mode;
            this.currentPort = ATPort.ATPortNone;
            advance();
        }

        /**
         * advance runs right after, so the cursor moves on to the next valid port after the given
         * one.
         */
        public void setCurrentPort(ATPort port) {
            this.currentPort = port;
            advance();
        }

        /**
         * Writes go into the shared ATConfig, so later reads of that pair return the new config.
         */
        public boolean setData(ATMode mode, ATPort port, byte[] data) {
            if (!modeValid(mode) || !portValid(port)) {
                return false;
            }
            if (isDigital) {
                // The one-element long array is an output slot that ATPortConfig.parse requires;
                // its result is not used here.
                ATPortConfig portConfig = ATPortConfig.parse(data, new long[1]);
                if (portConfig == null) {
                    return false;
                }
                config.setPortConfig(mode, port, portConfig);
            } else {
                ATAnalogPortConfig analogPortConfig = ATAnalogPortConfig.parse(data);
                if (analogPortConfig == null) {
                    return false;
                }
                config.setAnalogPortConfig(mode, port, analogPortConfig);
            }
            return true;
        }
    }
}
